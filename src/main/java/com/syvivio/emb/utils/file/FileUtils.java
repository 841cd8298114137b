/*
 * Caches bitmaps in named folders under one storage root: file names come from an MD5 of text, and
 * images are downloaded over HTTP, saved as PNG or JPEG, and read back. Both roots are computed at
 * class load from UIUtils' context.
 */
package com.syvivio.emb.utils.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvivio.emb.utils.application.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 文件缓存工具类：图片下载、保存与读取
 */
public class FileUtils {

	/** 应用内部存储根目录 */
	public static final String DATAROOTPATH = UIUtils.getContext().getFilesDir().getAbsolutePath();

	/** 外部存储根目录，不可用时同内部存储 */
	public static final String SDROOTPATH = getSdRootPath();

	/**
	 * Relies on DATAROOTPATH being declared above SDROOTPATH: static fields initialise in textual
	 * order, so the fallback is already set when this runs.
	 */
	private static String getSdRootPath() {
		File dir = UIUtils.getContext().getExternalFilesDir(null);
		return dir == null ? DATAROOTPATH : dir.getAbsolutePath();
	}

	/** 缓存目录dir的完整路径 */
	public static String getStorageDirectory(String dir) {
		return SDROOTPATH + File.separator + dir;
	}

	/** 文本的MD5值，用作文件名 */
	public static String getMD5FileName(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger with signum 1 keeps the digest positive, and %032x pads with leading
			// zeros so the name is always 32 hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Used when MD5 or UTF-8 is unavailable: the decimal hashCode, which may be negative.
			return String.valueOf(text.hashCode());
		}
	}

	public static String getFullFileName(String name, String postfix) {
		return name + "." + postfix;
	}

	public static boolean isExistFile(String fileName, String dir) {
		return new File(getStorageDirectory(dir), fileName).exists();
	}

	public static long getFileSize(String fileName, String dir) {
		return new File(getStorageDirectory(dir), fileName).length();
	}

	public static Bitmap getBitmap(String fileName, String dir) {
		return BitmapFactory.decodeFile(new File(getStorageDirectory(dir), fileName).getAbsolutePath());
	}

	/** 下载图片，失败返回null */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data that is not an image; the stream is closed
				// before the connection is released.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 把图片写入缓存目录dir，成功返回true */
	public static boolean saveBitmap2file(Bitmap bitmap, String fileName, String dir) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(getStorageDirectory(dir));
		folder.mkdirs();
		// Only names ending in .png, in any case, are saved as PNG; everything else becomes JPEG
		// at quality 100.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			return bitmap.compress(format, 100, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
