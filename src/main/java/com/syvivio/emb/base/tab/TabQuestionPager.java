/*
 * "Question" tab page that sets the title, hides the menu button and shows the root view of a new
 * QuestionFrameLayout across the whole content area. Each initData call swaps in a fresh body.
 */
package com.syvivio.emb.base.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syvivio.emb.base.TabBasePager;
import com.syvivio.emb.framelayout.QuestionFrameLayout;

/**
 * “问问”标签页
 * 
 *
 */
public class TabQuestionPager extends TabBasePager {

	public TabQuestionPager(Context context) {
		super(context);
	}
	
	@Override
	public void initData() {
		//修改标题
		mTvTitle.setText("问问");
		//隐藏菜单按钮
		mIvMenu.setVisibility(View.GONE);
		QuestionFrameLayout questionFrameLayout = new QuestionFrameLayout(mContext);
		View rootView = questionFrameLayout.getRootView();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		//多次加载问题解决
		mContentContainer.removeAllViews();
		// Added after removeAllViews, so the container holds only the newest question view.
		mContentContainer.addView(rootView, layoutParams);
	}

}
