/*
 * Wraps the Umeng share controller for one Activity. getShareInfo posts a JSON-encoded parameter
 * to a URL the caller supplies, then hands a parsed ShareVO, or null on any failure, to a
 * NotifyListener. share loads text built from ShareVO items into the controller and opens the
 * share panel on the stored activity.
 */
package com.syvivio.emb.service.business.share;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ShareVO;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.utils.json.JsonUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 分享：向服务端获取分享的信息，交给友盟分享
 */
public class ShareBusinessService {
	private static final String TAG = "ShareBusinessService";
	private final Activity activity;
	/**
	 * Each instance gets its controller under the "com.umeng.share" descriptor.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public ShareBusinessService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取分享的信息，成功回调ShareVO，失败回调null
	 */
	public void getShareInfo(Object param, String url, final NotifyListener notifyListener) {
		CommonReq.sendReq(url, JsonUtils.tojson(param), new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// Only rtn_code "0" counts as success. A null ResultCode or any other code is
				// logged and reported as null.
				if (resultCode != null && "0".equals(resultCode.getRtn_code())) {
					notifyListener.onNotify(JsonUtils.toObject(JsonUtils.tojson(resultCode.getData()), ShareVO.class));
				} else {
					Log.e(TAG, "[ERROR][Message={获取分享信息失败}]");
					notifyListener.onNotify(null);
				}
			}

			@Override
			public void againRequestData() {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error is not logged and is reported as null, the same as a server-side
				// failure.
				notifyListener.onNotify(null);
			}
		});
	}

	/**
	 * 分享
	 */
	public void share(List<ShareVO> list) {
		// Each item's title, content and URL are joined with line breaks and set as content, one
		// item at a time in list order. An empty list sets no content before the panel opens.
		for (ShareVO share : list) {
			mController.setShareContent(share.getTitle() + "\n" + share.getContent() + "\n" + share.getUrl());
		}
		mController.openShare(activity, false);
	}
}
