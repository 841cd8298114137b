/*
 * Bottom dialog for choosing the guardian's relation to the child from seven fixed rows: father,
 * mother, paternal grandfather, paternal grandmother, maternal grandfather, maternal grandmother,
 * or other relative. initView finds the rows, and initData shows the dialog and routes every row
 * to this class's onClick. onClick writes the matching label into the caller's TextView and closes
 * the dialog.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

/**
 * 监护人选择弹窗
 */
public class StatusSelectDialog extends ButtomDialog implements View.OnClickListener {

	private RelativeLayout mSelect1;
	private RelativeLayout mSelect2;
	private RelativeLayout mSelect3;
	private RelativeLayout mSelect4;
	private RelativeLayout mSelect5;
	private RelativeLayout mSelect6;
	private RelativeLayout mSelect7;
	private TextView mParents;
	private TextView actionView;

	/**
	 * mTextView receives the chosen relation label, and actionView is made visible after a tap;
	 * onClick dereferences actionView without a null check, so callers pass a non-null view.
	 */
	public StatusSelectDialog(Context context, int style, TextView mTextView, TextView actionView) {
		super(context, style);
		this.mParents = mTextView;
		this.actionView = actionView;
	}

	@Override
	protected View initView(Context context) {
		View view = View.inflate(UIUtils.getContext(), R.layout.status_select, null);
		mSelect1 = (RelativeLayout) view.findViewById(R.id.rl_select1);
		mSelect2 = (RelativeLayout) view.findViewById(R.id.rl_select2);
		mSelect3 = (RelativeLayout) view.findViewById(R.id.rl_select3);
		mSelect4 = (RelativeLayout) view.findViewById(R.id.rl_select4);
		mSelect5 = (RelativeLayout) view.findViewById(R.id.rl_select5);
		mSelect6 = (RelativeLayout) view.findViewById(R.id.rl_select6);
		mSelect7 = (RelativeLayout) view.findViewById(R.id.rl_select7);
		return view;
	}

	@Override
	protected void initData() {
		show();
		mSelect1.setOnClickListener(this);
		mSelect2.setOnClickListener(this);
		mSelect3.setOnClickListener(this);
		mSelect4.setOnClickListener(this);
		mSelect5.setOnClickListener(this);
		mSelect6.setOnClickListener(this);
		mSelect7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped row's id, and each case pairs one row with one label; for
		// example, a tap on rl_select5 writes the maternal-grandfather label.
		switch (v.getId()) {
		case R.id.rl_select1:
			mParents.setText("爸爸");
			dismiss();
			break;
		case R.id.rl_select2:
			mParents.setText("妈妈");
			dismiss();
			break;
		case R.id.rl_select3:
			mParents.setText("爷爷");
			dismiss();
			break;
		case R.id.rl_select4:
			mParents.setText("奶奶");
			dismiss();
			break;
		case R.id.rl_select5:
			mParents.setText("外公");
			dismiss();
			break;
		case R.id.rl_select6:
			mParents.setText("外婆");
			dismiss();
			break;
		case R.id.rl_select7:
			mParents.setText("其他亲人");
			dismiss();
			break;
		default:
			break;
		}
		// Runs after any click, including ids that match no case.
		actionView.setVisibility(View.VISIBLE);
	}

}
