/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * shows the image at an address in an ImageView, handing on to Universal Image Loader
 * (set up with its default configuration when nothing has set it up yet).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private final ImageLoader loader = ImageLoader.getInstance();

	public BitmapUtils(Context context) {
		synchronized (ImageLoader.class) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	public void display(ImageView container, String uri) {
		loader.displayImage(uri, container);
	}
}
