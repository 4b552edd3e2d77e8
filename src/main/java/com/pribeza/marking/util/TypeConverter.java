/*
 * Decodes Base64 image text into a Bitmap.
 */
package com.pribeza.marking.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 类型转换工具类
 */
public class TypeConverter {
	// Base64 图片数据转 Bitmap
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
