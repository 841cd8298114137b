/*
 * Binds one question post from an IssueVO to a list row: initView inflates the layout and looks up
 * its views once, refreshUI fills them each time the row gets data, and onClick routes taps. Like
 * and unlike taps send the post id as JSON through CommonReq. On success the callbacks swap the
 * two buttons, change the shown count by one and write the new state back into the held IssueVO.
 * The flag field is shared by refreshUI, onClick and both callbacks, and it decides which request
 * a tap may send. Thumbnail taps open an image pager at the tapped index, and the message icon
 * opens the detail screen with the same IssueVO.
 */
package com.syvivio.emb.holder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.base.tab.ask.ViewPagerActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.pelderen.server.domain.vo.community.AskParam;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AskMaItemHolder extends BaseHolder<IssueVO>
        implements View.OnClickListener {
    /**
     * Full-size image URLs from the bound post, handed to the pager alongside miniPicUrl; both are
     * replaced on every refreshUI call.
     */
    private List<String> picUrl;
    private List<String> miniPicUrl;
    private Long articleId;
    /**
     * True means the post is shown as not liked, so a like tap may send a request. False means it
     * is shown as liked, so an unlike tap may send one. refreshUI sets it from getIsLike, and
     * onClick and the request callbacks flip it.
     */
    private boolean flag = true;
    private ImageView ivIcon;
    private int current;
    private LinearLayout mLike;
    private LinearLayout mUnLike;
    private LinearLayout ll_iv_container;
    /**
     * The bound post, kept so toDetail can pass it on and so the like callbacks can record the new
     * like state and count in it.
     */
    private IssueVO issueVo;
    private ImageView iv1, iv2, iv3;
    private String ImageList;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvTest;
    public TextView tvDate;
    public TextView tvOnline;
    public TextView tvTest_content;
    /**
     * Loads the thumbnails in refreshUI, while the avatar goes through imageLoader with the shared
     * options.
     */
    private BitmapUtils bitmapUtils = new BitmapUtils(UIUtils.getContext());
    public TextView total_like;
    public TextView total_mesg;
    public ImageView ivMesg;
    private String currentImage;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected View initView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.question_home_askdoc_item, null);
        ivIcon = (ImageView) view.findViewById(R.id.item_iv_icon);
        tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
        tvTime = (TextView) view.findViewById(R.id.item_tv_time);
        tvTest = (TextView) view.findViewById(R.id.tv_test);
        tvTest_content = (TextView) view.findViewById(R.id.tv_test_content);

        total_like=(TextView)view.findViewById(R.id.item_tv_like);
        total_mesg=(TextView)view.findViewById(R.id.item_tv_mesg);

        ll_iv_container = (LinearLayout) view.findViewById(R.id.ll_iv_container);
        mLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_like);
        mUnLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_unLike);
        ivMesg=(ImageView)view.findViewById(R.id.iv_red_point1);
        iv1 = (ImageView) view.findViewById(R.id.iv_iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv_iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv_iv3);
        imageLoader = ImageLoader.getInstance();
        options = OptionsUtils.getOptions();
        return view;
    }


    @Override
    protected void refreshUI(IssueVO data) {
        String tittle;
        String text;
        if (data != null) {
            issueVo=data;
            ////设置赞
            Integer total_zan=issueVo.getApprovalNum();
            // A null or negative approval count shows as 0, so the label always holds a whole
            // number that the like callbacks can parse with Integer.valueOf.
            if(total_zan==null){
                total_like.setText("0");
            }else if(total_zan<0){
                total_like.setText("0");
            }else{
                total_like.setText(total_zan.toString());
            }
            ////设置是否赞过（没有值时当作没赞过）
            Integer isLike = issueVo.getIsLike();
            // Only the value 1 counts as liked. A null value, or anything else such as the 2 that
            // toCancleLike stores, shows the like button and allows a like tap.
            if(isLike!=null&&1==isLike){
                flag=false;
                mLike.setVisibility(View.GONE);
                mUnLike.setVisibility(View.VISIBLE);
            }else{
                flag=true;
                mLike.setVisibility(View.VISIBLE);
                mUnLike.setVisibility(View.GONE);
            }
            ////设置title等
            data.getArticleType();
            articleId = data.getArticleId();
            tittle = data.getTitle();
            text = data.getIssueDetails();
            UserVO userVO = data.getUserVO();
            // With no user, the default name string and default avatar are shown.
            if (userVO == null) {
                tvTitle.setText(R.string.username);
                ivIcon.setImageResource(R.drawable.my_22);
            } else {
                String userIcon = userVO.getUserAvatar();
                String userName = userVO.getUserName();
                // The default avatar is set before any load, so a blank avatar URL leaves the
                // default rather than the image from an earlier bind.
                ivIcon.setImageResource(R.drawable.my_22);
                if (StringUtils.isNotBlank(userIcon)) {
                    imageLoader.displayImage(userIcon, ivIcon, options);
                }
                if (StringUtils.isNotBlank(userName)) {
                    tvTitle.setText(userName);
                } else {
                    tvTitle.setText(R.string.username);
                }
            }

            picUrl = data.getPicUrl();//大图
            miniPicUrl = data.getMiniPicUrl();//缩略图
            Integer commentNum=data.getCountReply();//评论数
            if(commentNum==null){
                total_mesg.setText("0");
            }else if(commentNum<0){
                total_mesg.setText("0");
            }else {
                total_mesg.setText(commentNum.toString());
            }

            String time = data.getPostTime();

            // A null thumbnail list hides the whole strip. An empty list keeps the strip visible
            // but hides all three children in the loop below.
            if (miniPicUrl == null) {
                ll_iv_container.setVisibility(View.GONE);

            } else {
                ll_iv_container.setVisibility(View.VISIBLE);
                // This requires the container to have at least three ImageView children. For
                // example, two thumbnails make children 0 and 1 visible and hide child 2.
                for (int i = 0; i < 3; i++) {
                    ImageView ivChild = (ImageView) ll_iv_container.getChildAt(i);

                    if (i < miniPicUrl.size()) {
                        ivChild.setVisibility(View.VISIBLE);
                        ivChild.setScaleType(ImageView.ScaleType.FIT_XY);
                        String url = miniPicUrl.get(i);
                        // The loading placeholder goes in first, so a blank URL leaves the
                        // placeholder instead of an older image.
                        ivChild.setImageResource(R.drawable.loading_pic);
                        ivChild.setOnClickListener(this);
                        if (StringUtils.isNotBlank(url)) {
                            bitmapUtils.display(ivChild, url);
                        }
                    } else {
                        ivChild.setVisibility(View.GONE);
                    }
                }
            }

            if(commentNum==null){
                total_mesg.setText("0");
            }else {
                total_mesg.setText(commentNum.toString());
            }
            if(total_zan==null){
                total_like.setText("0");
            }else {
                total_like.setText(total_zan.toString());
            }
            // Only null or a single space counts as missing here. An empty string is still shown.
            if (time != null && !(" ").equals(time)) {
                tvTime.setText(time);
            } else {
                tvTime.setText("未知");
            }


            // A title that is null or a single space hides tvTest rather than showing an empty
            // line; the text check below does the same for tvTest_content.
            if (tittle != null && !(" ").equals(tittle)) {
                tvTest.setVisibility(View.VISIBLE);
                tvTest.setText(tittle);
            } else {
                tvTest.setVisibility(View.GONE);
            }

            if (text != null && !(" ").equals(text)) {
                tvTest_content.setVisibility(View.VISIBLE);
                tvTest_content.setText(text);
            } else {
                tvTest_content.setVisibility(View.GONE);
            }

        }
        // The listeners are attached even when data is null. In that case the like and unlike taps
        // use whatever articleId was bound before.
        mLike.setOnClickListener(this);
        mUnLike.setOnClickListener(this);
        ivMesg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_askdoc_like:
                // The flag allows one like request per state. After a like tap, further like taps
                // send nothing until the request fails or an unlike tap flips the flag back.
                if (flag == true) {
                    flag = false;
                    toLike(articleId);
                }
                break;
            case R.id.ll_askdoc_unLike:
                // This mirrors the like case. One unlike request is sent, and more unlike taps are
                // ignored until it fails or a like tap sets flag to false again.
                if(flag==false){
                    flag = true;
                    toCancleLike(articleId);
                }
                break;
            case R.id.iv_red_point1:
                toDetail();
                break;
            case R.id.iv_iv1:
                // The index of the tapped thumbnail is passed as "current", so the pager opens on
                // the matching full-size image.
                current = 0;
                Intent i = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
                i.putExtra("current", current);
                Log.d("AskMaItemHolder","picUrl:::"+picUrl.get(0));
                // These casts require the lists from IssueVO to be ArrayList instances, because
                // any other List type throws ClassCastException. Nothing here checks for a null
                // picUrl before get(0).
                i.putStringArrayListExtra("ImageList", (ArrayList<String>)picUrl);
                i.putStringArrayListExtra("ImageMiniList", (ArrayList<String>)miniPicUrl);
                // The activity is started from UIUtils.getContext() rather than from an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is added to the intent.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(i);
                break;
            case R.id.iv_iv2:
                current = 1;
                Log.d("AskMaItemHolder","picUrl:::"+picUrl.get(0));
                Intent i2 = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
                i2.putExtra("current", current);
                i2.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
                i2.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(i2);
                break;
            case R.id.iv_iv3:
                current = 2;
                Intent i3 = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
                Log.d("AskMaItemHolder","picUrl:::"+picUrl.get(0));
                i3.putExtra("current", current);
                i3.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
                i3.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
                i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(i3);

                break;
        }
    }

    private void toDetail() {
        Intent i = new Intent(UIUtils.getContext(), CommunityDetailUI.class);
        Bundle bundle = new Bundle();
        // The held IssueVO goes into the Bundle as a Serializable. Like or unlike changes already
        // applied to it by the callbacks reach the detail screen.
        bundle.putSerializable("issueVO", issueVo);
        i.putExtra("bundle", bundle);
        // A boolean extra named "flag" is sent as false; what the detail screen does with it is
        // set there.
        i.putExtra("flag",false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(i);
    }

    /**取消赞的请求
     */
    private void toCancleLike(final Long issueId) {
        Gson gson=new Gson();
        AskParam askParam=new AskParam();
        askParam.setIssueId(issueId);
        String json = gson.toJson(askParam);
        // The request body is the AskParam JSON holding only the issue id. The reply goes to
        // processResponse, and network failures go to onErrorResponse.
        CommonReq.sendReq(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL,json, new CommonSuccessListener() {
                    @Override
                    public void processResponse(ResultCode resultCode) {

                        if (resultCode != null) {
                            String rtn_code = resultCode.getRtn_code();
                            resultCode.getRtn_msg();
                            // A rtn_code of "0" means success. A null resultCode changes nothing,
                            // so flag keeps the true value set by the tap.
                            if ("0".equals(rtn_code)) {
                                mLike.setVisibility(View.VISIBLE);
                                mUnLike.setVisibility(View.GONE);

                                // This reads the shown count back from the label, so a label of
                                // "5" becomes 4. It relies on refreshUI having written digits into
                                // the label.
                                Integer cut_num=Integer.valueOf((String) total_like.getText())-1;
                                total_like.setText(""+cut_num);
                                if(issueVo!=null) {
                                    // Storing 2 marks the post as not liked, because refreshUI
                                    // treats every value other than 1 that way on the next bind.
                                    issueVo.setIsLike(2);
                                    issueVo.setApprovalNum(cut_num);
                                }

                            }else{
                                // 取消失败：仍显示取消赞，可以再点
                                flag = false;
                            }
                        }
                    }

                    @Override
                    public void againRequestData() {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure restores flag to false, so the unlike button, which is
                        // still visible, can be tapped again.
                        flag = false;
                    }
                });
    }

    /**点赞请求
     */
    private void toLike(Long issueId) {
        AskParam askParam=new AskParam();
        askParam.setIssueId(issueId);
        Gson gson=new Gson();
        String json = gson.toJson(askParam);
        // Same request shape as toCancleLike but sent to the like URL. Success swaps the buttons
        // the other way and adds one to the count.
        CommonReq.sendReq(UrlsParams.USER_LOOK_LIKE_ARTICAL,json, new CommonSuccessListener() {
                    @Override
                    public void processResponse(ResultCode resultCode) {

                        if (resultCode != null) {
                            String rtn_code = resultCode.getRtn_code();
                            resultCode.getRtn_msg();
                            if ("0".equals(rtn_code)) {
                                mLike.setVisibility(View.GONE);
                                mUnLike.setVisibility(View.VISIBLE);

                                // With a label of "5", the count becomes 6 and is written to both
                                // the label and the held IssueVO.
                                Integer add_num=Integer.valueOf((String) total_like.getText())+1;
                                total_like.setText(""+add_num);
                                if(issueVo!=null) {
                                    issueVo.setIsLike(1);
                                    issueVo.setApprovalNum(add_num);
                                }

                            }else{
                                // 点赞失败：仍显示点赞，可以再点
                                flag = true;
                            }
                        }
                    }

                    @Override
                    public void againRequestData() {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure restores flag to true, so the like button, which is
                        // still visible, can send another request.
                        flag = true;
                    }
                });
    }
}
