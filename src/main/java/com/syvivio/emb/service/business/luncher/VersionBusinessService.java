/*
 * Checks whether a newer app build exists and drives the update dialog, download and install.
 * update asks the server and passes the reply to updatePostProcess with sucess=true, a manual
 * check that answers with toasts. LauncherBusinessService calls updatePostProcess directly with
 * false; there, the no-update, error and declined paths call jump2Launch so the launch flow goes
 * on. An available update opens versionUpadataDialog, which downloads the APK to the app's
 * external files directory as emb.apk and then opens the package installer.
 */
package com.syvivio.emb.service.business.luncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.enums.ClientInfoEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ClearApplicationUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.launch.AppVersionVO;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class VersionBusinessService {
	
	private static final String TAG = "VersionBusinessService";

	/**
	 * 访问网络检查是否需要更新版本
	 */
	public void update(final BusinessActivity activity) {
		// A transport error is only logged; no toast or callback follows.
		CommonReq.sendReq(UrlsParams.USER_VERSIONUPDATE, null,new CommonSuccessListener() {
			
			@Override
			public void processResponse(ResultCode data) {
				updatePostProcess(activity, data,true) ;
			}
			
			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "访问版本更新网络失败");
			}
		});
	}
	
	/**
	 * In sucess mode each outcome ends in a toast; in launch mode it ends in jump2Launch. Example:
	 * code "0" with isUpdate "2" and sucess=false calls jump2Launch. An isUpdate value other than
	 * the update code or "2" produces neither.
	 */
	public void updatePostProcess(BusinessActivity activity,ResultCode data, boolean sucess) {
		
		if(data != null) {
			Log.i(TAG, "访问版本更新网络成功");
			String code = data.getRtn_code();
			String msg = data.getRtn_msg();
			if ("0".equals(code)) {
				Log.i(TAG, "成功的返回:访问版本更新网络成功");

				String json = JsonUtils.tojson(data.getData());
				AppVersionVO appVersionVO = JsonUtils.toObject(json,AppVersionVO.class);
				if (appVersionVO != null ) {
					final String isUpdate = appVersionVO.getIsUpdate();
					if (ClientInfoEnums.VERSION_UPDATE_YES.getCode().equals(isUpdate)) {
						String updateDetail = appVersionVO.getUpdateDetail();
						String downloadLink = appVersionVO.getDownloadLink();
						// Either the detail text or the download link alone is enough to show the
						// dialog.
						if (updateDetail != null || downloadLink != null) {
							// 更新
							versionUpadataDialog(activity,appVersionVO, sucess);
						} else {
							if(sucess) {
								// 提示用户
								ShowToast.show("已是最新的版本", activity);
							} else {
								jump2Launch(activity); 
							}
						}
					}else if("2".equals(isUpdate)){
						if(sucess) {
							// 提示用户
							ShowToast.show("已是最新的版本", activity);
						} else {
							jump2Launch(activity); 
						}
					}
				} else {
					if(sucess) {
						// 提示用户
						ShowToast.show("已是最新的版本", activity);
					} else {
						jump2Launch(activity); 
					}
				}
			} else {
				if(sucess) {
					// 提示用户
					ShowToast.show(msg, activity);
				} else {
					jump2Launch(activity); 
				}
			}
		}  else {
			if(sucess) {
				// 提示用户
				ShowToast.show("已是最新的版本", activity);
			} else {
				jump2Launch(activity); 
			}
		}
		
	}
	
	/**
	 * Reports the register step as successful, so the activity moves past launch just as it does
	 * after a normal registration.
	 */
	private void jump2Launch(BusinessActivity activity) {
		SerializableVO svo = new SerializableVO();
		svo.setType(BusinessTypeEnums.LAUCHER_SYSTEM_LAUNCHER_REGISTER
				.getType());
		svo.setSuccess(true);
		activity.callback(svo);
	}
	

	/**
	 * 版本更新提示对话框
	 */
	private void versionUpadataDialog(final BusinessActivity activity,final AppVersionVO appVersionVO ,final boolean sucess) {
		// Confirming starts the download. Cancelling or dismissing runs
		// ClearApplicationUtils.clear when isEnforcement equals the force code, then continues
		// launch only in launch mode.
		final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("友情提示");
		alert.setMessage("更新详情:" + appVersionVO.getUpdateDetail());
		alert.setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HttpUtils http = new HttpUtils();
				String url = appVersionVO.getDownloadLink();
				// initInstall opens this same path, so the two strings must stay the same.
				String target = activity.getExternalFilesDir(null)+ "/emb.apk";
				
				http.download(url, target, new RequestCallBack<File>() {
					private ProgressDialog pd;
					@Override
					public void onStart() {
						// The progress dialog is created here but shown only when progress
						// arrives; total and current are cast to int.
						pd = new ProgressDialog(activity);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setTitle("正在下载更新");
					}
					
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							pd.setMax((int) total);
							pd.setProgress((int) current);
							pd.show();
						}
						
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							pd.dismiss();
							// The installer is opened before the toast is shown.
							initInstall(activity);
							ShowToast.show("已经更新到最新版本了", activity);
							}
							
						@Override
						public void onFailure(HttpException error, String msg) {
							ShowToast.show("下载失败", activity);
							// After a failed download the launch continues only in launch mode; a
							// manual check just shows the toast.
							if(!sucess) {
								jump2Launch(activity); 
							}
						}
					});

			}

		});

		alert.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {

			@Override  
			public void onClick(DialogInterface dialog, int which) {
				//强制更新
				if(ClientInfoEnums.VERSION_UPDATE_FORCE.getCode().equals(appVersionVO.getIsEnforcement())){
					ClearApplicationUtils.clear(activity);
				}
				if(!sucess) {
					jump2Launch(activity); 
				}
				dialog.dismiss();
			}

		});
		
		// Back-press or an outside-touch cancel follows the same steps as the negative button.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				//强制更新
				if(ClientInfoEnums.VERSION_UPDATE_FORCE.getCode().equals(appVersionVO.getIsEnforcement())){
					ClearApplicationUtils.clear(activity);
				}
				if(!sucess) {
					jump2Launch(activity); 
				}
				dialog.dismiss();
				
			}
		});
		
		alert.show();
	}
	
	

	/**
	 * 安装下载的最新版本
	 */
	private void initInstall(Activity activity) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		// A file URI to the downloaded APK, with the package-archive MIME type so the system
		// installer handles it; the request code is 0.
		Uri uri = Uri.fromFile(new File(activity.getExternalFilesDir(null)+ "/emb.apk"));
		intent.setDataAndType(uri,"application/vnd.android.package-archive");
		activity.startActivityForResult(intent, 0);
	}

	
	

}
