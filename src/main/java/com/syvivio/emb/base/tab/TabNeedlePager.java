/*
 * Home tab page that shows the left tree button and wires both title-bar buttons, opening
 * MyReservationUI from the left one and RelateUI from the plus one. The body is the root view of a
 * new PreventFrameLayout placed in the content area.
 */
package com.syvivio.emb.base.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.syvivio.emb.MyReservationUI;
import com.syvivio.emb.RelateUI;
import com.syvivio.emb.base.TabBasePager;
import com.syvivio.emb.framelayout.PreventFrameLayout;

/**
 * “首页”标签页
 * 
 *
 */
public class TabNeedlePager extends TabBasePager {

	public TabNeedlePager(Context context) {
		super(context);
	}
	
	@Override
	public void initData() {
		//修改标题
		mTvTitle.setText("首页");
		//显示树木按钮
		mLtree.setVisibility(View.VISIBLE);
		// Both button layouts are made focusable and enabled so they receive clicks.
		mLtree.setFocusable(true);
		mLtree.setEnabled(true);
		mLadds.setFocusable(true);
		mLadds.setEnabled(true);
		PreventFrameLayout preventFrameLayout = new PreventFrameLayout(mContext);
		View rootView = preventFrameLayout.getRootView();
		// The body fills the container.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		//多次加载问题解决
		mContentContainer.removeAllViews();
		//左按钮的点击事件
		mLtree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("左侧按钮被点击了");
				//跳转到我的预约界面
				Intent intent1 = new Intent(mContext, MyReservationUI.class);
				mContext.startActivity(intent1);
			}
		});
		//加号右侧的按钮
		mLadds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("加号右侧的按钮被点击了");
				//跳转到关联界面
				Intent intent1 = new Intent(mContext, RelateUI.class);
				mContext.startActivity(intent1);
			}
		});
		// The body is added only after the container is cleared and both listeners are set. Each
		// setOnClickListener call replaces the old listener, so calling initData again leaves one
		// handler per button.
		mContentContainer.addView(rootView, layoutParams);
	}

}
