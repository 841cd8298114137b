/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * the failure that HttpUtils hands to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
