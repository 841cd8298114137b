/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no package registry serves.
 * Push is an outside service, so nothing connects anywhere:
 * - initialize(Context) makes this install's client id (a random UUID kept in the shared
 *   preferences "igexin"), which getClientid(Context) returns, and hands it to the app as the
 *   service would: a broadcast, within the app's package, with action ACTION_CLIENT_ID
 *   ("com.igexin.sdk.action.CLIENT_ID") and the id under the extra EXTRA_CLIENT_ID ("clientid");
 * - deliver(Context, byte[]) hands a push payload (JSON bytes) to the app as the service would:
 *   it sends a broadcast, within the app's package, with action ACTION_PUSH_PAYLOAD
 *   ("com.igexin.sdk.action.PUSH_PAYLOAD") and the payload under the extra EXTRA_PAYLOAD ("payload").
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	public static final String ACTION_PUSH_PAYLOAD = "com.igexin.sdk.action.PUSH_PAYLOAD";
	public static final String EXTRA_PAYLOAD = "payload";
	public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
	public static final String EXTRA_CLIENT_ID = "clientid";

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION_CLIENT_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_CLIENT_ID, getClientid(context));
		context.sendBroadcast(intent);
	}

	public synchronized String getClientid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String id = sp.getString("clientid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", id).commit();
		}
		return id;
	}

	public static void deliver(Context context, byte[] payload) {
		Intent intent = new Intent(ACTION_PUSH_PAYLOAD);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_PAYLOAD, payload);
		context.sendBroadcast(intent);
	}
}
