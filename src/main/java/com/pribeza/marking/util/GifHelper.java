/*
 * Holder for decoded GIF frames, each a bitmap paired with its display time.
 */
package com.pribeza.marking.util;

import android.graphics.Bitmap;

/**
 * GIF 帮助类
 */
public class GifHelper {
	/**
	 * 解码后的一帧：图片和显示时长（毫秒）
	 */
	public static class GifFrame {
		public Bitmap image;
		public int delay;

		public GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}
}
