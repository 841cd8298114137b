/*
 * Configures handmark pull-to-refresh widgets and turns their refresh events into calls on this
 * class's own listener interfaces. Each configure method sets the widget's mode, then installs a
 * handler for when a refresh fires. The handler puts DateUtils.getNowShortCDateString() into the
 * last-updated label, rewrites the pull, release and refreshing labels for the direction, and
 * calls the matching listener. The listener fields are read only when a refresh fires, so a setter
 * may be called before or after the configure method. A null listener still gets the labels
 * updated but no callback.
 */
package com.syvivio.emb.utils;

import android.content.Context;
import android.widget.ListView;
import android.widget.ScrollView;

import com.syvivio.emb.utils.date.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullRefreshUtils {
	
	/**
	 * Receives both directions for a ListView set up by PullRefreshData: onRefreshing for a pull
	 * from the top, onLoadingMore for a pull from the bottom.
	 */
	private OnRefreshListener mListener;
	private OnScroolViewRefreshListener mScroolViewListener;
	/**
	 * Shared by PullDownRefreshData and PullDownUpRefreshData; the callback carries no direction,
	 * so the receiver learns it only from which method configured the widget.
	 */
	private OnRefreshDataListener DataListener;
	
	/**
	 * 为ListView同时设置下拉刷新和上拉加载
	 * 下拉时回调OnRefreshListener.onRefreshing()，上拉时回调OnRefreshListener.onLoadingMore()
	 * 
	 * @param mListView
	 * @param context
	 */
		public void PullRefreshData(final PullToRefreshListView mListView,Context context){
		// BOTH lets the user pull from either end; the handler below tells the two apart with
		// getCurrentMode().
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String nowDate = DateUtils.getNowShortCDateString();
			// PULL_FROM_START is the top pull: the labels switch to refresh wording and
			// mListener.onRefreshing runs.
			if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 下拉刷新
				mListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 下拉刷新
				mListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");// 下拉刷新
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"最后更新时间:" + nowDate);
				if(mListener!=null){
					mListener.onRefreshing();
				}
			}
			// A separate if rather than else: a mode that is neither start nor end updates no
			// labels and fires no callback.
			if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 正在加载
				mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 上拉加载更多
				mListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 释放开始加载
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后加载时间:" + nowDate);
				if(mListener!=null){
				mListener.onLoadingMore();
				}
			}
			}
		});
	}
	/**只为ListView设置下拉刷新
	 * 
	 * @param mListView
	 * @param context
	 */
	public void PullDownRefreshData(final PullToRefreshListView mListView,Context context){
		// Only the top end responds, so every refresh here is a reload and goes to DataListener.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String nowDate = DateUtils.getNowShortCDateString();
				// 下拉刷新操作
				mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + nowDate);
				mListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 刷新时
				mListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");// 下来达到一定距离时，显示的提示
				if (DataListener != null) {
					DataListener.onRefreshData();
				}
			}
		});
	}
	
	/**只为ListView设置上拉加载
	 * 
	 * @param mListView
	 * @param context
	 */
		public void PullDownUpRefreshData(final PullToRefreshListView mListView,Context context){
		// Only the bottom end responds; the labels use load-more wording, and the same
		// DataListener.onRefreshData callback fires as in the pull-down-only setup.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String nowDate = DateUtils.getNowShortCDateString();
				mListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 正在加载
				mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 上拉加载更多
				mListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 释放开始加载
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后加载时间:" + nowDate);
				if(DataListener!=null){
				DataListener.onRefreshData();
				}
			}
		});
	}
	/**给ScrollView设置下拉刷新和上拉加载
	 * 
	 * @param mSv
	 * @param context
	 */
		public void pullScrollViewRefresh(final PullToRefreshScrollView mSv,Context context){
		// Same two-way scheme as PullRefreshData but for a ScrollView, reporting to
		// mScroolViewListener: a top pull calls onScroolViewRefreshData, a bottom pull calls
		// onScroolViewLoadingMore.
		mSv.setMode(PullToRefreshBase.Mode.BOTH);
		mSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			String nowDate = DateUtils.getNowShortCDateString();
			if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
				mSv.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");// 下拉刷新
				mSv.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 下拉刷新
				mSv.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");// 下拉刷新
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"最后更新时间:" + nowDate);
				if(mScroolViewListener!=null){
					mScroolViewListener.onScroolViewRefreshData();
				}
			}
			if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
				mSv.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 正在加载
				mSv.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 上拉加载更多
				mSv.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 释放开始加载
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后加载时间:" + nowDate);
				if(mScroolViewListener!=null){
					mScroolViewListener.onScroolViewLoadingMore();
					
				}
			}
		}
	});
	}
	
	public void setOnRefreshListener(OnRefreshListener listener){
		mListener = listener;
	}
	
	public void setOnScroolViewRefreshListener(OnScroolViewRefreshListener scroolViewListener){
		mScroolViewListener = scroolViewListener;
	}
	
	public void setonRefreshDataListener(OnRefreshDataListener listener){
		DataListener = listener;
	}
	
	public interface OnRefreshListener{
		/**下拉刷新时回调
		 * 
		 */
		void onRefreshing();
		/**上拉加载时回调
		 * 
		 */
		void onLoadingMore();
	}
	
	public interface OnScroolViewRefreshListener{
		/**下拉刷新时回调
		 * 
		 */
		void onScroolViewRefreshData();
		/**上拉加载时回调
		 * 
		 */
		void onScroolViewLoadingMore();
	}
	/**只有单向刷新（仅下拉或仅上拉）时的回调
	 * 
	 *
	 */
	public interface OnRefreshDataListener{
		
		/**
		 * Fired for every refresh of a single-direction ListView, whichever end it comes from.
		 */
		void onRefreshData();
	}
}
