/*
 * Dialog prompting the user toward login with a hint text. initView inflates the layout with the
 * context from UIUtils.getContext() rather than the constructor's context, then finds the login
 * and hint views, which callers fill and wire through the getters.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

/**
 * 设置用户的登录密码弹窗
 */
public class ToLoginDialog extends CircleDialog {
	
	private TextView mLogin;
	private TextView mHink;
	public ToLoginDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		View rootView = View.inflate(UIUtils.getContext(), R.layout.settingpassword_dialog, null);
		mLogin = (TextView) rootView.findViewById(R.id.tv_settingdialog_login);
		mHink = (TextView) rootView.findViewById(R.id.tv_settingdialog_hinkContent);
		return rootView;
	}
	
	public TextView getLoginView(){
		return mLogin;
	}
	
	public TextView getHinkView(){
		return mHink;
	}


}
