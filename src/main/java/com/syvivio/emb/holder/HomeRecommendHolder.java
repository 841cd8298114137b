/*
 * Fills one section of the home recommendations from a HomeRecommendedVO: the label as its
 * heading, a "more" row that opens MoreRecommendUI with the section's id, type and label, and an
 * embedded list chosen by type. The look type lists LookArticleVO items through HotAdapter and
 * HotListHolder and opens ArticleDetail on a tap. The ask type lists IssueVO items through
 * ParentsAdapter and HotHolder and opens CommunityDetailUI. The static
 * PreventFrameLayout.STATUS_REFRESH is cleared before opening MoreRecommendUI or ArticleDetail,
 * but the ask branch leaves it alone.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.ArticleDetail;
import com.syvivio.emb.MoreRecommendUI;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.domain.enums.HomeHotTypeEnums;
import com.syvivio.emb.framelayout.PreventFrameLayout;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.view.ListViewForScrollView;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.home.HomeRecommendedVO;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;

import java.util.List;

public class HomeRecommendHolder extends BaseHolder<HomeRecommendedVO> {

    protected static final String TAG = "HomeRecommendHolder";
    private TextView mTitle;
    private ListViewForScrollView mListView;
    private RelativeLayout mRe3;

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.prevent_home_content_listview,null);
        mTitle = (TextView)view.findViewById(R.id.tv_prevent_listview_parents);
        mListView = (ListViewForScrollView)view.findViewById(R.id.lv_prevent_home_listView2);
        mRe3 = (RelativeLayout)view.findViewById(R.id.rl_prevent_listview_re3);
        return view;
    }

    @Override
    protected void refreshUI(HomeRecommendedVO data) {
        // Declared final because the click listeners below capture them; each listener keeps the
        // values from this call.
        final String label = data.getLabel();
        final String type = data.getType();
        mTitle.setText(label);
        final Long id = data.getId();
        mRe3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreventFrameLayout.STATUS_REFRESH = false;
                Intent intent = new Intent(UIUtils.getContext(),MoreRecommendUI.class);
                // Started from UIUtils.getContext(); Android needs FLAG_ACTIVITY_NEW_TASK whenever
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",id);
                intent.putExtra("type",type);
                intent.putExtra("label",label);
                UIUtils.getContext().startActivity(intent);
            }
        });
        // A type that matches neither value, or a null or empty item list, leaves the list's
        // adapter and item listener as they were.
        if(HomeHotTypeEnums.HOMEHOT_TYPE_LOOK.getType().equals(type)){
            final List<LookArticleVO> lookArticleVOList = data.getLookArticleVOList();
            if(lookArticleVOList != null && lookArticleVOList.size() > 0) {
                // A divider height of 0 removes the gaps between rows.
                mListView.setDividerHeight(0);
                mListView.setAdapter(new HotAdapter(lookArticleVOList));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps at a position at or past the list size are ignored; the list
                        // checked is the one captured from this call.
                        if(position < lookArticleVOList.size()){
                            PreventFrameLayout.STATUS_REFRESH = false;
                            LookArticleVO articleVO = lookArticleVOList.get(position);
                            Long articleId = articleVO.getArticleId();
                            String title = articleVO.getArticleTitle();
                            Intent intent = new Intent(UIUtils.getContext(), ArticleDetail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // ArticleDetail gets the article's own id and title as extras, not the
                            // section id.
                            intent.putExtra("articleId",articleId);
                            intent.putExtra("title",title);
                            UIUtils.getContext().startActivity(intent);
                        }
                    }
                });


            }
        }else if(HomeHotTypeEnums.HOMEHOT_TYPE_ASK.getType().equals(type)){
            final List<IssueVO> voList = data.getArticleVOList();
            if(voList != null && voList.size() > 0) {
                mListView.setDividerHeight(0);
                mListView.setAdapter(new ParentsAdapter(voList));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(position < voList.size()){
                            IssueVO issueVO = voList.get(position);
                            Intent intent = new Intent(UIUtils.getContext(), CommunityDetailUI.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bd = new Bundle();
                            // The IssueVO is passed serialized in a Bundle under "bundle", the
                            // same keys AskMineItemHolder.toDetail uses, but without its flag
                            // extra.
                            bd.putSerializable("issueVO",issueVO);
                            intent.putExtra("bundle",bd);
                            UIUtils.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }


    }
    /**
     * Adapter for question rows; every position gets a new HotHolder, whatever its index.
     */
    class ParentsAdapter extends SuperBaseAdapter<IssueVO>{

        public ParentsAdapter(List<IssueVO> bean) {
            super(bean);
        }

        @Override
        protected BaseHolder<IssueVO> getItemHolder(int position) {
            return new HotHolder();
        }
    }


    /**
     * Adapter for article rows; every position gets a new HotListHolder, whatever its index.
     */
    class HotAdapter extends SuperBaseAdapter<LookArticleVO> {
        public HotAdapter(List<LookArticleVO> bean) {
            super(bean);
        }

        @Override
        protected BaseHolder<LookArticleVO> getItemHolder(int position) {
            return new HotListHolder();
        }
    }
}
