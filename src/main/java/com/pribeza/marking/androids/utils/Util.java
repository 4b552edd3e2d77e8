/*
 * Converts dp to whole pixels with the screen density; adding 0.5 before truncating rounds, so 3
 * dp at density 1.5 gives 4.5 and then 5.
 */
package com.pribeza.marking.androids.utils;

import android.content.Context;

/**
 * 通用工具类
 */
public class Util {
	// dp 转 px
	public static int dp2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
