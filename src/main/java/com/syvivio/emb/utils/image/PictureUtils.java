/*
 * Chooses the folder for app pictures and decodes image files at a reduced size before upload.
 */
package com.syvivio.emb.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvivio.emb.utils.application.UIUtils;

import java.io.File;

/**
 * 上传前的图片处理
 */
public class PictureUtils {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/** 存放图片的目录 */
	public static File getAlbumDir() {
		File dir = UIUtils.getContext().getExternalFilesDir("pictures");
		if (dir == null) {
			// Internal storage is used when external storage is absent.
			dir = new File(UIUtils.getContext().getFilesDir(), "pictures");
		}
		dir.mkdirs();
		return dir;
	}

	/** 按480x800缩小读取图片 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// Doubles while both halved sides stay at or above 480x800; for 2000x3000, 1000x1500
		// passes giving 2, then 500x750 fails on height, so it stays 2.
		while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH
				&& options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
