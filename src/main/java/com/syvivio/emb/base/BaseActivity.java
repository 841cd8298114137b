/*
 * Base activity that locks every screen to portrait and reports each resume and pause to the
 * analytics agent so it can record time spent on the screen. The inner dialog class lets
 * subclasses show a full-width dialog anchored to the bottom of the screen, built from either a
 * ready view or a layout resource.
 */
package com.syvivio.emb.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.emiaobao.emiaobao.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Portrait is requested after the superclass has created the activity, so rotating the
		// device does not recreate the screen in landscape.
		super.onCreate(savedInstanceState);
		//全部Activity都禁用横屏切换
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the resume call above, or the analytics agent cannot close the
		// session it opened.
		MobclickAgent.onPause(this);
	}

	//从底部弹出的对话框
	public class MyButtomDialog extends Dialog {
	
		/**
		 * Window attributes are set before the content, so the bottom gravity and full width
		 * already apply when the view is attached.
		 */
		public MyButtomDialog(Context context, View view) {
			super(context,R.style.Dialog);
			init();
			setContentView(view);
		}
	
		public MyButtomDialog(Context context, int layoutResID) {
			super(context,R.style.Dialog);
			init();
			setContentView(layoutResID);
		}
	
		/**
		 * 初始化
		 */
		private void init() {
			// Tapping the dimmed area outside the dialog dismisses it.
			setCanceledOnTouchOutside(true);
	
			WindowManager.LayoutParams params = getWindow().getAttributes();// 获取window对象,然后获取Attributes
			params.alpha = 1.0f;
			params.gravity = Gravity.BOTTOM;//设置对话框显示在底部
			// Width is the screen's pixel width, so the dialog spans edge to edge whatever width
			// the layout asks for.
			params.width = getContext().getResources().getDisplayMetrics().widthPixels;//宽度填充屏幕
			getWindow().setAttributes(params);
		}
	
	
	}


}
