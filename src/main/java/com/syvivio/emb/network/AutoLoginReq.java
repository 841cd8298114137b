package com.syvivio.emb.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * 自动登录的操作类
 *
 */
public class AutoLoginReq extends AutoLogin {

	/**
	 * Each getInstance call makes a new instance, so the request it replays is the one that met
	 * the expired token.
	 */
	private static AutoLoginReq instance;
	// 锁定，防止请求自动登录时多次请求
	private static boolean isLocked = false;

	public static AutoLoginReq getInstance(int requestMethod, final String url,
			Map<String, String> headers, final String requestContent,
			CommonSuccessListener successListener,
			Response.ErrorListener errorListener) {
		// The flag is set before the instance exists, so CommonReq skips further auto-logins while
		// this one is in progress.
		isLocked = true;
		synchronized (lockObj) {
			instance = new AutoLoginReq(requestMethod, url, headers,
					requestContent, successListener, errorListener);
		}
		return instance;
	}

	public static boolean getLocked(){
		return isLocked;
	}
	
	public static void setLocked(boolean isLocked){
		AutoLoginReq.isLocked = isLocked;
	}
	
	private AutoLoginReq(int requestMethod, final String url,
			Map<String, String> headers, final String requestContent,
			CommonSuccessListener successListener,
			Response.ErrorListener errorListener) {
		this.method = requestMethod;
		this.url = url;
		this.headers = headers;
		this.requestContent = requestContent;
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	private int method;
	private String url;
	private Map<String, String> headers;
	private String requestContent;
	private CommonSuccessListener successListener;
	private Response.ErrorListener errorListener;
	private static Object lockObj = new Object();

	@Override
	protected void againRequestNewwork() {
		CommonReq.sendReq(method, url, headers, requestContent,
				successListener, errorListener);
		// The flag is cleared only after the retried request is queued. A network failure of the
		// auto-login clears it in AutoLogin.
		isLocked = false;
	}

}
