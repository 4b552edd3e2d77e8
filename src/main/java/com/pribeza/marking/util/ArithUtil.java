/*
 * Adds two doubles through BigDecimal built from their decimal strings, e.g. add(0.1, 0.2) returns
 * 0.3 rather than 0.30000000000000004.
 */
package com.pribeza.marking.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算工具类
 */
public class ArithUtil {
	// 精确加法
	public static double add(double v1, double v2) {
		// Double.toString is used instead of new BigDecimal(double), which would carry the
		// double's binary error into the sum.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
}
