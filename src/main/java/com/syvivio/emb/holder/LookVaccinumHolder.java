/*
 * Binds a look article to a science-list row. refreshUI loads the first article image over a
 * loading placeholder, fills the title and summary, and turns the article's tag list into at most
 * two tag labels. The number of tags decides how many labels are visible, so a reused row never
 * shows stale tags from its previous article. initView must run before refreshUI, because
 * refreshUI writes to the views that initView looks up.
 */
package com.syvivio.emb.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class LookVaccinumHolder extends BaseHolder<LookArticleVO>{
    private TextView mTitle;
    private TextView mContent;
    private ImageView mIcon;
    private TextView mJingdian;
    private TextView mJinghua;
    
    /**
     * Each holder instance creates its own BitmapUtils for loading the article image into mIcon.
     */
    private BitmapUtils mBitmap = new BitmapUtils(UIUtils.getContext());

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.look_science_item, null);
        mTitle = (TextView) view.findViewById(R.id.tv_look_title);
        mContent = (TextView) view.findViewById(R.id.tv_look_content);
        mJingdian = (TextView) view.findViewById(R.id.tv_science_jingdian);
        mJinghua = (TextView) view.findViewById(R.id.tv_science_jinghua);
        mIcon = (ImageView) view.findViewById(R.id.iv_look_icon);
        return view;
    }

    @Override
    protected void refreshUI(LookArticleVO data) {
        String articleTitle = data.getArticleTitle();
        String summary = data.getSummary();
        List<String> articleUrl = data.getArticleUrl();
        List<String> tagList = data.getTagList();
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set before loading, and it stays if the URL list is null or empty.
        // Only the first URL is loaded.
        mIcon.setImageResource(R.drawable.loading_pic);
        if(articleUrl!=null && articleUrl.size()>0){
            String uri = articleUrl.get(0);
            mBitmap.display(mIcon, uri);
        }
        mTitle.setText(articleTitle);
        mContent.setText(summary);
        // Two or more tags show the first two, so ["a","b","c"] shows a and b. A single tag ["a"]
        // shows a and hides the second label. A null or empty list hides both labels.
        if(tagList!=null && tagList.size()>0){
            if(tagList.size()>=2){
                mJingdian.setVisibility(View.VISIBLE);
                mJinghua.setVisibility(View.VISIBLE);
                String jingdian = tagList.get(0);
                String jinghua = tagList.get(1);
                mJingdian.setText(jingdian);
                mJinghua.setText(jinghua);
            }else{
            mJingdian.setVisibility(View.VISIBLE);
            mJinghua.setVisibility(View.GONE);
            String jingdian = tagList.get(0);
            mJingdian.setText(jingdian);
            }
        }else{
            mJingdian.setVisibility(View.GONE);
            mJinghua.setVisibility(View.GONE);
        } 
    }
       

}
