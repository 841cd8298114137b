/*
 * Fetches one push notice's details and reports back to a BusinessActivity through a single
 * SerializableVO tagged PUSH_GETNOTIFYINFO. Each of the three outcomes (server success, server
 * failure and network error) sets success and data on that same object, then calls
 * activity.callback. The activity checks success and reads data as a PushInfoVO, as a message
 * String, or as null when no ResultCode arrived.
 */
package com.syvivio.emb.service.business.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.domain.push.PushInfoVO;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息业务类：根据消息ID获取推送详情
 */
public class PushBusinessService {

	/**
	 * 根据消息ID获取推送详情，结果以 PUSH_GETNOTIFYINFO 回调给 activity
	 * 
	 * @param noticeId
	 *            消息ID
	 * @param activity
	 *            当前的activity
	 */
	public void getContentByNoticeId(int noticeId, final BusinessActivity activity) {
		// Integer map values make noticeId a JSON number in the request body.
		Map<String, Integer> mMap = new HashMap<String, Integer>();
		mMap.put("noticeId", noticeId);
		// The VO is created before the request and captured by both listeners, so its type tag is
		// already set whichever listener fires.
		final SerializableVO vo = new SerializableVO();
		vo.setType(BusinessTypeEnums.PUSH_GETNOTIFYINFO.getType());
		CommonReq.sendReq(UrlsParams.PUSH_GET_NOTIFYINFO, JsonUtils.tojson(mMap),
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null && "0".equals(resultCode.getRtn_code())) {
							// The untyped data is round-tripped through JSON to turn it into a
							// PushInfoVO.
							String strJson = JsonUtils.tojson(resultCode.getData());
							vo.setData(JsonUtils.toObject(strJson, PushInfoVO.class));
							vo.setSuccess(true);
						} else {
							vo.setSuccess(false);
							vo.setData(resultCode != null ? resultCode.getRtn_msg() : null);
						}
						activity.callback(vo);
					}

					@Override
					public void againRequestData() {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport failure reports a fixed network message in place of a server
						// message.
						vo.setSuccess(false);
						vo.setData("请检查您的网络是否开启");
						activity.callback(vo);
					}
				});
	}
}
