/*
 * Runs the launch-time steps: building the client descriptor, registering the launch with the
 * server, and fetching launch images. initClientInfo turns device and app details into JSON,
 * caches it under "clientInfo", and stores it as a one-entry map under "headers" in
 * BusinessCacheUtils. registerClient and getLaucherImage each send a request through CommonReq.
 * They report back by passing activity.callback a SerializableVO whose type names the step and
 * whose success flag gives the outcome. When registration reports a required update, control moves
 * to VersionBusinessService; otherwise the cached encryption version is compared with the
 * server's, and the public key may be fetched again in the background.
 */
package com.syvivio.emb.service.business.luncher;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.WelcomeUI;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.APPLaunchVO;
import com.syvivio.emb.domain.ClientInfoVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.StartPictureVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.enums.ClientInfoEnums;
import com.syvivio.emb.domain.enums.ImageTypeEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PhoneUtil;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.AppInfoUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.cache.BusinessCacheUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.image.ImageDownLoader;
import com.syvivio.emb.utils.json.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动相关业务：客户端信息、启动注册、启动图片
 */
public class LauncherBusinessService {

	private static final String TAG = "LauncherBusinessService";
	/**
	 * Shared by every getLaucherImage call on this instance; the image step handles both a list
	 * returned by downloadImages and a list passed later to its listener.
	 */
	private ImageDownLoader imageDownLoader = new ImageDownLoader();
	
	/**
	 * 初始化客户端信息
	 */
	public void initClientInfo(final Activity activity) {
		
		// Only the device code needs this instance; the other values come from static helpers.
		PhoneUtil phoneUtil = PhoneUtil.getInstance(activity);
		ClientInfoVO clientInfo = new ClientInfoVO();
		
		// 应用版本
		clientInfo.setClientAppVersion(AppInfoUtils.getVersionName());
		// 客户端系统
		clientInfo.setClientSystem("android");
		// 客户端版本
		clientInfo.setClientVersion(PhoneUtil.getVersion());
		//设备码
		clientInfo.setDeviceCode(phoneUtil.getDeviceCode());
		//交易商名称
		clientInfo.setTraderName("androidSystem");
		// 第三方交易商KEY
		clientInfo.setUnionKey(AppInfoUtils.getAppMetaData(activity, "platform"));
		// 网络类型
		clientInfo.setNettype(AppInfoUtils.getNetworkType());
		// 设置IP地址
		clientInfo.setClientip(AppInfoUtils.getLocalIpAddress());
		//设置手机信息
		clientInfo.setPhoneType(AppInfoUtils.getMobileModel() + " "+ AppInfoUtils.getMobileManufacturer());
		
		// A client id cached earlier is put into the descriptor; when the cache holds none, that
		// field is left unset.
		String clientId = CacheUtils.getString(activity, "clientid");
        if(StringUtils.isNotEmpty(clientId)) {
        	clientInfo.setClientId(clientId);
        }

		Gson gson = new Gson();
		String json = gson.toJson(clientInfo);
		Log.d(TAG, "json:" + gson);
		// 缓存中缓存
		CacheUtils.setString(activity, "clientInfo",json);
		
		// The same JSON also becomes a single "clientInfo" header entry, so both cached copies
		// carry identical content.
		Map<String , String > headers = new HashMap<String, String>();
		headers.put("clientInfo", json);
		
		// 缓存中缓存
		BusinessCacheUtils.setCache("headers", headers);
		
	}
	
	/**
	 * 启动注册
	 */
	public void registerClient(final BusinessActivity activity ) {
		// Created once and captured by both listeners; each branch below sets its success flag and
		// then hands it to activity.callback.
		final SerializableVO serializableVO = new SerializableVO() ;
		serializableVO.setType(BusinessTypeEnums.LAUCHER_SYSTEM_LAUNCHER_REGISTER.getType()) ;
		
		String url = UrlsParams.SYSTEM_LAUNCHER_REGISTER;
		
		// No request body is sent. An rtn_code of "0" counts as success, and any other code or a
		// null result is reported as failure.
		CommonReq.sendReq(url, null, new CommonSuccessListener() {

			@Override
			public void processResponse(ResultCode data) {
				if(data != null && data.getRtn_code().equals("0")) {
					String json = JsonUtils.tojson(data.getData());
					
					//客户端信息
					APPLaunchVO lauchVO =  JsonUtils.toObject(json, APPLaunchVO.class);
					
                    // The cast needs the caller to be the welcome screen, whose isupdateapp flag
                    // is set in both branches.
                    WelcomeUI uiActivity = (WelcomeUI) activity;
					
					// 版本更新
					if(lauchVO != null && lauchVO.getAppVersionVO() != null && lauchVO.getAppVersionVO().getIsUpdate() != null && lauchVO.getAppVersionVO().getIsUpdate().equals(ClientInfoEnums.VERSION_UPDATE_YES.getCode())) {
						// The update details are wrapped in a new ResultCode with code "0" so
						// updatePostProcess treats them as a good server reply. Passing false
						// selects launch mode, where declining goes on to the launch callback
						// instead of showing a toast.
						ResultCode  resultCode = new ResultCode() ;
						resultCode.setData(lauchVO.getAppVersionVO()) ;
						resultCode.setRtn_code("0") ;
						VersionBusinessService versioinBusinessService = new VersionBusinessService() ;
						//标示应用需要更新。
						uiActivity.isupdateapp = true;
						versioinBusinessService.updatePostProcess(activity, resultCode, false) ;
						
						// Reported as not successful at once; VersionBusinessService may later
						// send a success result of this same type through jump2Launch.
						serializableVO.setSuccess(false) ;
						activity.callback(serializableVO) ;
					} else {
						
						//标示应用不需要更新。
						uiActivity.isupdateapp = false;
						
						//检查公钥版本
						String encryptionVersion = lauchVO == null ? null : lauchVO.getEncryptionVersion();
						// Example: a cached "1" against a server "2" starts a public-key refetch.
						// A blank cache just stores the server value without a refetch.
						String localVersion = CacheUtils.getString(activity, "encryptionVersion");
						if(StringUtils.isBlank(localVersion)){
							//如果本地是没有公钥版本,直接写入
							CacheUtils.setString(activity, "encryptionVersion", encryptionVersion);
						}else{
							//和服务器版本不一致,从新加载公钥
							if(!localVersion.equals(encryptionVersion)){
								String url = UrlsParams.LOGIN_GET_PUBLICKEY;
								// Registration does not wait for this reply; the success callback
								// below runs before the key arrives, and the key is then cached as
								// JSON under "PUBLIC_KEY".
								CommonReq.sendReq(url, null, new CommonSuccessListener() {
									@Override
									public void processResponse(ResultCode data) {
										String rtn_code = data.getRtn_code();
										if(rtn_code != null && "0".equals(rtn_code)) {//返回正确结果，缓存公钥
											String json = JsonUtils.tojson(data.getData());
											CacheUtils.setString(activity, "PUBLIC_KEY", json);
										}
									}

									@Override
									public void againRequestData() {
									}
								});
							}
						}
						
						serializableVO.setSuccess(true) ;
						activity.callback(serializableVO) ;
					}
				} else {
					serializableVO.setSuccess(false) ;
					activity.callback(serializableVO) ;
				}
				
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport error reports registration as failed, the same as a non-zero
				// rtn_code.
				Log.e(TAG, error.toString(),error) ;
				serializableVO.setSuccess(false) ;
				activity.callback(serializableVO) ;
			}
		});
	}
	

	public void getLaucherImage(final BusinessActivity activity) {
		
		
		Map<String, String> map = new HashMap<String, String>();
		// The resolution sent is fixed, whatever the device screen is.
		map.put("resolutionRatio", "320*240");
		String requestContent = JsonUtils.tojson(map);
		
		CommonReq.sendReq(UrlsParams.SYSTEM_LAUCHER_GETIMAGE, requestContent, new CommonSuccessListener() {

			@Override
			public void processResponse(ResultCode data) {
				// Built inside the listener, so each response gets its own result object with the
				// image-step type.
				final SerializableVO svo = new SerializableVO() ;
				svo.setType(BusinessTypeEnums.LAUCHER_SYSTEM_LAUCHER_GETIMAGE.getType()) ;
				
				if(data != null && data.getRtn_code().equals("0")) {
					String json = JsonUtils.tojson(data.getData());
					
					List<StartPictureVO> list = JsonUtils.toObject(json, new TypeToken<List<StartPictureVO>>() {
					}.getType());
					
					// An empty or unparsed list is reported without the success flag being set.
					if (list == null || list.size() <= 0) {
						activity.callback(svo) ;
						return ;
					}
					// Only the picture URLs are kept, in the order the server returned them.
					List<String> pathUrlList = new ArrayList<String>(list.size());
					for (StartPictureVO productVO : list) {
						pathUrlList.add(productVO.getPicUrl());
					}
					
					// Image paths may come back as the return value or later through the listener.
					// Each path sets success, stores the list and calls back.
					List<String> images = imageDownLoader.downloadImages(
							pathUrlList, ImageTypeEnums.IMAGE_LAUNCHER.getType(),
							new ImageDownLoader.onImageLoaderListener() {
								@Override
								public void onImageLoader(Object object,
										String messageContent) {
									List<String> images = (List<String>)object;
									svo.setSuccess(true) ;
									svo.setData(images) ;
									activity.callback(svo) ;
								}
							});
					if (images!= null) {
						svo.setSuccess(true) ;
						svo.setData(images) ;
						activity.callback(svo) ;
					} 
					
				} else {
					Log.e(TAG, "[Exception][LaucherBusinessService.getLaucherImage][服务端返回错误={"+ (data == null ? null : data.getRtn_code() + "," + data.getRtn_msg())+ "}]") ;
					svo.setSuccess(false) ;
					activity.callback(svo) ;
				}
				
			}

			@Override
			public void againRequestData() {
				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure shows a toast asking the user to check the connection, then
				// reports failure for the image step.
				SerializableVO svo = new SerializableVO() ;
				Log.e(TAG, "[Exception][LaucherBusinessService.getLaucherImage][用户网络异常]") ;
				// 提示用户
				ShowToast.show("请检查您的网络是否开启", activity);
				svo.setType(BusinessTypeEnums.LAUCHER_SYSTEM_LAUCHER_GETIMAGE.getType()) ;
				svo.setSuccess(false) ;
				activity.callback(svo) ;
			}
		});
		
	}
}
