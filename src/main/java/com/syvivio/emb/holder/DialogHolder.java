/*
 * Binds a ChildVO to a selectable row that shows the nickname and "(sex age)", and returns the
 * row's CheckBox from getCheckBoxView for the caller to read or set.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.emiaobao.emiaobao.R;

public class DialogHolder extends BaseHolder<ChildVO> {

	private TextView mName;
	private TextView mAge;
	private CheckBox mPress;
	private boolean flag = true;
	private View mSelect;
	@Override
	 protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_relevance, null);
		mName = (TextView)view.findViewById(R.id.tv_name);
		mAge = (TextView)view.findViewById(R.id.tv_age);
		mPress = (CheckBox)view.findViewById(R.id.ck_press);
		mSelect = view.findViewById(R.id.rl_select);
		return view;
	}

	@Override
	protected void refreshUI(ChildVO data) {
		mName.setText(data.getNickName());
		// Plain string concatenation: a sex of 女 and an age of 3 give "(女 3)", and a null field
		// prints as "null".
		mAge.setText("("+data.getSex()+" "+data.getAge()+")");
	}

	@Override
	public CheckBox getCheckBoxView() {
		return mPress;
	}

	
}
