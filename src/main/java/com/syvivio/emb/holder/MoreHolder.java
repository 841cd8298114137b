/*
 * Binds a community issue to a recommendation row. refreshUI hides the display block and the
 * summary, loads the issue's first picture over a fixed placeholder, and sets the title. The cost
 * views are looked up but never written here. initView must run before refreshUI, because
 * refreshUI writes to the views that initView looks up.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MoreHolder extends BaseHolder<IssueVO>{
    private LinearLayout mDisplay;
    private TextView mInfo;
    private ImageView mIcon;
    private TextView mSummary;
    private TextView mCost;
    private TextView mCost2;
    
    /**
     * Each holder instance creates its own BitmapUtils for loading the row picture.
     */
    private BitmapUtils mBitmap = new BitmapUtils(UIUtils.getContext());
    

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.more_recommend_tem, null);
        mIcon = (ImageView) view.findViewById(R.id.iv_more_icon);
        mInfo = (TextView) view.findViewById(R.id.tv_more_info);
        mSummary = (TextView) view.findViewById(R.id.tv_more_summary);
        mCost = (TextView) view.findViewById(R.id.tv_more_cost);
        mCost2 = (TextView) view.findViewById(R.id.tv_more_cost2);
        mDisplay = (LinearLayout) view.findViewById(R.id.ll_more_display);
        return view;
    }

    @Override
    protected void refreshUI(IssueVO data) {
        // Both are hidden on every binding, so the row shows only the icon and the title text.
        mDisplay.setVisibility(View.GONE);
        mSummary.setVisibility(View.GONE);
        List<String> url = data.getPicUrl();
        String articleTitle = data.getTitle();
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder is shown first and stays when the picture list is null or empty.
        // Otherwise only the first URL is loaded.
        mIcon.setImageResource(R.drawable.nomol_15);
        if(url!=null && url.size()>0){
            String uri = url.get(0);
            mBitmap.display(mIcon, uri);
        }
        // A null title leaves mInfo with whatever text it already had.
        if(articleTitle!=null){
            mInfo.setText(articleTitle);
        }
    }
       

}
