/*
 * Fetches one child's details from the server and reports the result to a BusinessActivity.
 * getChildDetail sends {"childId": id} as JSON to CHILD_BINDING_GETCHILD. When the response's
 * rtn_code is "0", it converts the data field into a ChildVO through a JSON round trip. Each
 * response and each network error ends in one activity.callback call with a SerializableVO of type
 * CHILD_GETDETAIL.
 */
package com.syvivio.emb.service.business.child;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ChildInfoBusinessService {
	private static final String TAG = "ChildInfoBusinessService";
	
	/***
	 * @Description:获取指定人员的详细信息<br>
	 * @param childId
	 *            人员主键
	 * @param activity
	 *            当前的activity
	 */
	public void getChildDetail(int childId, final BusinessActivity activity) {
		Map<String, Integer> mMap = new HashMap<String, Integer>();
		mMap.put("childId", childId);
		String strtojson = JsonUtils.tojson(mMap);
		// The vo is created before the request so both listeners fill in and deliver the same
		// object, and its type is set up front so the activity can tell which request answered.
		final SerializableVO vo = new SerializableVO();
		vo.setType(BusinessTypeEnums.CHILD_GETDETAIL.getType());
		CommonReq.sendReq(UrlsParams.CHILD_BINDING_GETCHILD, strtojson,
				new CommonSuccessListener() {
					
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							Log.i(TAG, "访问查询儿童信息成功");
							String rtn_code = resultCode.getRtn_code();
							String rtn_msg = resultCode.getRtn_msg();
							Log.i(TAG, "访问查询儿童信息成功code:" + rtn_code);
							Log.i(TAG, "访问查询儿童信息成功msg:" + rtn_msg);
							if ("0".equals(rtn_code)) {
								Log.i(TAG, "成功的返回:访问查询儿童信息成功");
								// Whatever type getData returns is serialized back to JSON and
								// then parsed into a ChildVO.
								String strJson = JsonUtils.tojson(resultCode
										.getData());
								ChildVO childVO = JsonUtils.toObject(strJson,
										ChildVO.class);
								vo.setData(childVO);
								vo.setSuccess(true);
							} else {
								Log.i(TAG, "失败的返回:访问查询儿童信息成功");
								vo.setSuccess(false);
							}
						} else {
							vo.setSuccess(false);
						}
						activity.callback(vo);
					}
					
					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "访问查询儿童信息失败");
						vo.setSuccess(false);
						// On a network error, data holds a message string instead of a ChildVO, so
						// receivers must check success before casting it.
						vo.setData("请检查您的网络是否开启");
						activity.callback(vo);
					}
				});
	}
}
