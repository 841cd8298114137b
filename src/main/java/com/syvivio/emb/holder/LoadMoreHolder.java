/*
 * Footer row of a paged list whose single Integer value selects which feedback view is shown.
 * initView inflates item_load_more and lets ViewUtils.inject fill the two annotated views.
 * refreshUI then maps STATE_LOADING to the loading view, STATE_ERROR to the retry view, and
 * STATE_EMPTY to neither. The error view's click listener is supplied from outside through
 * setOnErrorClickListener, and getCurrentState reports the last state value.
 */
package com.syvivio.emb.holder;

import android.view.View;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 底部加载更多
 */
public class LoadMoreHolder extends BaseHolder<Integer> {

    //加载更多布局
    @ViewInject(R.id.item_loadmore_container_loading)
    private View mLoadingView;
    //加载下一页不成功布局
    @ViewInject(R.id.item_loadmore_container_retry)
    private View mErrorView;

    //记录正在加载
    public static final int STATE_LOADING = 0; 
    //记录加载失败
    public static final int STATE_ERROR = 1;
    //记录加载结果为空
    public static final int STATE_EMPTY = 2;
    
    /**
     * Injection fills mLoadingView and mErrorView, so it must happen before refreshUI or
     * setOnErrorClickListener touch them.
     */
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_load_more, null);
        //注入该类中的view
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * data must be non-null, since the switch unboxes it. A value outside 0 to 2 matches no case
     * and leaves both views unchanged.
     */
    @Override
    protected void refreshUI(Integer data) {
        //data表示不同的加载状态 ,直接选择显示隐藏
        switch (data) {
        case STATE_LOADING:
            //查询更多的视图
            mLoadingView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            break;
        case STATE_ERROR:
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            break;
        // An empty result hides both views, so the footer shows nothing.
        case STATE_EMPTY:
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            break;
        }
        
    }
    
 // 加载下一页的错误页面的响应
    public void setOnErrorClickListener(View.OnClickListener onErrorClickListener) {
        // 重新加载 需点击
        mErrorView.setOnClickListener(onErrorClickListener);
    }
    
    /**
     * Returns mData, the value inherited from BaseHolder, as an int. Callers can compare it with
     * the STATE_ constants.
     */
    public int getCurrentState() {
        return mData;
    }

}
