/*
 * "Look" tab page that titles the shared bar, hides the menu button and puts the root view of a
 * LookFrameLayout into the content area. A new frame layout is built on every initData call.
 */
package com.syvivio.emb.base.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syvivio.emb.base.TabBasePager;
import com.syvivio.emb.framelayout.LookFrameLayout;

/**
 * “看看”标签页
 * 
 *
 */
public class TabLookPager extends TabBasePager{
	
	/**
	 * Log tag naming this page.
	 */
	protected static final String TAG = "TabLookPager";


	public TabLookPager(Context context) {
		super(context);
	}
	
	@Override
	public void initData() {
		//修改标题
		mTvTitle.setText("看看");
		//隐藏菜单按钮
		mIvMenu.setVisibility(View.GONE);
		LookFrameLayout lookframeLayout = new LookFrameLayout(mContext);
		View rootView = lookframeLayout.getRootView();
		// The body fills the whole content container.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		//多次加载问题解决
		mContentContainer.removeAllViews();
		// Clearing the container first means repeated initData calls replace the body instead of
		// stacking views.
		mContentContainer.addView(rootView, layoutParams);
	}

}
