/*
 * Binds one row of the question home list from an AskModelVO: icon, title, subtitle and a
 * reply-count badge. The views are looked up once in initView and refreshed by refreshUI, with one
 * BitmapUtils per holder loading the icon.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.AskModelVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

public class AskHolder extends BaseHolder<AskModelVO> {
	private BitmapUtils bitmapUtils;
	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView tvDesc;
	private TextView ivRedPoint;

	public AskHolder() {
		super();
		bitmapUtils = new BitmapUtils(UIUtils.getContext());
	}

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.question_home_item, null);
		ivIcon = (ImageView) view.findViewById(R.id.item_iv_icons);
		tvTitle = (TextView) view.findViewById(R.id.item_tv_titles);
		tvDesc = (TextView) view.findViewById(R.id.item_tv_descs);
		ivRedPoint = (TextView) view.findViewById(R.id.tv_red_point);
		return view;
	}

	@Override
	protected void refreshUI(AskModelVO data) {
		String iconUrl = data.getIconUrl();
		data.getIssueVO();
		String modelName = data.getModelName();
		Integer replyCount = data.getReplyCount();
		String subTitle = data.getSubTitle();
		// A null or 0 count hides the badge, so a recycled row never keeps the previous item's badge.
		if (replyCount != null&&replyCount>0) {
			ivRedPoint.setVisibility(View.VISIBLE);
			// Example: 150 shows "99+" on hint_oval2, 7 shows "7" on hint_oval, and counts from 10
			// to 99 use hint_oval3.
			if (replyCount>99) {
				ivRedPoint.setText("99+");
				ivRedPoint.setBackgroundResource(R.drawable.hint_oval2);
			} else if (replyCount < 10) {
				ivRedPoint.setText(replyCount.toString());
				ivRedPoint.setBackgroundResource(R.drawable.hint_oval);
			} else {
				ivRedPoint.setText(replyCount.toString());
				ivRedPoint.setBackgroundResource(R.drawable.hint_oval3);
			}
		} else {
			ivRedPoint.setVisibility(View.GONE);
		}
		tvTitle.setText(modelName);
		// A null subtitle leaves whatever text the view already had.
		if(subTitle!=null){
			tvDesc.setText(subTitle);
		}
		// The ask_hot default is set first, so a blank URL does not leave an earlier row's icon in
		// place.
		ivIcon.setImageResource(R.drawable.ask_hot);
		if (StringUtils.isNotBlank(iconUrl)) {
			bitmapUtils.display(ivIcon, iconUrl);
		}
	}

}
