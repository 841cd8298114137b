/*
 * Centered dialog for cancelling a reservation or a refund: it inflates its layout, finds the
 * cancel, confirm and info labels, and shows itself during construction; callers reach the labels
 * through the getters to set text and click handlers.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 取消预约/退款Dialog
 */
public class CancelReservationDialog extends CircleDialog{
	
	private TextView mNanName;//患者姓名
	private TextView mNanAge;//患者年龄
	private TextView mCancel;//取消
	private TextView mConfirm;//确认
	private TextView mInfo;//显示取消或者退款的信息

	public CancelReservationDialog(Context context, int defaultstyle) {
		super(context, defaultstyle);
	}

	@Override
	protected View initView(Context context) {
		return View.inflate(context, R.layout.cancel_reservation_dialog, null);
	}
	
	protected void initData() {
		View view = getRootView();
		mCancel = (TextView) view.findViewById(R.id.tv_reservation_dialog_cancel);
		mConfirm = (TextView) view.findViewById(R.id.tv_reservation_dialog_confirm);
		// Looking the view up through the dialog works here because the base constructor has
		// already set the content view.
		mInfo = (TextView) findViewById(R.id.tv_reservation_dialog_info);
		show();
	};
	
	public TextView getCancelView(){
		return this.mCancel;
	}
	
	public TextView getConfirmView(){
		return this.mConfirm;
	}
	
	public TextView getInfoTextView(){
		return this.mInfo;
	}


}
