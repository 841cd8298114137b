package com.syvivio.emb.activity.common;

/**
 * @TODO Activity初始化
 * 
 */
public interface ActivityLifycycle {
	/**
	 * @TODO 初始化相关View
	 * 
	 */
	public void initView();

	/**
	 * @TODO 初始化相关数据
	 * 
	 */
	public void initData();
}
