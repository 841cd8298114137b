/*
 * Receives system broadcasts and logs a line to standard output for boot completion, package
 * installation, package removal and the user unlocking the device; only the user-present case also
 * builds an intent with a fixed action and this receiver class as its component and passes it to
 * startService.
 */
package com.syvivio.emb.service.business.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemService extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            System.out.println("手机开机了...bootComplete!");
        }else if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            System.out.println("新安装了应用程序....pakageAdded!");
        }else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
        	System.out.println("应用程序被卸载了....pakageRemoved!");
        }else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            System.out.println("手机被唤醒了.....userPresent");
            Intent newIntent = new Intent();
            newIntent.setAction("com.emiaobao.emiaobao.PushService");
            newIntent.setClass(context, SystemService.class);
            context.startService(newIntent);
        }
    }
}
