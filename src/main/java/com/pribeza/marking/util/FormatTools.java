/*
 * Shared singleton that wraps a Bitmap in a Drawable.
 */
package com.pribeza.marking.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片格式转换工具类
 */
public class FormatTools {
	private static FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	// Bitmap 转 Drawable
	public Drawable bitmap2Drawable(Bitmap bitmap) {
		// The one-argument BitmapDrawable constructor takes no Resources, so no screen density is
		// applied.
		return new BitmapDrawable(bitmap);
	}
}
