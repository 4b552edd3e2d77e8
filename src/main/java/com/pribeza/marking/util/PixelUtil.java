/*
 * Converts dp to pixels using the system display density.
 */
package com.pribeza.marking.util;

import android.content.res.Resources;

/**
 * 像素转换工具类
 */
public class PixelUtil {
	/**
	 * dp 转 px（用系统的屏幕密度，无需 Context）
	 */
	public static int dip2px(int dp) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 truncates to 28
		// px.
		return (int) (dp * scale + 0.5f);
	}
}
