/*
 * Shows a dialog with a replacement-hospital text view once its views are found; callers fill or
 * wire that view through getHospitalView.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 更换接种医院弹窗
 */
public class ReplaceHospitalDialog extends CircleDialog {

	private TextView mHospital;
	
	public ReplaceHospitalDialog(Context context, int style) {
		super(context, style);
	}

	@Override
	protected View initView(Context context) {
		return View.inflate(context, R.layout.replace_vaccinate_hospital, null);
	}

	@Override
	protected void initData() {
		View view = getRootView();
		mHospital = (TextView) view.findViewById(R.id.tv_replace_hospital);
		show();
	}
	
	public TextView getHospitalView(){
		return mHospital;
	}

}
