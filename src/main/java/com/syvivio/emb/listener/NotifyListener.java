package com.syvivio.emb.listener;

/**
 * 
 * 监听器，用于异步回调客户端中的方法
 */
public interface NotifyListener {

	/**
	 * 异步回调中执行的内容
	 * 
	 * @param result
	 */
	void onNotify(Object result);

}
