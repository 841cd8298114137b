/*
 * Renders the detail header of one question post: author, time, title, body, reply count,
 * thumbnails, a top banner carousel and a like/unlike toggle. initView inflates the layout and
 * binds the views, then initData fills them from an IssueVO and wires the click listeners. The
 * carousel pairs a ViewPager adapter with dot indicators, which onPageSelected updates. A
 * Handler-driven AutoSwitchPicTask advances the pages, and touching the pager pauses and resumes
 * it. A like tap flips the flag field at once and sends a request; the response either updates the
 * counter and the static praise fields on AskAskMaActivity or restores the flag.
 */
package com.syvivio.emb.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseDetailHolder;
import com.syvivio.emb.base.tab.ask.AskAskMaActivity;
import com.syvivio.emb.base.tab.ask.ViewPagerActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.widgt.HorizontalScrollViewPager;
import com.pelderen.server.domain.vo.community.AskParam;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.community.TopicBannerVO;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AskDetailHolder extends BaseDetailHolder<IssueVO> implements ViewPager.OnPageChangeListener,View.OnClickListener{
	@ViewInject(R.id.ll_detail_ask_like)
	private LinearLayout buttomContainer;
	@ViewInject(R.id.detail_tv_replycount)
	public TextView replyCount;
	@ViewInject(R.id.ll_detail_like)
	public LinearLayout mLike;
	@ViewInject(R.id.ll_detail_unLike)
	public LinearLayout mUnLike;
	@ViewInject(R.id.ll_detail_like_mesg)
	private LinearLayout ll_detail_like_mesg;
	@ViewInject(R.id.detail_like_total)
	private TextView buttomLikeTotal;
	@ViewInject(R.id.iv_detail_red_point)
	private ImageView iv_like;
	@ViewInject(R.id.iv_detail_red_point1)
	private ImageView iv_msg;
	@ViewInject(R.id.detail_tv_like)
	private TextView tv_like;
	@ViewInject(R.id.detail_tv_mesg)
	private TextView tv_mesg;
	@ViewInject(R.id.detail_vp)
	private HorizontalScrollViewPager detail_vp;
	@ViewInject(R.id.ll_detail_container)
	private LinearLayout ll_detail_container;
	@ViewInject(R.id.detail_tv_time)
	private TextView detail_tv_time;
	@ViewInject(R.id.detail_tv_title)
	private TextView detail_tv_title;
	@ViewInject(R.id.detail_point_container)
	private LinearLayout detail_point_container;
	@ViewInject(R.id.rl_vp_container)
	private RelativeLayout rl_vp_container;//话题图片外容器
	@ViewInject(R.id.detail_iv_iv3 )
	private ImageView iv3;
	private ImageView detail_iv_icon;
	@ViewInject(R.id.detail_iv_iv1 )
	private ImageView iv1;
	@ViewInject(R.id.detail_iv_iv2 )
	private ImageView iv2;
	@ViewInject(R.id.ll_detail_iv_container )
	private LinearLayout ivContainer;
	private TextView mTitle;
	@ViewInject(R.id.tv_detail_test)
	private TextView test;
	private AutoSwitchPicTask mSwitchPicTask;
	private List<TopicBannerVO> bannerVOList;//保存banner图片列表
	private BitmapUtils bitmapUtils;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Kept from the constructor so the like and cancel requests can still read its article id
	 * after initData returns.
	 */
	private IssueVO mIssueVo;
	private List<String> picUrl;
	private List<String> miniPicUrl;
	private int current = 0;
	private ArrayList<String> arrayList = new ArrayList<String>();
	public AskDetailHolder(Context baseActivity,IssueVO data) {
		super(baseActivity, data);
		mIssueVo = data;
	}

	@Override
	protected View initView() {
		// Annotated fields stay null until ViewUtils.inject runs on this inflated view;
		// detail_iv_icon and mTitle carry no annotation, so they are looked up by hand.
		View view = View.inflate(mContext, R.layout.question_detail_holder, null);
		detail_iv_icon = (ImageView) view.findViewById(R.id.detail_iv_icon);
		mTitle = (TextView) view.findViewById(R.id.tv_detail_title);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initData(IssueVO data) {
		bitmapUtils = new BitmapUtils(UIUtils.getContext());
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		Integer approvalNum = data.getApprovalNum();
		bannerVOList = data.getBannerVOList();
		Integer countReply = data.getCountReply();
		Integer isLike = data.getIsLike();
		final String issueDetails = data.getIssueDetails();
		String title = data.getTitle();
		picUrl = data.getPicUrl();
		miniPicUrl =data.getMiniPicUrl();
		String postTime = data.getPostTime();
		UserVO userVO = data.getUserVO();
		
		//添加轮播图片
		if (bannerVOList != null && bannerVOList.size() > 0) {
			detail_vp.setAdapter(new MyTopPicAdapter());
			//添加指示点
			addPoint(bannerVOList);
		} else {
			rl_vp_container.setVisibility(View.GONE);
		}
		// Example: a countReply of 12 shows "全部评论(12)", while null or 0 hides the reply header.
		if (countReply != null&&countReply>0) {
			replyCount.setVisibility(View.VISIBLE);
			replyCount.setText("全部评论(" + countReply + ")");
		} else {
			replyCount.setVisibility(View.GONE);
		}
		if (null == userVO) {
			detail_tv_title.setText(R.string.username);
			detail_iv_icon.setImageResource(R.drawable.my_22);
		} else {
			String userAvatar = userVO.getUserAvatar();
			String userName = userVO.getUserName();
			if (StringUtils.isNotBlank(userName)) {
				detail_tv_title.setText(userName);
			} else {
				detail_tv_title.setText(R.string.username);
			}
			// The default avatar is set first so it stays when the URL is blank or while the
			// ImageLoader load is still running.
			detail_iv_icon.setImageResource(R.drawable.my_22);
			if (StringUtils.isNotBlank(userAvatar)) {
				imageLoader.displayImage(userAvatar, detail_iv_icon, options);
			} 
		}

		if (StringUtils.isNotBlank(postTime)) {
			detail_tv_time.setText(postTime);
		}
		if (StringUtils.isNotEmpty(title)) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		} else{
			mTitle.setVisibility(View.GONE);
		}
		if (StringUtils.isNotBlank(issueDetails)) {
			test.setText(issueDetails);
		}
		// flag true means the post is not yet liked and the like button shows. A null isLike
		// leaves flag and both buttons as they were.
		if(isLike!=null){
			//1是已喜欢，其他是未喜欢
			if(isLike == 1){
				flag = false;
				mLike.setVisibility(View.GONE);
				mUnLike.setVisibility(View.VISIBLE);
			}else {
				flag = true;
				mLike.setVisibility(View.VISIBLE);
				mUnLike.setVisibility(View.GONE);
			}
		}
		// The counter always holds a parseable number, which toLike and toCancleLike rely on when
		// they read it back with Integer.valueOf.
		if(approvalNum!=null){
			buttomLikeTotal.setText(approvalNum+"");
		}else {
			buttomLikeTotal.setText("0");
		}
		if (picUrl==null||picUrl.size() == 0) {
			ivContainer.setVisibility(View.GONE);
		} else{
			ivContainer.setVisibility(View.VISIBLE);
			arrayList = (ArrayList<String>) picUrl;
			//添加图片
			for (int i = 0; i < picUrl.size(); i++) {
				ImageView iv = (ImageView) ivContainer.getChildAt(i);
				iv.setVisibility(View.VISIBLE);
				String dUrl = picUrl.get(i);
				iv.setImageResource(R.drawable.loading_pic2);
				if (StringUtils.isNotBlank(dUrl)) {
					bitmapUtils.display(iv, dUrl);
				}
			}
		}
		mLike.setOnClickListener(this);
		mUnLike.setOnClickListener(this);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
	}
	
	/**
	 * Each page is a new ImageView showing the loading_pic2 placeholder stretched with FIT_XY; the
	 * page count follows bannerVOList.
	 */
	class MyTopPicAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return bannerVOList != null ? bannerVOList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The view itself is the key that instantiateItem returns, so an identity comparison
			// matches a page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(UIUtils.getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.loading_pic2);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager discards are removed, so the container holds only live pages.
			container.removeView((View) object);
		}
	}
	//添加指示点
	private void addPoint(List<TopicBannerVO> bannerList) {
		// Cleared first so that calling this again does not add a second row of dots.
		detail_point_container.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			View point = new View(mContext);
			point.setBackgroundResource(R.drawable.dot_normal);
			// Each dot is 7 by 7 pixels with a 10 pixel left margin; LayoutParams and margins set
			// in code are raw pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7, 7);
			params.leftMargin = 10;
			// The first dot starts with dot_focus2; after any page change, onPageSelected marks
			// the current dot with askvp_point_selected instead.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.dot_focus2);
			}
			detail_point_container.addView(point, params);
		}

		//添加vp的滑动监听器
		detail_vp.setOnPageChangeListener(this);
		//自动切换viewpager
		if (mSwitchPicTask == null) {
			mSwitchPicTask = new AutoSwitchPicTask();
		}
		mSwitchPicTask.start();
		//添加顶部vp滑动点击事件
		detail_vp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mSwitchPicTask.stop();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwitchPicTask.start();
					break;
				}
				return false;
			}
		});
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Dot index equals page index, because addPoint creates one dot per banner and the adapter
		// creates one page per banner.
		int count = detail_point_container.getChildCount();
		for (int i = 0; i < count; i++) {
			detail_point_container.getChildAt(i).setBackgroundResource(R.drawable.dot_normal);
		}
		detail_point_container.getChildAt(position).setBackgroundResource(R.drawable.askvp_point_selected);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	/**
	 * A Handler that posts itself as the Runnable, so stop can clear every pending post with a
	 * single call.
	 */
	class AutoSwitchPicTask extends Handler implements Runnable{

		private static final long DELAYED = 2000;
		/**
		 * True while the carousel is moving backwards toward page 0.
		 */
		private boolean FLAG_PAGER = false;
		
		public void  start() {
			stop();	
			this.postDelayed(this, DELAYED);
		}

		@Override
		public void run() {
			// Once the screen is finishing the carousel stops, so the pending post no longer holds it.
			if (detail_vp!=null && !((Activity) mContext).isFinishing()) {
				// Pages bounce back and forth instead of wrapping. Example with 3 pages: 0, 1, 2,
				// then the direction flips at the last page giving 1, 0, then flips again at 0
				// giving 1, 2, and so on.
				int currentItem = detail_vp.getCurrentItem();
				if (currentItem >= detail_vp.getAdapter().getCount() - 1){
					currentItem = detail_vp.getAdapter().getCount() - 1;
					FLAG_PAGER = true;
					currentItem--;
				} else if (FLAG_PAGER){
					if(currentItem <= 0){
						currentItem = 1;
						FLAG_PAGER = false;
					}else{
						currentItem --;
					}
				}else
					currentItem++;
					// The else has no braces and covers only the increment, so setCurrentItem and
					// the next post run on every branch and keep the loop going.
					detail_vp.setCurrentItem(currentItem);
					this.postDelayed(this, DELAYED);
			}
		}

		public void stop() {
			// A null token removes every callback and message queued on this handler, including
			// the self-post from run.
			this.removeCallbacksAndMessages(null);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each thumbnail opens the full-screen viewer at its own index 0, 1 or 2, passing both the
		// full and the mini URL lists.
		case R.id.detail_iv_iv1:
			current = 0;
			// The viewer starts from UIUtils.getContext(), which need not be an Activity, and
			// Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
			Intent intent1 = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
			intent1.putExtra("current", current);
			intent1.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent1.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
			//添加标志位FLAG_ACTIVITY_NEW_TASK:如果该任务正在运行，则该任务被拉到 栈顶并接收到新的intent对象；
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent1);
			break;
		case R.id.detail_iv_iv2:
			current = 1;
			Intent intent2 = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
			intent2.putExtra("current", current);
			intent2.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent2.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent2);;
			break;
		case R.id.detail_iv_iv3:
			current = 2;
			Intent intent3 = new Intent(UIUtils.getContext(), ViewPagerActivity.class);
			intent3.putExtra("current", current);
			intent3.putStringArrayListExtra("ImageList", (ArrayList<String>) picUrl);
			intent3.putStringArrayListExtra("ImageMiniList", (ArrayList<String>) miniPicUrl);
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent3);
			break;
			case R.id.ll_detail_like:
				//喜欢
				if (flag) {
					flag = false;
					toLike(mIssueVo.getArticleId());
				}
				break;// 喜欢
			case R.id.ll_detail_unLike:
				//取消喜欢
				if (!flag) {
					flag = true;
					toCancleLike(mIssueVo.getArticleId());
				}
				break;// 取消喜欢
		}
	}
	/**
	 * Sends the id as issueId in a Gson-encoded AskParam to the like endpoint; the buttons and
	 * counter change only after a response whose rtn_code is "0".
	 */
	private void toLike(final Long issueId) {
		AskParam askParam = new AskParam();
		askParam.setIssueId(issueId);	
		Gson gson = new Gson();
		String json = gson.toJson(askParam);
		String likeUrl =UrlsParams.USER_LOOK_LIKE_ARTICAL;
		CommonReq.sendReq(likeUrl,json, new CommonSuccessListener() {
			
			@Override
			public void processResponse(ResultCode resultCode) {
				if (null != resultCode) {
					String code = resultCode.getRtn_code();
					resultCode.getRtn_msg();
					if ("0".equals(code)) {
						mLike.setVisibility(View.GONE);
						mUnLike.setVisibility(View.VISIBLE);
						// Reads the displayed count back. Example: "5" becomes "6", and
						// AskAskMaActivity gets PRAISE_STATUS 1 and PRAISE_NUMBER 6.
						String numberTemp = buttomLikeTotal.getText().toString();
						int number = Integer.valueOf(numberTemp);
						number++;
						buttomLikeTotal.setText(number+"");
						AskAskMaActivity.PRAISE_STATUS = 1;
						AskAskMaActivity.PRAISE_NUMBER = number;
					}else {
						// 点赞失败：仍显示点赞，可以再点
						flag = true;
					}
				}
			
			}
			
			@Override
			public void againRequestData() {
			}
		},new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error also restores flag, so the like button can be tapped again.
				flag = true;
			}
		});	
	}

	/**
	* @Description 取消点赞
	* @param issueId
	 */
	private void toCancleLike(final Long issueId) {
		AskParam askParam = new AskParam();
		askParam.setIssueId(issueId);	
		Gson gson = new Gson();
		String json = gson.toJson(askParam);
		String cancelLikeUrl =UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL;
		CommonReq.sendReq(cancelLikeUrl,json, new CommonSuccessListener() {
			
			@Override
			public void processResponse(ResultCode resultCode) {
				if (null != resultCode) {
					String code = resultCode.getRtn_code();
					resultCode.getRtn_msg();
					if ("0".equals(code)) {
						mLike.setVisibility(View.VISIBLE);
						mUnLike.setVisibility(View.GONE);
						// Example: "6" becomes "5", and PRAISE_STATUS 2 records the cancelled
						// like.
						String numberTemp = buttomLikeTotal.getText().toString();
						int number = Integer.valueOf(numberTemp);
						number--;
						buttomLikeTotal.setText(number+"");
						AskAskMaActivity.PRAISE_STATUS = 2;
						AskAskMaActivity.PRAISE_NUMBER = number;
					}else {
						// 取消失败：仍显示取消赞，可以再点
						flag = false;
					}
				}
			}
			
			@Override
			public void againRequestData() {
			}
		},new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Restores flag to the liked state, so the unlike button stays usable after a
				// network error.
				flag = false;
			}
		});
	}
}
