/*
 * Adapts Volley's Request to send a string body as JSON and to turn the reply into an object of a
 * given class. getHeaders adds charset, JSON content-type and gzip accept headers to the supplied
 * map or to a new one. getBody returns the body's bytes. parseNetworkResponse decodes the reply
 * with the response charset and maps it through JsonUtils, and deliverResponse then hands the
 * object to the success listener.
 */
package com.syvivio.emb.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syvivio.emb.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一网络请求对象类，自动封装方法
 * 
 */
public class GsonRequest<T> extends Request<T> {

	private String TAG = GsonRequest.class.getSimpleName();


	private Map<String, String> mHeader;
	private Response.Listener<T> mListener;
	private Class<T> clazz;
	private String mRequestBody;

	public GsonRequest(int method, Class<T> clazz, String url,
			Map<String, String> header, Response.Listener<T> mListener,
			Response.ErrorListener listener) {
		super(method, url, listener);
		this.clazz = clazz;
		this.mListener = mListener;
		this.mHeader = header;
	}

	public GsonRequest(int method, Class<T> clazz, String url,
			Map<String, String> header, String requestBody,
			Response.Listener<T> mListener, Response.ErrorListener listener) {
		super(method, url, listener);
		this.clazz = clazz;
		this.mListener = mListener;
		this.mHeader = header;
		this.mRequestBody = requestBody;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			Log.d(TAG, "mRequestBody.length():::" + (mRequestBody == null ? 0 : mRequestBody.length()));
			// A null body returns null, so no body is written; getBytes encodes with the
			// platform's default charset.
			return mRequestBody == null ? null : mRequestBody.getBytes();
		} catch (Exception uee) {
			VolleyLog
					.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
							mRequestBody);
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		// The JSON Content-Type is supplied through getHeaders instead of here.
		return null;
	}

	// 重写该方法，设置请求头参数。包括：设置成UTF-8,上传数据成JSON格式以及增加gzip压缩
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = null;
		if (mHeader != null) {
			// A supplied map is changed in place and returned, so the caller's own map gains these
			// entries.
			headers = mHeader;
		} else {
			headers = new HashMap<String, String>();
		}
		if (headers.containsKey("Content-Type")) {
			headers.remove("Content-Type");
		}
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/json");
		headers.put("Accept-Encoding", "gzip,deflate");
		return headers;
	}

	// 重写该方法，将请求返回回来的JSON数据解析成JAVABEAN对象
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			//自动解析String，由二进制解析成json格式
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.d(TAG, "返回的jsonString长度：：" + jsonString.length());
			//将json字符串转化成对象
			T bean = JsonUtils.toObject(jsonString, clazz);
			Log.d(TAG, "返回去的bean::" + bean);
			result = Response.success(bean,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("--------");
			// Any exception while decoding or mapping becomes a ParseError, which Volley routes to
			// the error listener instead of deliverResponse.
			result = Response.error(new ParseError());
		}
	
		return result;
	}
	
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);

	}
}
