/*
 * Title bar that inflates a fixed layout into itself and exposes the back button, title and two
 * optional right-side texts through setters and getters. Screens set the title, attach click
 * listeners and toggle visibility; hidden items use GONE, so they take no space.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

/**
 * 通用标题栏：左边返回，中间标题，右边按钮（默认隐藏）和“我的问题”（默认隐藏）
 */
public class NormalTopBar extends RelativeLayout {

	private LinearLayout mBack;// 返回
	private TextView mTvTitle;// 标题
	private TextView mTvVaccinate;// 右边按钮
	private TextView mTvMyquestion;// 我的问题

	public NormalTopBar(Context context) {
		this(context, null);
	}

	public NormalTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background set in XML is kept; only a view without one is painted white.
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		// Inflating with this view as root adds the layout's views as its children, which lets the
		// findViewById calls below find them; the layout must contain all four ids.
		View.inflate(context, R.layout.normal_top_bar, this);
		mBack = (LinearLayout) findViewById(R.id.bar_back);
		mTvTitle = (TextView) findViewById(R.id.bar_title);
		mTvVaccinate = (TextView) findViewById(R.id.bar_vaccinate);
		mTvMyquestion = (TextView) findViewById(R.id.bar_myquestion);
	}

	/** 设置标题 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/** 返回按钮 */
	public LinearLayout getBackView() {
		return mBack;
	}

	public void setOnBackListener(View.OnClickListener listener) {
		mBack.setOnClickListener(listener);
	}

	public void setBackVisibility(boolean show) {
		mBack.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 右边按钮 */
	public TextView getViewVaccinate() {
		return mTvVaccinate;
	}

	/** 右边按钮（同getViewVaccinate） */
	public View getActionView() {
		return mTvVaccinate;
	}

	public void setVaccinateVisibility(boolean show) {
		mTvVaccinate.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 我的问题 */
	public void setMyquestionVisibility(boolean show) {
		mTvMyquestion.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setMyquestionListener(View.OnClickListener listener) {
		mTvMyquestion.setOnClickListener(listener);
	}
}
