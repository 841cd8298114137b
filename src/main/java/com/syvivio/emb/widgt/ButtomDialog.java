/*
 * Base for dialogs anchored to the screen bottom: the constructor gets its content from the
 * subclass's initView, installs it, sets bottom gravity, then calls initData.
 */
package com.syvivio.emb.widgt;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示在底部的基础dialog
 */
public abstract class ButtomDialog extends Dialog {
	
	private static int default_width = 160; //默认宽度
	private static int default_height = 120;//默认高度
	
	private View rootView;// 点的内容从子view中获取
	public Context mContext;
	
	/**
	 * @param context
	 * @param style
	 */
	public ButtomDialog(Context context, int style) {
		this(context, default_width, default_height, style);
	}

	public ButtomDialog(Context context, int width, int height, int style) {
		super(context, style);
		mContext = context;
		// Both hooks run inside this constructor, before the subclass constructor body and its
		// field initializers, so a subclass field that has an initializer is reset after a hook
		// assigns it.
		rootView = initView(context);
		setContentView(rootView);
		Window window = getWindow();
		//获得window窗口的属性 
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		//将属性设置给窗口
		window.setAttributes(params); 
		initData();
	}
	/**
	 * 子类完成界面的初始化工作，使用ButDialog的rootView完成界面的绘制
	 */
	protected abstract View initView(Context context);
	/**
	 * 子类完成数据的初始化工作
	 */
	protected  void initData(){};

	public View getRootView() {
		return rootView;
	}
	
	
}
