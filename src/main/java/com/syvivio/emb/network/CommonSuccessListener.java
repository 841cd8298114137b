/*
 * Adapts Volley's listener so subclasses handle the parsed ResultCode in processResponse, and must
 * also implement the separate againRequestData hook.
 */
package com.syvivio.emb.network;

import com.android.volley.Response;
import com.syvivio.emb.domain.ResultCode;

public abstract class CommonSuccessListener implements Response.Listener<ResultCode> {

	@Override
	public void onResponse(ResultCode response) {
		processResponse(response);
	}
	
	public abstract void processResponse(ResultCode result);
	/** 自动登录之后需要再次请求网取某部分用户喜欢/预定/信息 需要重写方法重新设置请求方法 */
	public  abstract void againRequestData();

}
