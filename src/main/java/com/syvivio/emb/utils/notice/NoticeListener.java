package com.syvivio.emb.utils.notice;

/**
 * 监听器,被其他类用于通知监听该类对象的类
 */
public interface NoticeListener {
	
	/**
	 * 通知, arg表示附加信息
	 * @param arg
	 */
	void notice(Object arg);
	
}
