package com.syvivio.emb.holder;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.reservation.ReservationTimeVO;
import com.emiaobao.emiaobao.R;

/**
 * Each row shows a slot's time range and how many places are left, and greys out a slot with
 * nothing left.
 */
@SuppressLint("InflateParams")
public class ReservationTimeHolder extends BaseHolder<ReservationTimeVO>{
	
	private TextView mTimes;
	private TextView mBit;
	private RelativeLayout mBg;
	/** The layout's own look of a slot with places left, put back on a recycled row. */
	private Drawable mOpenBg;
	private ColorStateList mOpenTimesColor;
	
	@Override
	protected View initView() {
		View view=View.inflate(UIUtils.getContext(), R.layout.reservation_date_item, null);
		mTimes=(TextView) view.findViewById(R.id.tv_item_date_times);
		mBit=(TextView) view.findViewById(R.id.tv_item_bit);
		mBg=(RelativeLayout) view.findViewById(R.id.rl_item_bg);
		mOpenBg=mBg.getBackground();
		mOpenTimesColor=mTimes.getTextColors();
		return view;
	}

	@Override
	protected void refreshUI(ReservationTimeVO data) {
		String begin=data.getBegin();
		String end=data.getEnd();
		mTimes.setText(begin+"~"+end);
		Integer available=data.getQuantityAvailable();
		// Auto-unboxing the Integer throws a NullPointerException when the quantity is null. A
		// full slot is greyed out; any other slot gets the layout's background and text colour
		// back, so a recycled view does not keep the grey.
		if(available==0){
			mBit.setText("已满");
			mBg.setBackgroundResource(R.drawable.date_item_bg_gray);
			mTimes.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			mBit.setText("剩"+available+"位");
			mBg.setBackground(mOpenBg);
			mTimes.setTextColor(mOpenTimesColor);
		}
	}

}
