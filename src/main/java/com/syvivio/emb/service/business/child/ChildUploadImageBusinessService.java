/*
 * Sends a new child avatar URL to the server, reusing one ChildParamVO that holds the child id set
 * at construction. updateServer sets the URL and posts the object as JSON to CHILD_UPLOAD_IMAGE.
 * On a null or non-"0" response it calls itself again while the inherited updateRetry flag is set,
 * counting attempts in the inherited updateCount.
 */
package com.syvivio.emb.service.business.child;

import android.util.Log;

import com.pelderen.server.domain.vo.child.ChildParamVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.upload.UploadBusinessService;
import com.syvivio.emb.utils.json.JsonUtils;

public class ChildUploadImageBusinessService extends
		UploadBusinessService {
	private static final String TAG = "ChildUploadImageBusinessService";
	private ChildParamVO childParamVO = new ChildParamVO();
	
	public ChildUploadImageBusinessService(int childId) {
		super();
		this.childParamVO.setChildId(childId);
	}
	
	@Override
	public void updateServer(final String imageUrl) {
		childParamVO.setAvatarUrl(imageUrl);
		String uploadImageJson = JsonUtils.tojson(childParamVO);
		CommonReq.sendReq(UrlsParams.CHILD_UPLOAD_IMAGE,
				uploadImageJson, new CommonSuccessListener() {
					
					@Override
					public void againRequestData() {
						
					}
					
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null && resultCode.getRtn_code().equals("0")) {
							Log.i(TAG, "上传儿童头像成功");
							updateRetry = false;
						} else {
							Log.e(TAG,
									"[ERROR][SERVER Exception][已经调用服务端更新图片"
											+ updateCount + "次失败，请服务端检查更新问题]");
							if (updateRetry) {
								// The count is checked before it is incremented, so starting from
								// 0 this allows three retries (0→1, 1→2, 2→3); at 3 only an error
								// is logged.
								if (updateCount < 3) {
									updateCount++;
									updateServer(imageUrl);
								} else {
									Log.e(TAG,
											"[ERROR][SERVER Exception][更新儿童头像失败，请检查服务端是否正常]");
								}
							}
						}
					}
				});
	}
}
