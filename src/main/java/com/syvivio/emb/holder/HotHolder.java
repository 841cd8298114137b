/*
 * Binds a community issue to a hot-list row. It uses the same home_hotlisti_tem layout as
 * HotListHolder, so refreshUI first sets which parts of that layout are visible. It then shows the
 * title and approval count and loads the first picture over a placeholder. initView must run
 * before refreshUI, because refreshUI writes to the views that initView looks up.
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

public class HotHolder extends BaseHolder<IssueVO>{

    private LinearLayout mDisplay;
    private TextView mInfo;
    private ImageView mIcon;
    private TextView mSummary;
    private TextView mNumber;
    
    /**
     * Each holder instance creates its own BitmapUtils, and refreshUI uses it to load the row
     * image into mIcon asynchronously.
     */
    private BitmapUtils mBitmap = new BitmapUtils(UIUtils.getContext());

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.home_hotlisti_tem, null);
        mInfo = (TextView) view.findViewById(R.id.tv_hotlist_info);
        mSummary = (TextView) view.findViewById(R.id.tv_hotlist_summary);
        
        mNumber = (TextView) view.findViewById(R.id.tv_hotlist_number);
        mDisplay = (LinearLayout) view.findViewById(R.id.ll_hotlist_display);
        mIcon = (ImageView) view.findViewById(R.id.iv_hotlist_icon);
        return view;
    }

    @Override
    protected void refreshUI(IssueVO data) {
        // The layout is shared with HotListHolder, so this row sets both visibilities itself: it
        // shows the display block and hides the summary, which this row never fills.
        mDisplay.setVisibility(View.VISIBLE);
        mSummary.setVisibility(View.GONE);
        String title = data.getTitle();
        Integer approvalNum = data.getApprovalNum();
        List<String> url = data.getPicUrl();
        mNumber.setText(approvalNum+"");
        mInfo.setText(title);
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder is set before any load, so a reused row never keeps the previous issue's
        // picture when this issue has none.
        mIcon.setImageResource(R.drawable.my_pic_20);
        // Only the first URL is loaded. A null or empty list leaves the placeholder in place.
        if(url!=null && url.size()>0){
            String uri = url.get(0);
            mBitmap.display(mIcon, uri);
        }
    }
       

}
