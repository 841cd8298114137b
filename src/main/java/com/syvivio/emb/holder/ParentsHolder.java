/*
 * Binds a community issue to a row from the prevent_item_data layout, writing only its title into
 * the vaccine text view.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.emiaobao.emiaobao.R;

public class ParentsHolder extends BaseHolder<IssueVO>{
	
	private TextView mVaccine;
	private TextView mCost;
	private TextView mNumber;

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.prevent_item_data, null);
		mVaccine = (TextView) view.findViewById(R.id.tv_prevent_item_vaccine);
		mCost = (TextView) view.findViewById(R.id.tv_prevent_item_cost);
		mNumber = (TextView) view.findViewById(R.id.tv_prevent_item_number);
		return view;
	}

	/**
	 * Only the title is bound, so mCost and mNumber keep whatever the layout gives them. data must
	 * be non-null because getTitle is called without a check.
	 */
	@Override
	protected void refreshUI(IssueVO data) {
		String title = data.getTitle();
		mVaccine.setText(title);
		
	}

}
