/*
 * Holder for a list item whose root view is built on construction and redrawn through setInitData.
 * Subclasses provide initView and refreshUI, and may return a CheckBox.
 */
package com.syvivio.emb.base;

import android.view.View;
import android.widget.CheckBox;

public abstract class BaseHolder<T> {
	/**
	 * 标记flag，默认为true
	 */
	public boolean flag = true;

	protected View mRootView;// 根View
	protected T mData;// 数据

	public BaseHolder() {
		// Called from the constructor, so subclass fields are still unset while initView runs.
		mRootView = initView();
	}

	/* 获取根布局 */
	public View getRootView() {
		return mRootView;
	}

	/* 由子类实现，拿到子类的根布局 */
	protected abstract View initView();

	/* 保存数据并刷新界面 */
	public void setInitData(T data) {
		// The data is stored before refreshUI runs, so refreshUI and later calls can read mData.
		mData = data;
		refreshUI(data);
	}

	
	/* 获取条目的CheckBox，默认没有 */
	public CheckBox getCheckBoxView() {
		return null;
	}
	
	
	protected abstract void refreshUI(T data);

}
