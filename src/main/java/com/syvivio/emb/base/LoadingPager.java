/*
 * Forwards LoadingUI's two abstract steps to onStartLoadData and onCreateSuccessView, so
 * subclasses implement those instead; it adds no state or logic.
 */
package com.syvivio.emb.base;

import android.content.Context;
import android.view.View;

import com.syvivio.emb.controller.LoadingUI;

/**
 * TabBasePager1的加载页：即LoadingUI（加载中/错误/空/成功四种状态），回调用本页的名字
 */
public abstract class LoadingPager extends LoadingUI {

	public LoadingPager(Context context) {
		super(context);
	}

	@Override
	public LoadingUI.LoadedResult onLoadingData() {
		// Whatever LoadedResult the subclass returns passes through unchanged.
		return onStartLoadData();
	}

	@Override
	public View onInitSuccessView() {
		return onCreateSuccessView();
	}

	/** 加载数据（在子线程中） */
	protected abstract LoadedResult onStartLoadData();

	/** 加载成功后显示的view */
	protected abstract View onCreateSuccessView();
}
