/*
 * Logs a user in and reports the outcome through three abstract hooks. getRequestBody serialises
 * the phone and password into LoginParamVO JSON and passes it to EncryptBusinessService with the
 * login endpoint. Its callback handles three cases. On rtn_code "0" it stores userToken,
 * accessToken and a loginSuccess flag, then calls successSkip. Other codes send rtn_msg to
 * faildeMessage, and a null result calls errorNetwork. A second path fetches and caches the server
 * public key if none is cached, RSA-combines the request with it, and posts the result as
 * loginInfo.
 */
package com.syvivio.emb.network;

import android.content.Context;
import android.util.Log;

import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.service.business.user.EncryptBusinessService;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.encrypt.RSAUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.passport.LoginParamVO;
import com.pelderen.server.domain.vo.passport.LoginResultVO;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 是登录业务的封装
 *
 */
public abstract class LoginNetWork {

	protected static final String TAG = "LoginNetWork";
	private EncryptBusinessService businessService = new EncryptBusinessService();
	
	/**
	 * 根据账号和密码获取到请求的接口数据
	 * @param loginPhone
	 * @param loginPassword
	 * @param context
	 */
	public void getRequestBody(String loginPhone,String loginPassword,Context context){
		// 封装请求数据对象
		LoginParamVO loginParamVO = new LoginParamVO();
		loginParamVO.setUserName(loginPhone);
		loginParamVO.setPassword(loginPassword);
		Gson gson = new Gson();
		String tojson = gson.toJson(loginParamVO);
		businessService.doEncryptLogic(tojson, "loginInfo", UrlsParams.LOGIN_RSA, new NotifyListener() {
			@Override
			public void onNotify(Object result) {
				if (result != null) {
					// The result is cast to ResultCode, so any other non-null type throws a
					// ClassCastException here.
					ResultCode resultCode = (ResultCode) result ;
					if(resultCode !=null){
						String code = resultCode.getRtn_code();
						// A null rtn_code takes the failure branch, where faildeMessage receives
						// rtn_msg.
						if(code !=null && "0".equals(code)){
							// 连接网络成功:登录界面正确 返回主页面
							// 解析json数据
							Gson gson = new Gson();
							String json = gson.toJson(resultCode.getData());
							// Round-tripping through Gson turns the generic data into a
							// LoginResultVO.
							LoginResultVO loginResultVO = gson.fromJson(json, LoginResultVO.class);
							String accessToken = loginResultVO.getAccessToken();
							String userToken = loginResultVO.getUserToken(); 
							CacheUtils.setString(UIUtils.getContext(), "userToken", userToken);
							CacheUtils.setString(UIUtils.getContext(), "accessToken", accessToken);
							CacheUtils.setBoolean(UIUtils.getContext(), "loginSuccess", true);
							// 调用正确的方法
							successSkip(userToken);
						}else{
							Log.d(TAG, "返回错误的code："+code);
							String msg = resultCode.getRtn_msg(); 
							faildeMessage(msg);
						}
					}
				} else {
					errorNetwork();
				} 
				
				
			}
		});
	}
	
	
	private void login(final String request,final Context context){
		// 获取到公钥
		String publicKey = CacheUtils.getString(context, "PUBLIC_KEY");
		// An empty cached key counts as absent, so the key is fetched from the server again.
		if (publicKey == null || "".equals(publicKey)) {
			// 获取公钥由服务器端提供
			CommonReq.sendReq(UrlsParams.LOGIN_GET_PUBLICKEY, null,
					new CommonSuccessListener() {
						@Override
						public void processResponse(ResultCode resultCode) {
							String code = resultCode.getRtn_code();
							if (code != null && "0".equals(code)) {
								String tojson = JsonUtils.tojson(resultCode
										.getData());
								// The key data is cached as its JSON text and is used unchanged on
								// later logins.
								CacheUtils.setString(context, "PUBLIC_KEY", tojson);
								toLogin(request, tojson,context);
							}
						}

						@Override
						public void againRequestData() {

						}
					});
		} else {
			// 调用登陆的方法
			toLogin(request, publicKey,context);
		}
	}

	private void toLogin(String requestMessage, String rsaKey,Context context) {
		String encode = RSAUtils.combineRSAInfo(requestMessage,
				rsaKey);
		// When combining gives null or an empty string, login stops after logging and no hook is
		// called.
		if (encode == null || "".equals(encode)) {
			Log.e(TAG, "封装密钥失败");
			return;
		}
		// The encoded text is placed into the JSON without escaping, so it must contain no quotes
		// or backslashes.
		String body = "{\"loginInfo\":\"" + encode + "\"}";
		// 执行正式的登录操作
		doLogin(body,context);

	}

	private void doLogin(String body,Context context) {
		Map<String, String> mHeader = new HashMap<String, String>();
		// 从缓存中获取到clientInfo值
		String clientInfo = CacheUtils.getString(context, "clientInfo");
		mHeader.put("clientInfo", clientInfo);
		// 登录操作调用: 发送网络请求
		CommonReq.sendReq(UrlsParams.LOGIN_RSA, body,
				new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode response) {

					}

					@Override
					public void againRequestData() {

					}

				});
	}
	/** 错误连接网络操作  */
	protected abstract void errorNetwork();
	/** 调用成功需要跳转的业务 */
	protected abstract void successSkip(String message);
	/** 调用登录失败对应可以得到的 message */
	protected abstract void faildeMessage(String message);
	
}
