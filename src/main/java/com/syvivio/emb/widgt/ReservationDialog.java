/*
 * Dialog confirming a reservation. initView finds the time, address and confirm views, and
 * initData shows the dialog. Callers fill the text through setTime and setAddress and attach
 * behaviour to the confirm view.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 预约成功弹窗
 */
public class ReservationDialog extends CircleDialog {
	
	private TextView mTime;
	private TextView mAddress;
	private TextView mConfirm;
	public ReservationDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(context, R.layout.reservation_success, null);
		mTime = (TextView) view.findViewById(R.id.tv_reservation_time);
		mAddress = (TextView) view.findViewById(R.id.tv_reservation_address);
		mConfirm = (TextView) view.findViewById(R.id.tv_reservation_confirm);
		return view;
	}

	@Override
	protected void initData() {
		show();
	}
	
	/**
	 * Relies on initView having already run, since mTime is only assigned there.
	 */
	public void setTime(String time){
		mTime.setText(time);
	}
	
	public void setAddress(String address){
		mAddress.setText(address);
	}
	
	public TextView getConfirmView(){
		return mConfirm;
	}

}
