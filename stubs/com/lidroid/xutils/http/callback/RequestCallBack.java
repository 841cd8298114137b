/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves:
 * what HttpUtils calls back, always on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** 请求开始之前 */
	public void onStart() {
	}

	/** 下载进度 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
