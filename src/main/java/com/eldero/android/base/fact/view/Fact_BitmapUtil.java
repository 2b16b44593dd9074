/*
 * Computes decode options that shrink an image so its longer side is at most 480 pixels, using a
 * power-of-two sample size.
 */
package com.eldero.android.base.fact.view;

import android.graphics.BitmapFactory;

/**
 * 预览图片的解码选项
 */
public class Fact_BitmapUtil {
	private static final int MAX_SIDE = 480;

	/**
	 * 先读出图片尺寸，按最长边不超过MAX_SIDE取2的幂作采样率，返回的选项可直接交给decodeFile
	 */
	public static BitmapFactory.Options getBitmapBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// A 2000x1500 image gives 2000, 1000 and 500, all above 480, so the loop stops at 8 (250);
		// an unreadable file reports -1 sizes and keeps 1.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return options;
	}
}
