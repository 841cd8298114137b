/*
 * Bottom dialog offering two choices, male and female. Each choice writes its label into the
 * caller's TextView, reveals the optional actionView and closes the dialog. The rows are found in
 * initView, and their click listeners are attached in initData.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

/**
 * 选择性别弹窗
 */
public class SexSelectDialog extends ButtomDialog {

	private RelativeLayout mNan;
	private RelativeLayout mNv;
	private TextView mSex;
	private TextView actionView;
	
	
	/**
	 * text receives the chosen label; actionView may be null, in which case only the label is set.
	 */
	public SexSelectDialog(Context context, int style, TextView text, TextView actionView) {
		super(context, style);
		this.mSex = text;
		this.actionView = actionView;
	}

	@Override
	protected View initView(Context context) {
		View rootView = View.inflate(UIUtils.getContext(), R.layout.sex_select, null);
		mNan = (RelativeLayout) rootView.findViewById(R.id.rl_nan);
		mNv = (RelativeLayout) rootView.findViewById(R.id.rl_nv);
		return rootView;
	}

	@Override
	protected void initData() {
		show();
		mNan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSex.setText("男");
				if(actionView != null){
					actionView.setVisibility(View.VISIBLE);
				}
				dismiss();
			}
		});
		
		mNv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSex.setText("女");
				if(actionView != null){
					actionView.setVisibility(View.VISIBLE);
				}
				dismiss();
			}
		});

	}

}
