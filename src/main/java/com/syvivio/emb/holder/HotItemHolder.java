/*
 * Binds a community issue to a home-page hot row and lets the user like it, cancel a like, or open
 * its detail screen. refreshUI stores the issue and its article id, loads the first thumbnail,
 * fills the title and counts, and uses isLike to choose which of the like and unlike buttons is
 * shown and to set flag. onClick checks flag before sending a JSON request that carries the
 * article id. On a "0" return code, the callback swaps the buttons, adjusts the displayed count
 * and writes the new state back into the stored issue. Tapping the message icon opens the detail
 * screen with that stored issue.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.AskParam;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热点关注
 */
public class HotItemHolder extends BaseHolder<IssueVO> implements View.OnClickListener{
    
    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvDate;
    public ImageView ivMesg;
    public TextView total_mesg;
    public TextView total_like;
    private LinearLayout mLike;
    private LinearLayout mUnLike;
    /** 文章id*/
    private Long articleId;
    /**
     * The same object that refreshUI received. A successful like or cancel updates its isLike and
     * approvalNum, so a later binding of this object shows the new state, and toMsg passes it to
     * the detail screen.
     */
    private IssueVO issueVo;
    // 访问网络图片的加载
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    
    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.question_home_hot_item1, null);
        ivIcon = (ImageView) view.findViewById(R.id.item_iv_icon);
        tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
        total_like = (TextView) view.findViewById(R.id.item_tv_total1);
        total_mesg = (TextView) view.findViewById(R.id.item_tv_total);
        ivMesg = (ImageView) view.findViewById(R.id.iv_mesg);    
        mLike = (LinearLayout) view.findViewById(R.id.ll_question_like);
        mUnLike = (LinearLayout) view.findViewById(R.id.ll_question_unLike);
        //给按钮添加单击事件
        mUnLike.setOnClickListener(this);
        mLike.setOnClickListener(this);
        ivMesg.setOnClickListener(this);
        
        // ImageLoader is used as a singleton. The display options come from
        // OptionsUtils.getNotCircleOptions.
        imageLoader = ImageLoader.getInstance();
        options = OptionsUtils.getNotCircleOptions();
        
        return view;
    }

    @Override
    protected void refreshUI(IssueVO data) {
        if(data!=null){
            issueVo = data;
            data.getPicUrl();
            List<String> miniUrl = data.getMiniPicUrl();
            data.getUserVO();
            //记录文章的ID
            articleId = data.getArticleId();
            ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The loading placeholder is set first in both branches, so a reused row does not show
            // the old image while the new one loads. A blank first URL keeps the placeholder.
            if(miniUrl!=null && miniUrl.size()>0){
                String mUrl = miniUrl.get(0);
                ivIcon.setImageResource(R.drawable.loading_pic);
                if(StringUtils.isNotBlank(mUrl)){
                    imageLoader.displayImage(mUrl, ivIcon, options);
                }
                
            }else{
                ivIcon.setImageResource(R.drawable.loading_pic);
            }
            String title = data.getTitle();
            Integer countReply = data.getCountReply();
            // Both counts default to 0, so toString cannot fail and the like-count text is always
            // a plain integer. The click callbacks depend on this when they read the count back
            // with Integer.valueOf.
            if(countReply==null){
                countReply = 0;
            }
            Integer approvalNum = issueVo.getApprovalNum();
            if(approvalNum==null){
                approvalNum = 0;
            }
            if(StringUtils.isNotBlank(title)){
                tvTitle.setText(title);
            }
            Integer isLike = issueVo.getIsLike();
            // Only the values 1 (liked) and 2 (not liked) change flag and the buttons. When flag
            // is false the unlike button is live, and when it is true the like button is live.
            if(isLike!=null){
                //1已点赞 2未点赞
                if(1==(isLike)){
                    flag = false;
                    mUnLike.setVisibility(View.VISIBLE);
                    mLike.setVisibility(View.GONE);
                }else if(2==(isLike)){
                    flag = true;
                    mUnLike.setVisibility(View.GONE);
                    mLike.setVisibility(View.VISIBLE);
                }
            }
            total_like.setText(approvalNum.toString());
            total_mesg.setText(countReply.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Each button is matched by its view id. Like and cancel are guarded by flag, while the
        // message icon is not guarded.
        switch (v.getId()) {
        //点击事件
        case R.id.ll_question_like:
            // The flag is flipped before the request is sent, so a second tap cannot send a
            // duplicate. A failed request restores it, so the button can be tapped again.
            if(flag){
                flag = false;
                toLike(articleId);
            }
            break;
        //取消事件
        case R.id.ll_question_unLike:
            // This mirrors the like case: flag is set to true before the cancel request goes out,
            // and a failure sets it back to false.
            if(!flag){
                flag = true;
                toCancleLike(articleId);
            }   
            break;
        case R.id.iv_mesg:
            //跳转到新的界面(社区详情页)
            toMsg();
            break;
        default:    
            break;
        } 
    }
    /**
     * 跳转到社区详情页
     */
    private void toMsg() {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        Intent intent = new Intent(UIUtils.getContext(), CommunityDetailUI.class);
        Bundle bundle = new Bundle();
        // The issue is nested in a Bundle stored under the "bundle" extra, so the receiver must
        // read the "bundle" extra first and then "issueVO" from it.
        bundle.putSerializable("issueVO", issueVo);
        intent.putExtra("bundle", bundle);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }
    /**
     * 取消点赞
     * @param issueId
     */
    private void toCancleLike(Long issueId) {
        // The request body is an AskParam holding only the issue id, serialized with Gson and
        // posted to the cancel-like URL.
        Gson gson = new Gson();
        AskParam askParam = new AskParam();
        askParam.setIssueId(issueId);
        
        String json = gson.toJson(askParam);
        CommonReq.sendReq(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL, json, new CommonSuccessListener(){

            @Override
            public void processResponse(ResultCode response) {
                if(response!=null){
                    String rtn_code = response.getRtn_code();
                    response.getRtn_msg();
                    // The code "0" means success. The new count is derived from the text on
                    // screen, so "5" becomes 4.
                    if("0".equals(rtn_code)){
                        mLike.setVisibility(View.VISIBLE);
                        mUnLike.setVisibility(View.GONE);
                        //设置点赞数增减
                        String likeText = total_like.getText().toString();
                        int likeCount = Integer.valueOf(likeText);
                        int newLikeCount = likeCount -1;
                        total_like.setText(newLikeCount+"");
                        // The stored issue is marked as not liked (2) and given the new count, so
                        // it agrees with the screen.
                        if(issueVo!=null){
                            issueVo.setIsLike(2);
                            issueVo.setApprovalNum(newLikeCount);
                        }
                    }else{
                        // 取消失败：仍显示取消赞，可以再点
                        flag = false;
                    }
                }
            }

            @Override
            public void againRequestData() {
                
            }}, new Response.ErrorListener(){

            // On an error the buttons and count stay as they were.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // flag goes back to false, so the unlike button can be tapped again.
                flag = false;
            }});
    }

    /**
     * 点赞
     * @param issueId
     */
    private void toLike(Long issueId) {
        // This mirrors the cancel path against the like URL. On the code "0" it shows the unlike
        // button and raises the displayed count by one, so "5" becomes 6, then stores isLike 1 and
        // the new count in the issue.
        AskParam askParam = new AskParam();
        askParam.setIssueId(issueId);

        Gson gson = new Gson();
        String json = gson.toJson(askParam);
        CommonReq.sendReq(UrlsParams.USER_LOOK_LIKE_ARTICAL, json, new CommonSuccessListener(){



            @Override
            public void processResponse(ResultCode response) {
                if(response!=null){
                    String rtn_code = response.getRtn_code();
                    response.getRtn_msg();
                    if("0".equals(rtn_code)){
                        mLike.setVisibility(View.GONE);
                        mUnLike.setVisibility(View.VISIBLE);
                        //设置点赞数增减
                        String likeText = total_like.getText().toString();
                        int likeCount = Integer.valueOf(likeText);
                        int newLikeCount = likeCount +1;
                        total_like.setText(newLikeCount+"");
                        if(issueVo!=null){
                            issueVo.setIsLike(1);
                            issueVo.setApprovalNum(newLikeCount);
                        }
                    }else{
                        // 点赞失败：仍显示点赞，可以再点
                        flag = true;
                    }
                }
            }

            @Override
            public void againRequestData() {
                
            }}, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // flag goes back to true, so the like button can be tapped again.
                flag = true;
            }});
    }
}
