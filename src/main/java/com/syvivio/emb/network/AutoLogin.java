/*
 * Exchanges the cached accessToken for fresh tokens through the auto-login endpoint, then lets a
 * subclass replay its work. autoLogin posts the token as JSON. On rtn_code "0" it stores the
 * returned userToken and accessToken and calls againRequestNewwork. On any other code, or on a
 * network error, it opens the login screen in a new task, and a network error also clears the lock
 * kept by AutoLoginReq.
 */
package com.syvivio.emb.network;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.LoginUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.passport.LoginResultVO;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动登录业务封装类
 * 
 */
public abstract class AutoLogin {

	protected static final String TAG = "AutoLogin";

	/**
	 * synchronized only guards building and queuing the request, since Volley runs both callbacks
	 * later, outside this lock.
	 */
	public synchronized void autoLogin() {
		Map<String, String> mBody = new HashMap<String, String>();
		// 组装请求报文
		String accessToken = CacheUtils.getString(UIUtils.getContext(),
				"accessToken");
		mBody.put("accessToken", accessToken);
		String tojson = JsonUtils.tojson(mBody);
		CommonReq.sendReq(UrlsParams.LOGIN_AUTOLOGIN, tojson,
				new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode resultCode) {
						Log.i(TAG, "请求自动登录网络成功");
						String code = resultCode.getRtn_code();
						String msg = resultCode.getRtn_msg();
						Log.i("请求自动登录网络成功:" + code);
						Log.i("请求自动登录网络成功:" + msg);
						if ("0".equals(code)) {
							// 自动登录成功
							Log.i("自动登录返回成功:");
							Gson gson = new Gson();
							// The data field is serialised back to JSON and read again, which
							// turns its generic parsed form into a LoginResultVO.
							String json = gson.toJson(resultCode.getData());
							LoginResultVO loginResultVO = gson.fromJson(json,
									LoginResultVO.class);
							String accessToken = loginResultVO.getAccessToken();
							String userToken = loginResultVO.getUserToken();
							// Both tokens are cached before the replay because CommonReq builds
							// its headers from the cache on each send, so the replayed request
							// carries the new userToken.
							CacheUtils.setString(UIUtils.getContext(),
									"userToken", userToken);
							CacheUtils.setString(UIUtils.getContext(),
									"accessToken", accessToken);
							againRequestNewwork();
						} else {
							Log.e("自动登录返回失败:");
							Intent intent = new Intent(UIUtils.getContext(),
									LoginUI.class);
							// NEW_TASK is required because the activity is started from the
							// application context rather than from an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							UIUtils.getContext().startActivity(intent);
						}
					}

					@Override
					public void againRequestData() {

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "请求自动登录网络失败");
						AutoLoginReq.setLocked(false);
						Intent intent = new Intent(UIUtils.getContext(),
								LoginUI.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						UIUtils.getContext().startActivity(intent);
					}
				});
	}

	/**
	 * 自动登录之后需要再次请求网取某部分用户喜欢/预定/信息 需要重写方法重新设置请求方法
	 */
	protected abstract void againRequestNewwork();
}
