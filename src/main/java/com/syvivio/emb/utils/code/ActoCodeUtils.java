/*
 * Serializes the request data to JSON and posts it to the verification-code endpoint, then reports
 * the outcome with toasts and passes the result to the caller's listener. Each path sets the
 * shared static ForgetPasswordUI.FLAG_CODE to true.
 */
package com.syvivio.emb.utils.code;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.ForgetPasswordUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;

import java.util.Map;

/**
 * 发送验证码工具类
 * 
 * 
 */
public class ActoCodeUtils {

	/**
	 * 去服务端请求验证码
	 * 
	 * @param data
	 */
	public static void getActoCode(Map<String, Object> data, final Activity activity, final Response.Listener<ResultCode> listener) {

		String json = JsonUtils.tojson(data);

		CommonReq.sendReq(UrlsParams.REGISTER_GET_VERFICATIONCODE, json, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				if (resultCode != null) {
					// A return code of "0" counts as success and shows the sent toast; other codes
					// show nothing here and are left to the listener.
					if (resultCode.getRtn_code().equals("0")) {
						ForgetPasswordUI.FLAG_CODE = true;
						ShowToast.show("验证码已发送", activity);
					} else {
						ForgetPasswordUI.FLAG_CODE = true;
					}
				} else {
					ForgetPasswordUI.FLAG_CODE = true;
					ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~", activity);
				}
				ForgetPasswordUI.FLAG_CODE = true;
				// The listener also gets a null result, but is not called on a network error,
				// which ends at the toast below.
				listener.onResponse(resultCode);
			}

			@Override
			public void againRequestData() {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ForgetPasswordUI.FLAG_CODE = true;
				ShowToast.show("请检查您的网络是否开启", activity);
				System.out.println("error:::" + error.getMessage());
			}
		});
	}
}
