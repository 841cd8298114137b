/*
 * Draws the selected string at the centre with its neighbours above and below, and changes the
 * selection as the finger drags. Drag distance accumulates in mMoved; each full item height
 * crossed steps one item through moveTo, which keeps the index inside the list, redraws and tells
 * the listener. setSelected stores any index without notifying, and onDraw skips rows outside the
 * list.
 */
package com.syvivio.emb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：选中项显示在中间，上下各显示一项，上下拖动切换选中项
 */
public class PicherView extends View {

	/** 选中项变化的监听 */
	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mData = new ArrayList<String>();
	private int mSelected = 0;
	private onSelectListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTextSize;
	private float mItemHeight;
	private float mLastY;
	private float mMoved;

	public PicherView(Context context) {
		this(context, null);
	}

	public PicherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		// Each row is 2.5 text heights, and three rows give the desired height in onMeasure.
		mItemHeight = mTextSize * 2.5f;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		mData = data;
		invalidate();
	}

	/** 选中第selected项 */
	public void setSelected(int selected) {
		mSelected = selected;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (mItemHeight * 3), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		for (int i = -1; i <= 1; i++) {
			int index = mSelected + i;
			if (index < 0 || index >= mData.size()) {
				continue;
			}
			boolean selected = i == 0;
			mPaint.setTextSize(selected ? mTextSize : mTextSize * 0.8f);
			mPaint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
			// Subtracting half of descent plus ascent centres the glyphs on the row's centre line,
			// since ascent is negative.
			float y = centerY + i * mItemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mData.get(index), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mMoved = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mMoved += event.getY() - mLastY;
			mLastY = event.getY();
			// 每拖过一项的高度切换一项：向上拖选下一项，向下拖选上一项
			while (Math.abs(mMoved) >= mItemHeight) {
				// With an item height of 100, a drag of +250 steps back twice and carries +50 into
				// the next move; at either end moveTo ignores the step, but the distance is still
				// used up.
				int step = mMoved > 0 ? -1 : 1;
				mMoved += step * mItemHeight;
				moveTo(mSelected + step);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void moveTo(int index) {
		if (index < 0 || index >= mData.size() || index == mSelected) {
			return;
		}
		mSelected = index;
		invalidate();
		if (mListener != null) {
			// The listener receives the item's text, not its index.
			mListener.onSelect(mData.get(mSelected));
		}
	}
}
