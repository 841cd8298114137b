/*
 * Plain Dialog in the Dialog style that sits at the bottom of the screen at full screen width,
 * fully opaque, and closes on a touch outside. Both constructors apply init before setting the
 * content, taking either a ready view or a layout id.
 */
package com.syvivio.emb.widgt;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.emiaobao.emiaobao.R;

/**
 * 自定义的Dialog,底部提示
 */
public class MyButtomDialog extends Dialog {

	public MyButtomDialog(Context context, View v){
		super(context, R.style.Dialog);
        init();
        setContentView(v);
	}
	public MyButtomDialog(Context context, int layoutId) {
		super(context, R.style.Dialog);
		init();
		setContentView(layoutId);
	}
	
	private void init() {
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1f;
		params.gravity = Gravity.BOTTOM;
		params.width = getContext().getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(params);
	}

}
