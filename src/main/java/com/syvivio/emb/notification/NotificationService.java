/*
 * Turns a push payload delivered in a start intent into a system notification. onStartCommand
 * hands each intent to notify, which reads a serialized PushReceiveVO under the key result. It
 * builds a page intent through NotificationFactory and copies the notice id and the issueId and
 * webURL fields of the JSON params into it. It then wraps that intent in a PendingIntent and posts
 * the notification that getNotification builds. The NotificationManager is fetched once in
 * onCreate, which the platform runs before onStartCommand.
 */
package com.syvivio.emb.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Html;

import com.alibaba.fastjson.JSON;
import com.syvivio.emb.domain.PushReceiveVO;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.number.NumberUtils;
import com.emiaobao.emiaobao.R;

import java.util.Random;

public class NotificationService extends Service {
	private static final String TAG = "NotificationService";
	private NotificationManager mNotificationManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notify(intent);
		// Returns the default start mode from Service; all work for this start finishes inside
		// notify before this line.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private Notification getNotification(PushReceiveVO result,
			PendingIntent intent) {
		// Uses the deprecated Notification constructor, hence the
		// suppressed warning; the content text doubles as the ticker text.
		Notification notification = new Notification(R.drawable.notify_icon_72,
				result.getMessageContent(), System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// recoverBuilder starts a Builder from the notification above, so the sound, vibration and
		// auto-cancel settings carry over while the title is rendered from HTML and the tap action
		// is attached.
		notification = Notification.Builder.recoverBuilder(this, notification)
				.setContentTitle(Html.fromHtml(result.getMessageTitle()))
				.setContentText(result.getMessageContent()).setContentIntent(intent).build();
		return notification;
	}
	
	private void notify(Intent intent) {
		if (intent != null) {
			PushReceiveVO result = (PushReceiveVO) intent
					.getSerializableExtra("result");
			if (result != null && StringUtils.isNotBlank(result.getUrl())) {
				String url = result.getUrl();
				if (StringUtils.isNotEmpty(url)) {
					Intent gointent = NotificationFactory
							.getGoPageIntent(url);
					gointent.putExtra("noticeId", result.getNoticeId());
					
					String params = result.getParams();
					if (StringUtils.isNotEmpty(params)) {
						// params is a JSON object string; a missing issueId or webURL key puts a
						// null extra on the intent.
						String issueId = JSON.parseObject(params).getString(
								"issueId");
						gointent.putExtra("issueId", issueId);
					}
					if (StringUtils.isNotEmpty(params)) {
						String webURL = JSON.parseObject(params).getString(
								"webURL");
						gointent.putExtra("webURL", webURL);
					}
					Random random = new Random();
					// A random request code keeps PendingIntents for different pushes apart, so
					// FLAG_UPDATE_CURRENT is unlikely to overwrite the extras of an earlier
					// notification's intent.
					int requestCode = random.nextInt();
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, requestCode, gointent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					int unionSerialInt = NumberUtils.getUUID();
					mNotificationManager.notify(unionSerialInt,
							getNotification(result, contentIntent));
				}
			}
		}
	}
}
