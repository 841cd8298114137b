/*
 * Starts the camera, gallery picker and crop activities with request codes 5001 to 5003, and
 * leaves the output locations in static fields for the result handler to read. A photo goes to a
 * timestamped file in the album folder; cropping writes a 300x300 square to another such file.
 * Each call overwrites the static fields, so only the latest request's paths are kept.
 */
package com.syvivio.emb.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图与裁剪；结果由CameraBusinessService.callback按请求码5001～5003处理
 */
public class ImageUtils {

	public static final int GET_IMAGE_BY_CAMERA = 5001;
	public static final int GET_IMAGE_FROM_PHONE = 5002;
	public static final int CROP_IMAGE = 5003;

	/** 拍照图片的uri */
	public static Uri imageUriFromCamera;
	/** 裁剪后图片的uri */
	public static Uri cropImageUri;
	/** 裁剪后图片的文件路径 */
	public static String imageurl;

	private static File createImageFile(String prefix) {
		File dir = PictureUtils.getAlbumDir();
		// Names look like camera_<millis>.jpg; getAlbumDir has already created the folder.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/** 拍照 */
	public static void openCameraImage(Activity activity) {
		imageUriFromCamera = Uri.fromFile(createImageFile("camera_"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
	}

	/** 从相册选取 */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
	}

	/** 裁剪为正方形图片 */
	public static void cropImage(Activity activity, Uri srcUri) {
		File file = createImageFile("crop_");
		cropImageUri = Uri.fromFile(file);
		imageurl = file.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false the result is expected in the EXTRA_OUTPUT file rather than in
		// the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		activity.startActivityForResult(intent, CROP_IMAGE);
	}
}
