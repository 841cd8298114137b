/*
 * Base page that puts a LoadingPager into the content area of the shared tab layout. The loading
 * pager calls back into this class: onLoadData fetches data and returns a state, and onSuccessView
 * builds the view shown for a successful load. Loading starts only when loadData is called.
 * checkState turns fetched data into a load state.
 */
package com.syvivio.emb.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

import java.util.List;
import java.util.Map;

/**
 * 所有页面的基类
 * 
 * 
 */
public abstract class TabBasePager1 {

	protected View mRootView;
	protected Context mContext;
	protected TextView mTvTitle;
	protected ImageButton mIvMenu;
	protected FrameLayout mContentContainer;

	protected ImageButton mIvListOrGrid;//listview和GridView的切换按钮

	public TabBasePager1(Context context) {
		mContext = context;
		// initView also calls initTitle, so subclass overrides of initTitle run before subclass
		// field initializers.
		this.mRootView = initView();

	}

	/**初始化布局*/
	private View initView() {
		View view = View.inflate(mContext, R.layout.tab_base_pager, null);
		mTvTitle = (TextView) view.findViewById(R.id.title_bar_tv_title);
		mIvMenu = (ImageButton) view.findViewById(R.id.title_bar_iv_add);
		// 主体内容
		mContentContainer = (FrameLayout) view
				.findViewById(R.id.tab_base_content_container);
		// The title is set before the content pager is added.
		initTitle();
		initContentView();
		return view;
	}
	
	/**初始化内容*/
	private void initContentView() {
		// mPager has no initializer, so it is null when the constructor reaches this point.
		if (mPager == null) {
			// The pager is built with the context from UIUtils, not the page's own context.
			mPager = new LoadingPager(UIUtils.getContext()) {
				protected LoadingPager.LoadedResult onStartLoadData() {
					return TabBasePager1.this.onLoadData();
				} ;

				protected View onCreateSuccessView() {
					return TabBasePager1.this.onSuccessView();
				}
			};
		} else {
			// A view can have only one parent, so an existing pager is detached before addView,
			// which would otherwise throw.
			ViewParent parent = mPager.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mPager);
			}
		}
		mContentContainer.addView(mPager);
	}


	public void loadData(){
		if(mPager!=null){
			// Does nothing if no pager has been created.
			mPager.loadData();
		}
	}
	
	/**返回显示的view*/
	protected abstract  View onSuccessView();

	/**加载数据*/
	protected abstract LoadingPager.LoadedResult onLoadData();

	/**检测data的结果*/
	protected LoadingPager.LoadedResult checkState(Object data) {
		// Returns EMPTY for null and for an empty List or Map, and SUCCESS for anything else. For
		// example, a list of 3 items gives SUCCESS, and a Map with no entries gives EMPTY.
		if (data == null) {
			return  LoadingPager.LoadedResult.EMPTY;
		}
		// 当values存在，则有可能是空的list
		if (data instanceof List) {
			if (((List) data).size() == 0) {
				return LoadingPager.LoadedResult.EMPTY;
			}
		}
		// 当values存在，则有可能是空的Map
		if (data instanceof Map) {
			if (((Map) data).size() == 0) {
				return LoadingPager.LoadedResult.EMPTY;
			}
		}
		return LoadingPager.LoadedResult.SUCCESS;
	}

	// 初始化标题，子类可以重写
	protected void initTitle() {

	}

	public View getRootView() {
		return mRootView;
	}


	/**动态包裹view*/
	protected LoadingPager mPager;

}
