/*
 * Stacks a loading view, an error view and an empty view into this frame when it is built, and
 * shows one at a time according to mCurrentState. A success view is added later, built by the
 * subclass. loadData sets the state to loading and asks for a refresh. It then hands a
 * LoadDataTask to the long pool of ThreadPoolManager. The task calls onLoadingData on the pool
 * thread, stores the state of the returned result and asks for another refresh. Every refresh goes
 * through UIUtils.post. The retry button on the error view calls loadData again.
 */
package com.syvivio.emb.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvivio.emb.concurrent.ThreadPoolManager;
import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;

/**
 *
 * UI加载基类
 *
 */
public abstract class LoadingUI extends FrameLayout {
	//初始化
	private static final int STATE_NONE = 0;
	//正在加载
	private static final int STATE_LOADING = 1;
	//加载错误
	private static final int STATE_ERROR = 2;
	//数据为空
	private static final int STATE_EMPTY = 3;
	//加载成功
	private static final int STATE_SUCCESS = 4;
	private View mSuccessView;
	private View mLoadingView;
	private View mErrorView;
	private View mEmptyView;
	private TextView mRetryBtn;
	/**
	 * updateUI treats STATE_NONE like STATE_LOADING, so the loading view already shows before
	 * loadData is first called.
	 */
	private int mCurrentState = STATE_NONE;

	public LoadingUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoadingUI(Context context) {
		this(context, null);
	}

	// 初始化界面
	private void initView() {
		if (mLoadingView == null) {
			mLoadingView = View.inflate(getContext(), R.layout.pager_loading2, null);
			addView(mLoadingView);
		}
		if (mErrorView == null) {
			mErrorView = View.inflate(getContext(), R.layout.pager_error, null);
			addView(mErrorView);
			mRetryBtn = (TextView) mErrorView.findViewById(R.id.error_btn_retry);
			// The retry button only shows in the error state, so loadData's guard passes here and
			// a new task is started.
			mRetryBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重新加载数据
					loadData();
				}
			});
		}
		if (mEmptyView == null) {
			mEmptyView = View.inflate(getContext(), R.layout.pager_empty, null);
			addView(mEmptyView);
		}
		// The first refresh is posted rather than run inline, so it happens after the constructor
		// returns.
		safeUpdateUI();
	}

	// 确保主线程运行
	private void safeUpdateUI() {
		UIUtils.post(new Runnable() {
			@Override
			public void run() {
				updateUI();
			}
		});
	}

	// 更新界面
	private void updateUI() {
		mLoadingView.setVisibility(mCurrentState == STATE_NONE || mCurrentState == STATE_LOADING ? VISIBLE : GONE);
		mErrorView.setVisibility(mCurrentState == STATE_ERROR ? VISIBLE : GONE);
		mEmptyView.setVisibility(mCurrentState == STATE_EMPTY ? VISIBLE : GONE);
		// The subclass builds the success view only the first time the state becomes success, and
		// the view is then reused. Being added last, it sits on top of the other children in the
		// frame.
		if (mSuccessView == null && mCurrentState == STATE_SUCCESS) {
			mSuccessView = onInitSuccessView();
			addView(mSuccessView);
		}

		if (mSuccessView != null) {
			mSuccessView.setVisibility(mCurrentState == STATE_SUCCESS ? VISIBLE : GONE);
		}
	}

	/**
	 * 对外提供获取数据是否成功
	 */
	public enum LoadedResult {
		/**
		 * Each constant carries one of the private state codes, so a subclass result maps straight
		 * onto mCurrentState. No constant exists for the none or loading states.
		 */
		ERROR(STATE_ERROR), SUCCESS(STATE_SUCCESS), EMPTY(STATE_EMPTY);
		private int state;

		LoadedResult(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// After one success, later calls do nothing. An ERROR or EMPTY result allows a reload,
		// which goes ERROR, then LOADING with a new task.
		if (mCurrentState != STATE_SUCCESS) {// 加载成功, 就不再加载了
			mCurrentState = STATE_LOADING;
			safeUpdateUI();
			// 创建异步任务
			LoadDataTask task = new LoadDataTask();
			// 加入到线程池中运行
			ThreadPoolManager.getInstance().getLongPool().execute(task);
		}
	}

	/**
	 * 异步加载数据
	 */
	class LoadDataTask implements Runnable {

		@Override
		public void run() {
			// onLoadingData runs on the pool thread, so it may block but should not touch views.
			// getState is called on whatever it returns.
			LoadingUI.LoadedResult state = onLoadingData();
			mCurrentState = state.getState();
			safeUpdateUI();
		}
	}

	/**
	 * 加载数据
	 *
	 * @return 加载结果
	 */
	public abstract LoadingUI.LoadedResult onLoadingData();

	/**
	 * 初始化成功界面
	 *
	 * @return 成功界面
	 */
	public abstract View onInitSuccessView();

}
