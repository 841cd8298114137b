/*
 * Base class for tab page controllers. The constructor stores the context and builds the root view
 * by calling the subclass's initView. That call runs before the subclass's own constructor body
 * and field initializers, so those fields are not yet set inside initView.
 */
package com.syvivio.emb.controller;

import android.content.Context;
import android.view.View;

/**
 * 所有标签页的控制器
 */
public abstract class TabController {
	protected Context myContext;
	protected View mRootView;
	protected LoadingUI mLoadingUI;

	public TabController(Context mycontext) {
		myContext = mycontext;
		mRootView = initView(mycontext);
	}

	/**
	 * 子类必须重新该方法, 实现自己的布局
	 *
	 * @return 根布局
	 */
	protected abstract View initView(Context myContext);

	/**
	 * 子类可以重新该方法, 完成初始化数据操作
	 */
	public void initData() {
	}

	/**
	 * 返回根布局
	 *
	 * @return 根布局
	 */
	public View getRootView() {
		return mRootView;
	}
}
