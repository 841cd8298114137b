/*
 * Binds one question (IssueVO) to a list row: author name and avatar, title, details, post time,
 * like and reply counts, up to three thumbnails and a replied marker. refreshUI writes into the
 * views that initView looks up, so initView must run first. A tap on the like or unlike panel
 * sends a like or cancel-like request for articleId, and flag blocks a second request until the
 * first one fails or succeeds. On success the two panels swap, the shown count moves by one and
 * the IssueVO is updated. Thumbnail taps open ViewPagerActivity at index 0 to 2, and the message
 * icon opens CommunityDetailUI.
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

/**
 * 提问界面生成每条提问的holder
 */
public class AskMineItemHolder extends BaseHolder<IssueVO> implements
		View.OnClickListener {

	public ImageView ivMesg;
	private LinearLayout mLike;
	private LinearLayout mUnLike;
	// 点赞flag
	private boolean flag = true;
	private LinearLayout ll_iv_container;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView mReply;
	public TextView total_like;
	public TextView tvDate;
	public TextView total_mesg;
	private ImageLoader imageLoader;
	private ImageView ivIcon;
	public TextView tvOnline;
	public TextView tvTitle;
	public TextView tvTest;
	public TextView tvTest_content;
	public TextView tvTime;
	private DisplayImageOptions options;
	private BitmapUtils bitmapUtils= new BitmapUtils(UIUtils.getContext());
	/**
	 * Thumbnail URLs from the last bound IssueVO; their count decides how many of the three image
	 * views show, and the list is passed to ViewPagerActivity as ImageMiniList.
	 */
	private List<String> miniPicUrl;
	private String ImageList;
	private String currentImage;
	private int current;
	/**
	 * Kept from refreshUI so that the like and cancel-like requests, which run later on a tap, can
	 * send it as their issueId.
	 */
	private Long articleId;
	/**
	 * Full-size URLs, passed to ViewPagerActivity as ImageList.
	 */
	private List<String> picUrl;
	/**
	 * The bound item; successful like requests write isLike and approvalNum back into it, and
	 * toDetail passes it to the detail screen.
	 */
	private IssueVO issueVo;

	@Override
	protected View initView() {
		View view = View.inflate(UIUtils.getContext(),
				R.layout.question_home_mine_item, null);
		ivIcon = (ImageView) view.findViewById(R.id.item_mine_icon);
		tvTitle = (TextView) view.findViewById(R.id.item_tv_mine_title);
		tvTime = (TextView) view.findViewById(R.id.item_tv_mine_time);
		tvTest = (TextView) view.findViewById(R.id.tv_mine_test);
		tvTest_content = (TextView) view.findViewById(R.id.tv_test_mine_content);
		total_like = (TextView) view.findViewById(R.id.item_tv_mine_like);

		total_mesg = (TextView) view.findViewById(R.id.item_tv_mine_mesg);
		ll_iv_container = (LinearLayout) view
				.findViewById(R.id.ll_iv_mine_container);
		mLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_mine_like);
		mUnLike = (LinearLayout) view.findViewById(R.id.ll_askdoc_mine_unLike);
		ivMesg = (ImageView) view.findViewById(R.id.iv_red_mine_point1);
		iv1 = (ImageView) view.findViewById(R.id.iv_mine_iv1);
		iv2 = (ImageView) view.findViewById(R.id.iv_mine_iv2);
		iv3 = (ImageView) view.findViewById(R.id.iv_mine_iv3);
		mReply = (ImageView) view.findViewById(R.id.iv_doctor_ask_reply);

		imageLoader = ImageLoader.getInstance();

		options = OptionsUtils.getOptions();

		return view;
	}

	@Override
	protected void refreshUI(IssueVO data) {
		// With null data no view text is changed, but the click listeners at the end are still
		// set.
		if (data != null) {
			issueVo = data;
			// A null or negative count shows as "0" here; the text is set again further down.
			Integer approvalNum = issueVo.getApprovalNum();
			if (approvalNum == null) {
				total_like.setText("0");
			} else if (approvalNum < 0) {
				total_like.setText("0");
			} else {
				total_like.setText(approvalNum.toString());
			}
			Integer isLike = issueVo.getIsLike();
			// A null isLike counts as not liked.
			if (isLike != null && 1 == isLike) {
				// Liked: flag is false, so only a tap on the unlike panel sends a request.
				flag = false;
				mLike.setVisibility(View.GONE);
				mUnLike.setVisibility(View.VISIBLE);
			}else {
				// Not liked, including isLike null or any value other than 1: the like panel shows
				// and a tap on it may send a like.
				flag = true;
				mLike.setVisibility(View.VISIBLE);
				mUnLike.setVisibility(View.GONE);
			}
			// A null isReplied counts as not replied.
			if (Integer.valueOf(1).equals(data.getIsReplied())) {
				mReply.setVisibility(View.VISIBLE);
			}else {
				mReply.setVisibility(View.GONE);
			}
		

			articleId = data.getArticleId();
			String title = data.getTitle();
			String issueDetails = data.getIssueDetails();
			UserVO userVO = data.getUserVO();
			if (userVO == null) {
				tvTitle.setText(R.string.username);
				ivIcon.setImageResource(R.drawable.my_22);
			} else {
				String userAvatar = userVO.getUserAvatar();
				String userName = userVO.getUserName();
				// The default avatar is set first, so a blank URL, or an image that is still
				// loading, leaves it showing.
				ivIcon.setImageResource(R.drawable.my_22);
				if (StringUtils.isNotBlank(userAvatar)) {
					imageLoader.displayImage(userAvatar, ivIcon, options);
				}
				if(StringUtils.isNotBlank(userName)){
					tvTitle.setText(userName);
				}else{
					tvTitle.setText(R.string.username);
				}
			}
			picUrl = data.getPicUrl();

			miniPicUrl = data.getMiniPicUrl();

			Integer countReply = data.getCountReply();
			if (countReply == null) {
				total_mesg.setText("0");
			} else if (countReply < 0) {
				total_mesg.setText("0");
			} else {
				total_mesg.setText(countReply.toString());
			}
			String postTime = data.getPostTime();
			// A null miniPicUrl hides the whole thumbnail strip; an empty list keeps the strip
			// visible with all three children hidden.
			if (miniPicUrl == null) {
				ll_iv_container.setVisibility(View.GONE);
			} else {
				ll_iv_container.setVisibility(View.VISIBLE);
				// Children 0 to 2 of the container are taken as the three thumbnails. With two
				// URLs, children 0 and 1 show the loading_pic placeholder and then load their URL,
				// and child 2 is hidden; URLs past the third are not shown.
				for (int i = 0; i < 3; i++) {
					ImageView imageView = (ImageView) ll_iv_container.getChildAt(i);
					if (i < miniPicUrl.size()) {
						imageView.setVisibility(View.VISIBLE);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						String url = miniPicUrl.get(i);
						imageView.setImageResource(R.drawable.loading_pic);
						// Taps reach onClick, which picks the start index from the view id.
						imageView.setOnClickListener(this);
						if(StringUtils.isNotBlank(url)){
							bitmapUtils.display(imageView, url);
						}
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}

			// This second pass decides what is left on screen: a null count still shows "0", but a
			// count of -3 now shows "-3".
			if (countReply == null) {
				total_mesg.setText("0");
			} else {
				total_mesg.setText(countReply.toString());
			}
			if (approvalNum == null) {
				total_like.setText("0");
			} else {
				total_like.setText(approvalNum.toString());
			}
			// Only null, or a string of exactly one space, counts as no time and shows "未知".
			if (postTime == null || " ".equals(postTime)) {
				tvTime.setText("未知");
			} else {
				tvTime.setText(postTime);
			}
			if (title == null || " ".equals(title)) {
				tvTest.setVisibility(View.GONE);
			} else {
				tvTest.setVisibility(View.VISIBLE);
				tvTest.setText(title);
			}
			if (issueDetails == null || " ".equals(issueDetails)) {
				tvTest_content.setVisibility(View.GONE);
			} else {
				tvTest_content.setVisibility(View.VISIBLE);
				tvTest_content.setText(issueDetails);
			}
		}
		// Set on every call, including with null data, so the like, unlike and message views
		// always dispatch to onClick.
		mLike.setOnClickListener(this);
		mUnLike.setOnClickListener(this);
		ivMesg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Ids not handled here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.ll_askdoc_mine_like:
			// flag is cleared at once, so a second tap before the response sends nothing; toLike
			// sets it back on failure.
			if (flag) {
				flag = false;
				toLike(articleId);
			}
			break;
		case R.id.ll_askdoc_mine_unLike:
			// flag is set at once, so a second tap before the response sends nothing; toCancleLike
			// clears it again on failure.
			if (!flag) {
				flag = true;
				toCancleLike(articleId);
			}
			break;

		case R.id.iv_red_mine_point1:
			toDetail();
			break;
		case R.id.iv_mine_iv1:
			// Tells ViewPagerActivity which image to open first; the three image cases differ only
			// in this index (0, 1 or 2).
			current = 0;
			Intent intent = new Intent(UIUtils.getContext(),
					ViewPagerActivity.class);
			intent.putExtra("current", current);
			Log.d("AskMaItemHolder", "picUrl:::" + picUrl.get(0));
			intent.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent.putStringArrayListExtra("ImageMiniList",(ArrayList<String>) miniPicUrl);
			// The activity is started from UIUtils.getContext() rather than from an Activity, and
			// Android requires FLAG_ACTIVITY_NEW_TASK whenever that context is not an Activity.
			intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent);

			break;
		case R.id.iv_mine_iv2:
			current = 1;
			Log.d("AskMaItemHolder", "picUrl:::" + picUrl.get(0));
			Intent intent1 = new Intent(UIUtils.getContext(),
					ViewPagerActivity.class);
			intent1.putExtra("current", current);
			intent1.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent1.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
			intent1.addFlags(intent1.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent1);
			break;
		case R.id.iv_mine_iv3:
			current = 2;
			Intent intent2 = new Intent(UIUtils.getContext(),
					ViewPagerActivity.class);
			Log.d("AskMaItemHolder", "picUrl:::" + picUrl.get(0));
			intent2.putExtra("current", current);
			intent2.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent2.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
			intent2.addFlags(intent2.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent2);
			break;
		default:
			break;
		}
	}

	private void toDetail() {
		// The detail screen gets the IssueVO in a Bundle under "bundle", plus a flag extra of
		// false.
		Intent intent = new Intent(UIUtils.getContext(), CommunityDetailUI.class);
		Bundle bd = new Bundle();
		bd.putSerializable("issueVO", issueVo);
		intent.putExtra("bundle", bd);
		intent.putExtra("flag", false);
		intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
		UIUtils.getContext().startActivity(intent);
	}


	/*
	 * 取消点赞
	 */
	private void toCancleLike(Long issueId) {
		// Builds an AskParam carrying only the issue id, serializes it to JSON with Gson and posts
		// it; the result arrives in the callbacks below.
		Gson gson = new Gson();
		AskParam askParam = new AskParam();
		askParam.setIssueId(issueId);
		String json = gson.toJson(askParam);
		CommonReq.sendReq(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL,
				json, new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							String rtn_code = resultCode.getRtn_code();
							resultCode.getRtn_msg();
							// Only rtn_code "0" counts as success.
							if ("0".equals(rtn_code)) {
								//取消点赞
								mLike.setVisibility(View.VISIBLE);
								mUnLike.setVisibility(View.GONE);
								// The new count is derived from the shown text, so "5" becomes
								// "4". flag stays true from onClick, so the like panel that is now
								// visible acts on the next tap.
								String likeText = (String) total_like.getText();
								Integer i = Integer.valueOf(likeText);
								i = i - 1;
								total_like.setText("" + i);
								if(issueVo != null){
									// 2 marks the item as not liked; refreshUI treats any value
									// other than 1 that way.
									issueVo.setIsLike(2);
									issueVo.setApprovalNum(i);
								}
							}else {
								// 取消失败：仍显示取消赞，可以再点
								flag = false;
							}
						}

					}

					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a request error, flag goes back to false so the unlike panel, still
						// visible, can be tapped again.
						flag = false;
					}
				});
	}

	/*
	 * 点赞
	 */
	private void toLike(Long issueId) {
		AskParam askParam = new AskParam();
		askParam.setIssueId(issueId);
		Gson gson = new Gson();
		String json = gson.toJson(askParam);
		CommonReq.sendReq(UrlsParams.USER_LOOK_LIKE_ARTICAL, json,
				new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							String rtn_code = resultCode.getRtn_code();
							resultCode.getRtn_msg();
							if ("0".equals(rtn_code)) {
								//点赞
								mLike.setVisibility(View.GONE);
								mUnLike.setVisibility(View.VISIBLE);
								// For example "5" becomes "6". flag stays false from onClick, so
								// the unlike panel that is now visible acts on the next tap.
								String likeText = (String) total_like.getText();
								Integer i = Integer.valueOf(likeText);
								i = i + 1;
								total_like.setText("" + i);
								if(issueVo != null){
									issueVo.setIsLike(1);
									issueVo.setApprovalNum(i);
								}
							}else {
								// 点赞失败：仍显示点赞，可以再点
								flag = true;
							}
						}

					}

					@Override
					public void againRequestData() {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a request error, flag goes back to true so the like panel, still
						// visible, can be tapped again.
						flag = true;
					}
				});

	}

}
