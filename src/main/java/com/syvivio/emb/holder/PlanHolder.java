/*
 * Binds one vaccination plan entry to a row that is either a month header or a vaccine line,
 * chosen by the item's flag. refreshUI shows either the header views or the vaccine views. For a
 * vaccine line it picks the free or replacement icon, greys the text once VaccinateUtils reports
 * the dose as done, and writes the name and dose count.
 */
package com.syvivio.emb.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.VaccinateUtils;
import com.emiaobao.emiaobao.R;

public class PlanHolder extends BaseHolder<VaccinumInfo> {
    
	private TextView mName;
	private TextView mMoth;
	private TextView mNumber;
	private ImageView mNext;
	private ImageView mIcon;
	private TextView mOval;
	
	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.vaccinate_plan_item, null);
		
		mName = (TextView) view.findViewById(R.id.tv_plan_name);
		mMoth = (TextView) view.findViewById(R.id.tv_plan_month);
		mNumber = (TextView) view.findViewById(R.id.tv_plan_number);
		mNext = (ImageView) view.findViewById(R.id.iv_plan_next);
		mIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
		mOval = (TextView) view.findViewById(R.id.tv_plan2_oval);
		return view;
	}

	@Override
	protected void refreshUI(VaccinumInfo data) {
		// Each branch sets the visibility of all six views, so a recycled row switching between
		// header and vaccine line shows only the views of its new mode.
		boolean flag = data.isFlag();
		if (flag) {
			//月期
			mOval.setVisibility(View.VISIBLE);
			mMoth.setVisibility(View.VISIBLE);
			//疫苗名称
			mName.setVisibility(View.GONE);
			mNumber.setVisibility(View.GONE);
			mNext.setVisibility(View.GONE);
			mIcon.setVisibility(View.GONE);
			
			String month = data.getMonth();
			mMoth.setText(month);
		}else {
			//月期
			mOval.setVisibility(View.GONE);
			mMoth.setVisibility(View.GONE);
			//疫苗名称
			mName.setVisibility(View.VISIBLE);
			mNumber.setVisibility(View.VISIBLE);
			mNext.setVisibility(View.VISIBLE);
			mIcon.setVisibility(View.VISIBLE);
			//显示疫苗图标：1 免费疫苗，2换种疫苗
			String isFree = data.getIsFree();
			// An isFree value that is not blank, "1" or "2" keeps whatever image the icon last
			// had.
			if (StringUtils.isBlank(isFree)) {
				mIcon.setVisibility(View.GONE);
			}else if ("1".equals(isFree)) {
				//免费
				mIcon.setImageResource(R.drawable.inoculation_icon_09);
			}else if ("2".equals(isFree)) {
				//换种
				mIcon.setImageResource(R.drawable.inoculation_icon_10);
			}
			
			//根据接种状态，来判断显示到哪一部
			String inoculateStatus = data.getInoculateStatus(); //接种状态
			boolean vaccinate = VaccinateUtils.isVaccinate(inoculateStatus); //判断是否接种完成
			if (vaccinate) {
				//接种完成,改变两部颜色
				mName.setTextColor(Color.parseColor("#D8D8D8"));
				mNumber.setTextColor(Color.parseColor("#D8D8D8"));
				//改变接种状态图片
				if (StringUtils.isNotBlank(isFree)) {
					if ("1".equals(isFree)) {
						//免费显示灰色状态
						mIcon.setImageResource(R.drawable.inoculation_icon_free);
					}else {
						//非免费显示灰色状态
						mIcon.setImageResource(R.drawable.inoculation_icon_change);
					}
				}
			}else{
				//未接种
				mName.setTextColor(Color.parseColor("#000000"));
				mNumber.setTextColor(Color.parseColor("#000000"));
				
			}
			
			//获取名字显示到疫苗名称
			String name = data.getVaccineName();
			// A blank name is shown as empty, not as the previous row's name.
			if (StringUtils.isNotBlank(name)) {
				mName.setText(name);
			}else {
				mName.setText("");
			}
			
			//获取第几次
			//第 times针
			String timesMes = VaccinateUtils.getTimes(data.getTotalTime(), data.getTime()); //第  针
			// getTimes combines the total dose count and this dose's number. A non-empty result X
			// is shown as (X), and an empty one clears the text.
			if (StringUtils.isNotEmpty(timesMes)) {
				mNumber.setText("("+timesMes+")");
			}else {
				mNumber.setText("");
			}
			
		}
		
	}

}
