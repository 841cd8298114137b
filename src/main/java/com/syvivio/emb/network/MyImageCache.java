/*
 * Volley image memory cache backed by an LruCache keyed by URL. Its capacity is measured in bytes:
 * one eighth of the VM's maximum heap, for example 32 MB when maxMemory is 256 MB.
 */
package com.syvivio.emb.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片的内存缓存，最多占用可用内存的八分之一
 */
public class MyImageCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> mCache;

	public MyImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes each entry by its pixel bytes so the byte budget applies. For example, a
				// 100x100 ARGB_8888 bitmap has 400-byte rows, giving 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
