/*
 * Base for the main tab pages, which inflates the shared title bar and content layout and keeps
 * references to its title, buttons and content container. Each subclass fills these in initData.
 * The constructor does not call initData, so the owner must call it after building the page and
 * before showing it.
 */
package com.syvivio.emb.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;

public abstract class TabBasePager {

	protected View mRootView;
	protected Context mContext;


	protected TextView mTvTitle;
	protected ImageView mIvMenu;

	public LinearLayout mLtree;
	protected ImageView mTress;

	public LinearLayout mLadds;

	protected FrameLayout mContentContainer;

	protected ImageButton mIvListOrGrid;

	public TabBasePager(Context context) {
		this.mContext = context;
		// Only the layout is built here, and the widgets stay in their default layout state until
		// initData runs.
		mRootView = initView();

	}

	/**初始化布局*/
	private View initView() {
		View view = View.inflate(mContext, R.layout.tab_base_pager, null);
		mTvTitle = (TextView) view.findViewById(R.id.title_bar_tv_title);

		// The two button layouts are public, so code outside the page can reach them as well as
		// subclasses.
		mLtree = (LinearLayout) view.findViewById(R.id.ll_button_trees);//左边树的布局
	    mLadds = (LinearLayout) view.findViewById(R.id.ll_button_adds);//加号的布局

		mIvMenu = (ImageView) view.findViewById(R.id.title_bar_iv_add);// 菜单按钮
	    mTress = (ImageView) view.findViewById(R.id.title_bar_iv_tree);// 树木按钮


		// Subclasses place their page body in this container, under the title bar.
		mContentContainer = (FrameLayout) view
				.findViewById(R.id.tab_base_content_container);

		return view;
	}

	/**初始化数据,子类可以重写*/
	public void initData() {

	}

	/**获取布局*/
	public View getRootView() {
		return mRootView;
	}

}
