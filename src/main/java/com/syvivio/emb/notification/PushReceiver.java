/*
 * Handles push broadcasts. A client ID extra is saved to preferences. A byte payload is decoded as
 * UTF-8 JSON into a PushReceiveVO and passed to NotificationService. The two extras are checked
 * independently, so one broadcast may carry either or both.
 */
package com.syvivio.emb.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.syvivio.emb.domain.PushReceiveVO;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.utils.cache.CacheUtils;

import java.nio.charset.Charset;

/**
 * 接收推送的客户端ID（存入缓存，随 clientInfo 发给服务端）与透传消息（json，交给 NotificationService 发出通知）
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientId = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
		// Only a present ID overwrites the stored one; a broadcast without it keeps the cached
		// value.
		if (clientId != null) {
			CacheUtils.setString(context, Params.CLIENTID, clientId);
		}
		byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
		if (payload != null) {
			String data = new String(payload, Charset.forName("UTF-8"));
			Log.i(TAG, "收到推送:" + data);
			PushReceiveVO result = JSON.parseObject(data, PushReceiveVO.class);
			Intent service = new Intent(context, NotificationService.class);
			// The parsed object travels as an Intent extra, so for this putExtra call to compile
			// PushReceiveVO must be Serializable or Parcelable.
			service.putExtra("result", result);
			context.startService(service);
		}
	}
}
