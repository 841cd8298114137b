/*
 * Binds a look article to a row of the shared home_hotlisti_tem layout. refreshUI fills the title
 * and summary and loads the article's first image over a placeholder with BitmapUtils. It does not
 * change the visibility of the display block or the summary, so it relies on the layout's own
 * defaults for them. HotHolder, by contrast, sets both.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HotListHolder extends BaseHolder<LookArticleVO>{

    private LinearLayout mDisplay;
    private TextView mInfo;
    private ImageView mIcon;
    private TextView mSummary;
    private TextView mNumber;
    
    /**
     * Each holder instance creates its own BitmapUtils, and refreshUI uses it to load the article
     * image asynchronously into mIcon.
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
    protected void refreshUI(LookArticleVO data) {
        String title = data.getArticleTitle();
        String summary = data.getSummary();
        List<String> url = data.getArticleUrl();
        data.getTagList();
        mInfo.setText(title);
        mSummary.setText(summary);
        // The placeholder is set before the load, so a reused row does not keep the previous
        // article's image when this article has no URL.
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIcon.setImageResource(R.drawable.my_pic_20);
        // Only the first image URL is used. A null or empty list leaves the placeholder.
        if(url!=null && url.size()>0){
            String uri = url.get(0);
            mBitmap.display(mIcon, uri);
        }
    }
       

}
