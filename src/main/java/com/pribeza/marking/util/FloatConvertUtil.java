/*
 * Turns a fraction string into a percentage number with at most two decimals.
 */
package com.pribeza.marking.util;

import java.math.BigDecimal;

/**
 * 进度转换工具类
 */
public class FloatConvertUtil {
	/**
	 * 把 0~1 的进度（如 "0.5"）转成 "%" 前显示的数字（"50"），最多保留两位小数
	 */
	public static String convertPercent(String value) {
		// Example: 0.12345 times 100 is 12.345, rounded half up to 12.35; 0.5 gives 50.00, which
		// is stripped to 50.
		BigDecimal percent = new BigDecimal(value.trim()).multiply(new BigDecimal(100))
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		if (percent.signum() == 0) {
			// Zero returns "0" directly instead of going through stripTrailingZeros.
			return "0";
		}
		return percent.stripTrailingZeros().toPlainString();
	}
}
