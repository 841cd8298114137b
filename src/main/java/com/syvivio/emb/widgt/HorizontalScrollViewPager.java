/*
 * ViewPager that stops its parent from intercepting while a gesture is mostly horizontal, so
 * vertical scrolls still reach the parent.
 */
package com.syvivio.emb.widgt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可上下滑动的父控件里的ViewPager：横向滑动时父控件不拦截
 */
public class HorizontalScrollViewPager extends ViewPager {

	private float mDownX;
	private float mDownY;

	public HorizontalScrollViewPager(Context context) {
		super(context);
	}

	public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Blocks the parent at first, so it cannot claim the gesture before any direction is
			// known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Ties go to the pager: a move with dx equal to dy keeps the parent blocked.
			getParent().requestDisallowInterceptTouchEvent(dx >= dy);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
