/*
 * Splits fragment setup into initView, called from onCreateView, and initData, called from
 * onActivityCreated, so initData runs after the view exists and mActivity is set.
 */
package com.syvivio.emb.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类：子类给出布局(initView)和数据(initData)
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container are ignored; initView builds and returns the view itself.
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/** 初始化布局 */
	protected abstract View initView();

	/** 初始化数据 */
	protected void initData() {
	}
}
