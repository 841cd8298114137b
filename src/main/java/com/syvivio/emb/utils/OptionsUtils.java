/*
 * Builds Universal Image Loader display options from one shared base: memory and disk caching,
 * EXIF-aware orientation and RGB_565 decoding. getOptions adds a circular displayer, and
 * getNotCircleOptions uses the base unchanged. Each call builds a fresh options object.
 */
package com.syvivio.emb.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal Image Loader的显示选项
 */
public class OptionsUtils {

	/** 圆形显示（头像） */
	public static DisplayImageOptions getOptions() {
		return builder().displayer(new CircleBitmapDisplayer()).build();
	}

	/** 原样显示 */
	public static DisplayImageOptions getNotCircleOptions() {
		return builder().build();
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
