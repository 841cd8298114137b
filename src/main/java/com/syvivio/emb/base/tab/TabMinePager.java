/*
 * "Mine" tab page that sets the title, hides the menu button and fills the content area with the
 * root view of a new MySettingFrameLayout. Each initData call replaces the previous body.
 */
package com.syvivio.emb.base.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syvivio.emb.base.TabBasePager;
import com.syvivio.emb.framelayout.MySettingFrameLayout;

/**
 * “我的”标签页
 * 
 *
 */
public class TabMinePager extends TabBasePager {

	public TabMinePager(Context context) {
		super(context);
	}
	
	@Override
	public void initData() {
		//修改标题
		mTvTitle.setText("我的");
		//隐藏菜单按钮
		mIvMenu.setVisibility(View.GONE);
		MySettingFrameLayout myFrameLayout = new MySettingFrameLayout(mContext);
		View rootView = myFrameLayout.getRootView();
		// The settings body fills the container both ways.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		//多次加载问题解决
		mContentContainer.removeAllViews();
		// Added only after removeAllViews, so calling initData again leaves one child.
		mContentContainer.addView(rootView, layoutParams);
	}

}
