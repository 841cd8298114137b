/*
 * Sends a request to delete one user notice and reports the result to the calling
 * BusinessActivity. deleteMessage builds the request body, then passes a success listener and a
 * network-error listener to CommonReq.sendReq. Whichever listener runs fills the shared vo with a
 * success flag and a user-facing message, then hands it to businessActivity.callback.
 */
package com.syvivio.emb.service.business.message;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;

public class MessageBusinessService {
	private static final String TAG = "MessageBusinessService";

	/**
	 * 删除消息
	 * */
	public void deleteMessage(int userNoticeID, final BusinessActivity businessActivity) {
		final SerializableVO vo = new SerializableVO();
		String url = UrlsParams.CHILD_DELNOTICE;
		// The JSON body is built by string concatenation rather than serialized, so an id of 42
		// becomes {"userNoticeId":42}.
		String strReq = "{\"userNoticeId\":"+userNoticeID+"}";
		CommonReq.sendReq(url, strReq, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode rd) {
				if (rd != null) {
					// Only a return code of "0" counts as success. Any other code, and a null
					// result, produce the same failure message, so the activity cannot tell the
					// two apart.
					if (rd.getRtn_code().equals("0")) {
						vo.setSuccess(true);
						vo.setData("删除消息成功");
					} else {
						vo.setSuccess(false);
						vo.setData("亲，删除消息失败了,先看看其他消息吧");
					}
				} else {
					Log.e(TAG, "[ERROR][Message={服务端返回数据为空}]");
					vo.setSuccess(false);
					vo.setData("亲，删除消息失败了,先看看其他消息吧");
				}
				businessActivity.callback(vo);
			}

			@Override
			public void againRequestData() {
			}

		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				vo.setSuccess(false);
				vo.setData("请检查您的网络是否开启");
				businessActivity.callback(vo);
			}
				});


	}
}
