/*
 * Centered cancel or refund dialog built like CancelReservationDialog but from its own layout and
 * ids, and it does not show itself: callers must call show() after wiring the labels from the
 * getters.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

public class CancelReservationDialog2 extends CircleDialog{

	private TextView mCancel;//取消
	private TextView mConfirm;//确认
	private TextView mInfo;//显示取消或者退款的信息

	public CancelReservationDialog2(Context context, int defaultstyle) {
		super(context, defaultstyle);
	}

	@Override
	protected View initView(Context context) {
		// mContext is already set by the base constructor before initView runs, so it is the
		// context passed in.
		return View.inflate(mContext, R.layout.cancel_reservation_dialog2, null);
	}
	
	protected void initData() {
		View view = getRootView();
		mCancel = (TextView) view.findViewById(R.id.tv_reservation_dialog_cancel2);
		mConfirm = (TextView) view.findViewById(R.id.tv_reservation_dialog_confirm2);
		mInfo = (TextView) findViewById(R.id.tv_reservation_dialog_info2);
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
