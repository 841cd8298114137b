/*
 * Sends JSON requests on the shared Volley queue and handles an expired user token before a result
 * reaches the caller. Every send rebuilds the clientInfo and userToken headers from the cache,
 * wraps the call in a GsonRequest that parses a ResultCode, and checks the reply. An expired-token
 * code starts an auto-login through AutoLoginReq that replays the request, or resends the request
 * as is if an auto-login is already running. Any other reply clears the lock and goes to the
 * caller's listener. The overloads default the method to POST and can supply an error listener
 * that logs and shows a toast.
 */
package com.syvivio.emb.network;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonReq {

	private static final String TAG = "CommonReq";

	/**
	 * 发送请求
	 *
	 * @param requestMethod
	 *            请求方法
	 * @param url
	 *            路径
	 * @param headers
	 *            请求头（实际使用默认的header）
	 * @param requestContent
	 *            传送的实体内容
	 * @param successListener
	 *            解析返回数据
	 * @param errorListener
	 *            错误信息
	 */
	public static void sendReq(final int requestMethod, final String url, Map<String, String> headers,
							   final String requestContent, final CommonSuccessListener successListener,
							   final Response.ErrorListener errorListener) {
		// 组装默认的header
		final Map<String, String> defaultHeaders = generateDefaultHeaders();
		// The headers argument is not forwarded; generateDefaultHeaders runs on every send, so a
		// resend after auto-login picks up the userToken that auto-login cached.
		GsonRequest<ResultCode> gsonRequest = new GsonRequest<ResultCode>(
				requestMethod,
				ResultCode.class,
				url,
				defaultHeaders,
				requestContent,
				new Response.Listener<ResultCode>() {

					// A non-null response whose rtn_code is null throws on equals here before any
					// listener is called.
					@Override
					public void onResponse(ResultCode response) {
						// 用户令牌失效时先自动登录
						if (response != null
								&& response.getRtn_code().equals("000000000002")) {
							// While an auto-login is in progress, another expired-token response
							// is sent again, and carries the new token once that auto-login stored it.
							if (!AutoLoginReq.getLocked()) {
								// 请求自动登录之后再次请求网络
								AutoLoginReq.getInstance(requestMethod, url,
										defaultHeaders, requestContent,
										successListener, errorListener)
										.autoLogin();
							} else {
								sendReq(requestMethod, url, defaultHeaders, requestContent, successListener, errorListener);
							}

						} else { // 请求网络成功回调
							// Every reply other than the expired-token code clears the auto-login
							// lock before the caller sees it, and a null response also takes this
							// branch and is passed on as null.
							AutoLoginReq.setLocked(false);
							successListener.onResponse(response);
						}
					}
				}, errorListener);

		// Volley sends the request asynchronously, so sendReq returns at once and the listeners
		// run later on the main thread.
		VolleyTools.getInstance(UIUtils.getContext()).getQueue()
				.add(gsonRequest);
	}

	/**
	 * 执行post发送请求
	 *
	 * @param url
	 *            路径
	 * @param headers
	 *            请求头
	 * @param requestContent
	 *            请求内容
	 * @param successListener
	 * @param errorListener
     */
	public static void sendReq(String url,Map<String, String> headers,
							   final String requestContent, CommonSuccessListener successListener,
							   Response.ErrorListener errorListener) {
		sendReq(Request.Method.POST, url, headers, requestContent, successListener, errorListener);
	}


	/**
	 * 执行post方法，不需要添加header
	 *
	 * @param url
	 * @param requestContent
	 * @param resultCodeResultListener
	 * @param errorListener
     */
	public static void sendReq(String url,
							   final String requestContent, CommonSuccessListener resultCodeResultListener,
							   Response.ErrorListener errorListener) {
		// The null headers have no effect, because the main sendReq always builds its own default
		// headers.
		sendReq(url, null, requestContent, resultCodeResultListener, errorListener);
	}

	/**
	 *  执行post方法，需要自己添加header
	 *
	 * @param url
	 * @param defHeader
	 * @param requestContent
	 * @param resultCodeResultListener
     */
	public static void sendReq(final String url, Map<String, String> defHeader,
							   final String requestContent, CommonSuccessListener resultCodeResultListener) {
		// Adds an error listener that logs the URL, the body and the error message, then shows a
		// toast asking the user to check the network.
		sendReq(Request.Method.POST, url, defHeader, requestContent, resultCodeResultListener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG,"请求网络返回失败,url=[" + url + "],content=[" + requestContent + "]");
				Log.e(TAG,"error=[" + error.getMessage() + "]");
				ShowToast.show("请检查您的网络是否开启", UIUtils.getContext());
			}
		});
	}

	/**
	 * 执行post方法，不需要添加header
	 *
	 * @param url
	 * @param requestContent
	 * @param resultCodeResultListener
     */
	public static void sendReq(final String url,
							   final String requestContent, CommonSuccessListener resultCodeResultListener) {
		// Same logging and toast fallback as above, layered on the headerless POST overload.
		sendReq(url, requestContent, resultCodeResultListener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG,"请求网络返回失败,url=[" + url + "],content=[" + requestContent + "]");
				Log.e(TAG,"error=[" + error.getMessage() + "]");
				ShowToast.show("请检查您的网络是否开启", UIUtils.getContext());
			}
		});
	}

	/**
	 * 组装默认的header 包括 客户端唯一标识，登录用户令牌
	 *
	 * @return
     */
	private static Map<String, String> generateDefaultHeaders() {
		Map<String, String> defaultHeaders = new HashMap<String, String>();
		String clientInfo = CacheUtils.getString(UIUtils.getContext(),
				"clientInfo");
		String userToken = CacheUtils
				.getString(UIUtils.getContext(), "userToken");
		defaultHeaders.put("clientInfo", clientInfo);
		// A missing userToken, or the literal text "null" stored in the cache, is sent as an empty
		// header value.
		defaultHeaders
				.put("userToken", (userToken == null || "null".equals(userToken)) ? ""
						: userToken);
		return defaultHeaders;
	}

}
