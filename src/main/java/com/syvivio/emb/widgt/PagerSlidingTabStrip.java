/*
 * Tab row for a ViewPager: setViewPager builds one equal-weight text tab per page from the
 * adapter's titles, tab clicks move the pager, and page changes recolour the tabs, scroll the row
 * and move the underline. mCurrentPosition is the shared state that updateTabs reads for colours
 * and onDraw reads for the 2 dp underline.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（页标题），点击切换页面，选中的标签变色并带下划线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private int mCurrentPosition = 0;
	private int mNormalColor = 0xFF666666;
	private int mSelectedColor = 0xFF3DA7F2;
	private Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// HorizontalScrollView skips onDraw by default; this turns it on so the underline is
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
	}

	/** 设置标签文字颜色：普通、选中 */
	public void setTextColor(int normalColor, int selectedColor) {
		mNormalColor = normalColor;
		mSelectedColor = selectedColor;
		updateTabs();
	}

	/** 绑定ViewPager，按它的适配器生成标签 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mTabsContainer.removeAllViews();
		// The pager needs its adapter set first; tabs are built from the adapter's count at this
		// moment and are not rebuilt when it changes, and any earlier tabs were removed above.
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Weight 1 with wrap_content shares the leftover width evenly on top of each tab's
			// text width.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// setOnPageChangeListener replaces any listener set on the pager the same way.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				updateTabs();
				View tab = mTabsContainer.getChildAt(position);
				if (tab != null) {
					// Scrolls so the selected tab's left edge sits at the start of the row, as far
					// as scrolling allows.
					smoothScrollTo(tab.getLeft(), 0);
				}
			}
		});
		// Syncs with the pager's current page, since onPageSelected fires only on later changes.
		mCurrentPosition = pager.getCurrentItem();
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(i == mCurrentPosition ? mSelectedColor : mNormalColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab != null) {
			mIndicatorPaint.setColor(mSelectedColor);
			canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(),
					mIndicatorPaint);
		}
	}
}
