/*
 * Round exit-confirmation dialog that only inflates its layout and exposes its cancel and confirm
 * TextViews, so the caller attaches the click actions. initData looks both views up in the root
 * view and shows the dialog, so the getters return null before it runs.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 退出登录的Dialog
 */
public class ExitUserNameDialog extends CircleDialog {
	private TextView mCancel;
	private TextView mConfirm;

	public ExitUserNameDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		return View.inflate(context, R.layout.exit_dialog, null);
	}

	@Override
	protected void initData() {
		View view = getRootView();
		mCancel = (TextView) view.findViewById(R.id.tv_exit_dialog_cancel);
		mConfirm = (TextView) view.findViewById(R.id.tv_exit_dialog_confirm);
		show();
	}

	public TextView getCancelView() {
		return mCancel;
	}

	public TextView getConfirmView() {
		return mConfirm;
		
	}

}
