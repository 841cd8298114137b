/*
 * Keeps a static reference to the running Application and initialises the image loader once per
 * process at startup.
 */
package com.syvivio.emb.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用的Application：保存全局实例，启动时初始化图片加载器
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** 首页的更新提示框每次启动只处理一次 */
	private boolean showDialog = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs in onCreate.
		instance = this;
		// 各页面用ImageLoader.getInstance()显示图片，须先初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * showDialog starts true in every new process and is not saved, so it resets when the process
	 * restarts.
	 */
	public boolean getShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
