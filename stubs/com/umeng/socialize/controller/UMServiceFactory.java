/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller), which no package
 * registry serves. Sharing is an outside service: hands out a share handle that does nothing.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
		};
	}
}
