/*
 * Row that slides its content left to reveal a delete button placed past its right edge, by
 * scrolling the group between 0 and the button's width and snapping open or shut on release. Once
 * a move goes more than 10 px sideways it takes the gesture from its children and stops the parent
 * from intercepting.
 */
package com.syvivio.emb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 左滑显示删除的条目：第一个子view是内容，第二个子view是删除按钮（在内容右边）
 */
public class SweepView extends ViewGroup {

	private View mContentView;
	private View mDeleteView;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public SweepView(Context context) {
		super(context);
	}

	public SweepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Set only after inflation, so both children must come from XML; when the view is built in
		// code these stay null.
		mContentView = getChildAt(0);
		mDeleteView = getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
		int height = mContentView.getMeasuredHeight();
		// The button gets its natural width and exactly the content's height.
		mDeleteView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = mContentView.getMeasuredWidth();
		int height = mContentView.getMeasuredHeight();
		mContentView.layout(0, 0, width, height);
		mDeleteView.layout(width, 0, width + mDeleteView.getMeasuredWidth(), height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向移动超过一点就由自己处理滑动
			if (Math.abs(ev.getX() - mDownX) > 10) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises scrollX; the value is clamped between 0 and the button width so
			// neither side overscrolls.
			int scrollX = (int) (getScrollX() + mLastX - event.getX());
			scrollTo(Math.max(0, Math.min(scrollX, mDeleteView.getMeasuredWidth())), 0);
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		// With a 200 px button, release at 120 opens fully and release at 100 closes, because the
		// test is strictly greater than half.
		case MotionEvent.ACTION_CANCEL:
			// 滑过删除按钮一半则打开，否则关闭
			open(getScrollX() > mDeleteView.getMeasuredWidth() / 2);
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** 打开或关闭删除按钮 */
	private void open(boolean open) {
		scrollTo(open ? mDeleteView.getMeasuredWidth() : 0, 0);
	}
}
