/*
 * Decodes a raw resource with RGB_565, which uses two bytes per pixel instead of four and drops
 * alpha, and leaves density scaling and sample size at their defaults.
 */
package com.syvivio.emb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 以省内存的方式读取图片资源
 */
public class BitmapFormat {

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
