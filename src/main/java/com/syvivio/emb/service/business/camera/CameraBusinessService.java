/*
 * Runs the image-picking flow for a screen. showImageDialog shows a bottom dialog with camera,
 * gallery and cancel buttons, and the first two launch the matching ImageUtils flow through
 * doHandlerPhoto. The activity then passes its result to callback, which sends a camera or gallery
 * result to ImageUtils.cropImage. When the crop finishes, callback shows the cropped image and
 * passes ImageUtils.imageurl to the Notify listener. State between these steps lives in static
 * ImageUtils fields, so they must run in this order.
 */
package com.syvivio.emb.service.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.image.ImageUtils;
import com.syvivio.emb.widgt.MyButtomDialog;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CameraBusinessService {
	/**
	 * Type codes for doHandlerPhoto; any value other than PIC_FROM＿LOCALPHOTO opens the camera.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM＿LOCALPHOTO = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = OptionsUtils.getOptions();
	
	/** 显示对话框 **/
	public void showImageDialog(final Activity activity) {
		View v = View.inflate(activity, R.layout.dialog_pick_picture, null);
		View line1 = v.findViewById(R.id.line);
		View line2 = v.findViewById(R.id.line2);
		// Both divider lines are stretched to the full screen width in pixels at a height of one
		// pixel.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity
				.getResources().getDisplayMetrics().widthPixels, 1);
		line1.setLayoutParams(params);
		line2.setLayoutParams(params);
		View carema = v.findViewById(R.id.carema_1);
		View gallery = v.findViewById(R.id.gallery);
		View cancle = v.findViewById(R.id.cancel);
		final MyButtomDialog myButtonDialog = new MyButtomDialog(activity, v);
		
		carema.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doHandlerPhoto(PIC_FROM_CAMERA, activity);
				myButtonDialog.dismiss();
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doHandlerPhoto(PIC_FROM＿LOCALPHOTO, activity);
				myButtonDialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myButtonDialog.dismiss();
			}
		});
		if (!myButtonDialog.isShowing()) {
			myButtonDialog.show();
		}
		
	}
	
	/** 回调 **/
	public void callback(ImageView imageView, int requestCode,
			Activity activity, Intent data, Notify notify) {
		switch (requestCode) { // 回调请求
			case ImageUtils.GET_IMAGE_BY_CAMERA: // 拍照
				// The camera case reads its Uri from ImageUtils.imageUriFromCamera rather than
				// from data, and does nothing when that field is null.
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(activity, ImageUtils.imageUriFromCamera);
				}
				break;
			case ImageUtils.GET_IMAGE_FROM_PHONE: // 本地相册
				if (data != null) {
					if (data.getData() != null) {
						ImageUtils.cropImage(activity, data.getData());
					}
				}
				break;
			// With cropImageUri set, the image is displayed only if an ImageView was given, but
			// notify is called either way. With it null, a retry toast is shown and notify is not
			// called.
			case ImageUtils.CROP_IMAGE: // 截取图片完成
				if (ImageUtils.cropImageUri != null) {
					if (imageView != null) {
						imageLoader.displayImage(
							ImageUtils.cropImageUri.toString(),
							imageView, options);
					}
					notify.notify(ImageUtils.imageurl);
				} else {
					ShowToast.show("上传图片失败，请重试", activity);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 处理选择 图片
	 */
	private void doHandlerPhoto(int type, Activity activity) {
		// Failures opening the camera or gallery are only logged, and the click handler still
		// dismisses the dialog afterwards.
		try {
			if (type == PIC_FROM＿LOCALPHOTO) {
				// 从相册选取
				ImageUtils.openLocalImage(activity);
			} else {
				// 拍照获取
				ImageUtils.openCameraImage(activity);
			}
		} catch (Exception e) {
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}
	
	/**
	 * Listener passed to callback that receives the image URL once a crop completes.
	 */
	public interface Notify {
		public void notify(String imageUrl);
	}
}
