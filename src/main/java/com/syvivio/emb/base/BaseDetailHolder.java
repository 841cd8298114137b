/*
 * Holder for a detail view that builds its root view and fills it with one data item in a single
 * constructor call. Subclasses supply the view in initView and may override initData.
 */
package com.syvivio.emb.base;

import android.content.Context;
import android.view.View;

public abstract class BaseDetailHolder<T> {
	/**
	 * 标记flag，默认为true
	 */
	public boolean flag = true;

	protected Context mContext;

	protected View mRootView;// 根View


	public BaseDetailHolder(Context context,T data) {
		this.mContext = context;
		// initView runs inside the superclass constructor, before any subclass field initializers.
		mRootView =  this.initView();
		initData(data);

	}

	public void initData(T data) {

	}

	/* 获取根布局 */
	public View getRootView() {
		return mRootView;
	}

	/* 由子类实现，拿到子类的根布局 */
	protected abstract View initView();

}
