/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller), which no package
 * registry serves. Sharing is an outside service: the app only holds this handle.
 */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
