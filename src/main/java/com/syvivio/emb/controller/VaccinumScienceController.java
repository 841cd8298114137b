/*
 * Shows one category's articles as a pull-to-refresh list, with an auto-rotating banner carousel
 * on top, and loads both from the server. initView builds the views and starts a 3-second timer
 * that shows a slow-network hint. initData then sends the banner request and the page-1 article
 * request, whose callbacks post codes 1 to 4 to the handler to switch between the error, list,
 * empty and loading views. Pull-down reloads page 1 into a new adapter, while load-more fetches
 * the next page into the shared objList. The banner pager imitates an endless loop with a huge
 * page count and modulo indexing, and AutoSwitchPicTask advances it every 3 seconds unless a touch
 * pauses it.
 */
package com.syvivio.emb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.ArticleDetail;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.holder.LookVaccinumHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.page.PageUtils;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.look.ArticleQueryParam;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.pelderen.server.domain.vo.look.LookBannerVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 就诊接种 百科
 */
public class VaccinumScienceController extends TabController implements ViewPager.OnPageChangeListener {
	private static final String TAG = "VaccinumScienceController";
	
	private View headerView;
	private TextView mMsg;
	private TextView mRefresh;
	private TextView mHink;
	private LinearLayout mEmpty;
	private FrameLayout mLoading;
	private List<String> mPagerList;
	private ViewPager mPager;
	private LinearLayout look_point_container;
	private RelativeLayout rl_look_vp_container;
	private LinearLayout mDisplay;
	/**
	 * Stays true until the first article response is handled by message 1, 2 or 3. The delayed
	 * hint thread and message 4 both read it, so the slow-network view never replaces a result
	 * that has already arrived.
	 */
	private boolean HINK_FLAG = true;

	/**
	 * Article rows of the latest page-1 load. Load-more appends to this same list and item clicks
	 * index into it, so it must stay in step with what the adapter shows.
	 */
	private List<LookArticleVO> objList;

	/**
	 * Banner items from the last successful banner response. The pager adapter, addPoint and
	 * onPageSelected all index it modulo its size, so they assume it is non-empty once the adapter
	 * is set.
	 */
	private List<LookBannerVO> lookBanner;

	
	// 当前页，默认是第一页
	private int currentPage = 1;
	
	// 总页数
	private int pageCeil=-1;

	// 需要传入的categoryId
	private Long categoryId;

	public VaccinumScienceController(Context context, Long categoryId) {
		super(context);
		this.categoryId = categoryId;
	}

	private BitmapUtils mBitmap;
	
	private PullToRefreshListView mListView;

	private ListView lv;

	private LookVaccinumAdapter adapter;
	@Override
	protected View initView(Context context) {
		//开启线程  定时发送消息加载提示
		new Thread(){
			public void run() {
				try {
					Thread.sleep(3000);
					if (HINK_FLAG) {
						Message msg = Message.obtain();
						msg.what = 4;
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		// 初始化头部轮播图布局
		headerView = View.inflate(UIUtils.getContext(),
				R.layout.look_science, null);
		
		mPager = (ViewPager) headerView.findViewById(R.id.vp_look2_pager);
		look_point_container = (LinearLayout) headerView
				.findViewById(R.id.look_point_container);
		rl_look_vp_container = (RelativeLayout) headerView
				.findViewById(R.id.rl_look_vp_container);
	
		View view = View.inflate(UIUtils.getContext(),
				R.layout.vaccinum_listview_data, null);
		
		// 初始化ListView
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_look_listview);
		mDisplay = (LinearLayout) view.findViewById(R.id.ll_look2_display);
		mEmpty = (LinearLayout) view.findViewById(R.id.ll_look2_empty);
		mLoading = (FrameLayout) view.findViewById(R.id.fl_look2_loading);
		mMsg = (TextView) view.findViewById(R.id.tv_look2_msg);
		mRefresh = (TextView) view.findViewById(R.id.tv_look2_refresh);
		mHink = (TextView) view.findViewById(R.id.tv_vaccinum_hink);
		mHink.setText("正在为您加载...");
		
		
		// The header is added to a ListView, so it needs AbsListView layout params rather than
		// those of its inflated root.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		
	    lv = mListView.getRefreshableView();  
	    // The header takes list position 0, which is why item clicks subtract the header count and
	    // why failed banner loads remove it.
	    lv.addHeaderView(headerView);//就诊百科头部的轮播图布局
		return view;
	}
	
	/**
	 *
	 * 处理消息
	 */
	private Handler handler = new Handler(){
		// Each code selects which area is visible: 1 (network failure) shows the retry display, 2
		// shows the list and banner, 3 shows the empty state, and 4 shows the loading hint.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HINK_FLAG = false;
				mDisplay.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);//网络加载失败 隐藏轮播
				break;
			case 2:
				HINK_FLAG = false;
				mDisplay.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.VISIBLE);//加载成功 展示轮播
				mEmpty.setVisibility(View.GONE);
	
				break;
			case 3:
				HINK_FLAG = false;
				mDisplay.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);//成功访问服务器 隐藏轮播
				mEmpty.setVisibility(View.VISIBLE);
				break;
			case 4:
				if(!HINK_FLAG) break;//数据已返回后才到的提示不再隐藏列表
				mHink.setText("网络稍慢，正在为您努力加载…"); 
				mDisplay.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);//请求网络  隐藏轮播
				mEmpty.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	public void initData() {

		// 设置Banner数据
		getLookCategoryRecommendationBanner();

		// 获取该菜单项下第一页的数据
		getArticleByCategoryId(1);

		// The retry text re-runs the whole first load, banner included, and also registers the
		// pull-refresh listener again.
		mRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initData();
			}
		});
		
		// 设置下拉刷新的样式（向上刷新，还是向下刷新）
		setPullRefreshType();

	}

	/**
	 * 设置下拉刷新的样式（向上刷新，还是向下刷新）
	 */
	private void setPullRefreshType() {
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView,myContext);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
			@Override
			public void onRefreshing() {
				// Pull-down always restarts from page 1, and the page-1 loader replaces the list
				// and adapter rather than appending to them.
				currentPage=1;
				getArticleByCategoryId(currentPage);
			}

			@Override
			public void onLoadingMore() {
				// The page number is advanced before the request and rolled back when the
				// request fails on the network, so the next load-more asks for that page again.
				currentPage++;
				getArticleByCategoryId2(currentPage);
			}

		});
	}

	/**
	 * 添加小白点 (轮播图)
	 * @param list 
	 */
	private void addPoint(List<LookBannerVO> list) {
		// Cleared first because each successful banner load calls this again.
		look_point_container.removeAllViews();// 清空
		for (int i = 0; i < list.size(); i++) { // 循环添加
			View point = new View(UIUtils.getContext());
			point.setBackgroundResource(R.drawable.dot_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(7),
					UIUtils.dip2px(7));
			params.leftMargin = UIUtils.dip2px(10);
			// The first dot starts highlighted, matching the starting page chosen below.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.dot_focus2);
			}
			look_point_container.addView(point, params);
		}
		
		mPager.setOnPageChangeListener(this);
		// 设置中间的位置
		int item = Integer.MAX_VALUE / 2; // 取一个中间值
		// Rounding down to a multiple of the banner count puts the start on banner 0 with room to
		// swipe both ways. For example, with 4 banners, 1073741823 % 4 = 3, so the pager starts at
		// 1073741820, and 1073741820 % 4 = 0.
		int extra = item % lookBanner.size();
		item = item - extra; // item = 系统中问值 - 多余的值
		mPager.setCurrentItem(item);
		
		// One task instance is reused so stop() can remove exactly the callbacks it posted.
		// start() clears any pending post before posting again, so repeated loads do not speed up
		// the rotation.
		if(mSwitchPicTask==null){
			mSwitchPicTask = new AutoSwitchPicTask();
		}
		mSwitchPicTask.start();
		// 设置拖动轮播的监听
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Auto-switching pauses while a finger is down or moving, and restarts with a full
				// 3-second delay when the finger lifts or the gesture is cancelled. Returning
				// false leaves the swipe itself to the pager.
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mSwitchPicTask.stop();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSwitchPicTask.start();
					break;
				case MotionEvent.ACTION_MOVE:
					mSwitchPicTask.stop();
					break;
				}
				return false;
			}
		});
	
	}
	
	
	/**
	 * 跟进分类获取文章列表1
	 * @param currentPage 
	 */
	private void getArticleByCategoryId(int currentPage) {
		final String url = UrlsParams.USER_LOOK_GET_ARTICAL_CATEGORY;

		ArticleQueryParam aqp = new ArticleQueryParam();
		// 封装categoryId
		aqp.setCategoryId(Integer.parseInt(categoryId.toString()));
		// 需要传入第几页
		aqp.setCurrentPage(currentPage);
		// 一页显示多少条数据，界面人为的确定的，里面是10条数据,一个页面
		aqp.setPageSize(10);
		Gson gson = new Gson();
		String param = gson.toJson(aqp);
		CommonReq.sendReq(url, param, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// 有数据的情况
				if (resultCode != null) {
					Log.i(TAG, "访问查询分类文章列表 网络成功");
					String rtn_code = resultCode.getRtn_code();
					String rtn_msg = resultCode.getRtn_msg();
					Log.i(TAG, "访问查询分类文章列表 网络成功code" + rtn_code);
					Log.i(TAG, "访问查询分类文章列表 网络成功msg" + rtn_msg);

					if ("0".equals(rtn_code)) {// 成功的返回
						Object data = resultCode.getData();// 获取返回的数据
						Gson gson = new Gson();
						// The data arrives as a generic object, so it is written back to JSON and
						// parsed again with a TypeToken to get a typed Page of articles.
						String json = gson.toJson(data);
						Type type = new TypeToken<Page<LookArticleVO>>() {
						}.getType();
						Page<LookArticleVO> page = gson.fromJson(json, type);
						if (page != null) {// 为空代表是没有数据的
							// Replaces the shared list, discarding any pages appended by
							// load-more.
							objList = page.getObjList();
							pageCeil = PageUtils.getPageCeil(page.getTotalSize());
							if (objList != null && objList.size() > 0) {
								// 需要传入条目
								adapter = new LookVaccinumAdapter(objList);//显示文章列表的条目
								lv.setDividerHeight(0);
								mListView.setAdapter(adapter);
								mListView.onRefreshComplete();
								// 设置ListView的item的点击事件
								mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
			
										// Positions include the banner header when it is present.
										// With the header, position 1 is article 0; after the
										// header has been removed, position 0 is article 0.
										int articleIndex = position - lv.getHeaderViewsCount();
										// 点击头部时下标为负，不跳转
										if(articleIndex >= 0 && articleIndex < adapter.getCount()){
											LookArticleVO lav = objList.get(articleIndex);
											Long articleId = lav.getArticleId();
											String articleTitle = lav.getArticleTitle();
											Intent intent = new Intent(myContext,
													ArticleDetail.class);
											intent.putExtra("articleId", articleId);
											intent.putExtra("title", articleTitle);
											myContext.startActivity(intent);
										}
									}
								});
								Message msg = Message.obtain();//展示列表
								msg.what = 2;
								handler.sendMessage(msg);
							} else {//条目为空
								Message msg = Message.obtain();
								msg.what = 3;
								handler.sendMessage(msg);
								mListView.onRefreshComplete();
							}
						} else {//page为空
							Message msg = Message.obtain();
							msg.what = 3;
							handler.sendMessage(msg);
							mListView.onRefreshComplete();
						}
					} else {// 失败的返回
						// A server-side error code is treated like no data, and its message is put
						// into mMsg.
						Message msg = Message.obtain();//显示空页面
						msg.what = 3;
						handler.sendMessage(msg);
						mMsg.setText(rtn_msg);
						mListView.onRefreshComplete();

					}
				} else {//网络返回的有问题
					Message msg = Message.obtain();
					msg.what = 3;
					handler.sendMessage(msg);
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i(TAG, "访问查询分类文章列表 网络失败");
				// Only a transport failure reaches code 1, which shows the retry display whose
				// button calls initData again.
				Message msg = Message.obtain();//网络请求失败   提示加载失败
				msg.what = 1;
				handler.sendMessage(msg);
				mListView.onRefreshComplete();
			}
		});

	}

	/**
	 * lookCategoryRecommendationBanner 推荐轮播图
	 */
	private void getLookCategoryRecommendationBanner() {
		// Created once and reused across reloads, so all banner images go through one loader.
		if (mBitmap==null)
			mBitmap = new BitmapUtils(myContext);
		String url = UrlsParams.USER_LOOK_GET_RECOMMENDATION_BANNER;
		Log.i(TAG, "categoryId+++++" + categoryId);
		
		//封装一个articleQueryParam
		ArticleQueryParam articleQueryParam = new ArticleQueryParam();
		// 封装categoryId
		articleQueryParam.setCategoryId(Integer.parseInt(categoryId.toString()));

		// 需要向服务器传递JSON字段
		Gson gson = new Gson();
		String param = gson.toJson(articleQueryParam);
		CommonReq.sendReq(url, param, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				if (resultCode != null) {
					Log.i(TAG, "访问查询推荐轮播图列表网络成功");
					String rtn_code = resultCode.getRtn_code();
					String rtn_msg = resultCode.getRtn_msg();
					Log.i(TAG, "访问查询推荐轮播图列表网络成功code" + rtn_code);
					Log.i(TAG, "访问查询推荐轮播图列表网络成功msg" + rtn_msg);
					if ("0".equals(rtn_code)) {// 成功的返回
						Log.i(TAG, "成功的返回:访问查询推荐轮播图列表网络");
						Gson gson = new Gson();
						Object data = resultCode.getData();
						String json = gson.toJson(data);
						Type type = new TypeToken<List<LookBannerVO>>() {
						}.getType();
						lookBanner = gson.<List<LookBannerVO>>fromJson(
								json, type);
						// With no banners the header is removed entirely, so the list starts
						// directly with articles and click positions need no offset.
						if (lookBanner==null || lookBanner.isEmpty()) {//如果轮播图没有数据，页面显示空
							rl_look_vp_container.setVisibility(View.GONE);
							mPager.setVisibility(View.GONE);
							lv.removeHeaderView(headerView);
						}else{
							// The adapter must be set before addPoint, which calls setCurrentItem
							// on the pager.
							mPager.setAdapter(new LookAdapter());//展示轮播图
							addPoint(lookBanner);
						}
					} else {// 失败的返回
						Log.i(TAG, "失败的返回:访问查询推荐轮播图列表网络");
						rl_look_vp_container.setVisibility(View.GONE);
						if(mPager!=null){
							mPager.setVisibility(View.GONE);
						}
						if(lv!=null){
							// Removal is guarded by the header count because an earlier load may
							// already have removed the header.
							int headerViewsCount = lv.getHeaderViewsCount();
							if(headerViewsCount>0){
								lv.removeHeaderView(headerView);
							}
						}
					}

				} else {
					//返回结果有问题
					rl_look_vp_container.setVisibility(View.GONE);
					mPager.setVisibility(View.GONE);
					if(lv!=null){
						int headerViewsCount = lv.getHeaderViewsCount();
						if(headerViewsCount>0){
							lv.removeHeaderView(headerView);
						}
					}
					
				}
			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i(TAG, "访问查询推荐轮播图列表网络失败");
				rl_look_vp_container.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);
				if(lv!=null){
					int headerViewsCount = lv.getHeaderViewsCount();
					if(headerViewsCount>0){
						lv.removeHeaderView(headerView);
					}
				}
				
			}
		});
	}
	
	//加载轮播图的内容
	class LookAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// Until banners arrive there are no pages. After that the count is effectively
			// endless, and instantiateItem maps each position back to a banner by modulo.
			if (lookBanner==null) {
				return 0;
			}
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		// 是否需要销毁
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so this removes that
			// same view, and isViewFromObject can compare by identity.
			container.removeView((View) object);
		}
 
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(myContext);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// A local placeholder is shown until BitmapUtils loads the remote picture.
			iv.setImageResource(R.drawable.look_pic);
			
			// 设置角标
			int p = position % lookBanner.size(); // 根据位置取余数
			final LookBannerVO lbv = lookBanner.get(p);

			String webPic = lbv.getBannerUrl();
			Log.i(TAG, webPic);
			// Banners without a picture url keep the placeholder and get no click handler.
			if(StringUtils.isNotBlank(webPic)){
				mBitmap.display(iv, webPic);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Long articleId = lbv.getArticleId();
						Intent intent = new Intent(UIUtils.getContext(), ArticleDetail.class);
						// The activity is started from the application context rather than from an
						// Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("articleId", articleId);
						UIUtils.getContext().startActivity(intent);
					}
				});
			}
			container.addView(iv);
			return iv;
		}
		
	}
	//轮播图结束
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the virtual page to its banner. For example, with 4 banners, page 1073741821
		// highlights dot 1.
		int p = position % lookBanner.size();
		int childCount = look_point_container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = look_point_container.getChildAt(i);
			view.setBackgroundResource(i == p ? R.drawable.point_selected
					: R.drawable.point_normal);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	/**
	 * 加载下一页操作
	 * @param currentPage
	 */
	private void getArticleByCategoryId2(int currentPage) {
		final String url = UrlsParams.USER_LOOK_GET_ARTICAL_CATEGORY;

		ArticleQueryParam aqp = new ArticleQueryParam();
		// 封装categoryId
		aqp.setCategoryId(Integer.parseInt(categoryId.toString()));
		// 需要传入第几页
		aqp.setCurrentPage(currentPage);
		// 一页显示多少条数据，界面人为的确定的，里面是10条数据,一个页面
		aqp.setPageSize(10);
		Gson gson = new Gson();
		String param = gson.toJson(aqp);
		CommonReq.sendReq(url, param, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// 有数据的情况
				if (resultCode != null) {
					Log.i(TAG, "访问查询分类文章列表 网络成功");
					String rtn_code = resultCode.getRtn_code();
					String rtn_msg = resultCode.getRtn_msg();
					Log.i(TAG, "访问查询分类文章列表 网络成功code" + rtn_code);
					Log.i(TAG, "访问查询分类文章列表 网络成功msg" + rtn_msg);

					if ("0".equals(rtn_code)) {// 成功的返回
						Object data = resultCode.getData();// 获取JSONString
						Gson gson = new Gson();
						String json = gson.toJson(data);
						Type type = new TypeToken<Page<LookArticleVO>>() {
						}.getType();
						Page<LookArticleVO> page = gson.fromJson(json, type);
						if (page != null) {// 为空代表是没有数据的
							// This local list shadows the field; its rows are appended to the
							// field list below.
							List<LookArticleVO> objList = page.getObjList();
							if (objList != null && objList.size() > 0) {
								// 需要传入条目
									Log.i(TAG, "page++++++" + objList.size());
								//数据分页 （算出分几页）
									Integer totalSize = page.getTotalSize();
									// A missing total leaves ceil at 0, so no rows are appended.
									int ceil=0;
									if(totalSize!=null){
									ceil = PageUtils.getPageCeil(totalSize);
									
									Log.i(TAG, "ceil+++++++:" + ceil);
									}
								// Rows are appended only while the requested page is within the
								// computed page count. For example, if ceil is 3, a request for
								// page 4 appends nothing.
								if(VaccinumScienceController.this.currentPage<=ceil){
									// Appends to the field list that the last page-1 load handed
									// to the adapter and that item clicks read, then asks the
									// adapter to redraw.
									VaccinumScienceController.this.objList.addAll(objList);
									mListView.onRefreshComplete();
									if(adapter!=null)
										adapter.notifyDataSetChanged();
																		
								}
							} else {// 分页的没有数据了
								mListView.onRefreshComplete();
							}
						} else {// 说明没有数据

							mListView.onRefreshComplete();
						}
					} else {// 失败的返回
							mListView.onRefreshComplete();
							// Unlike the page-1 loader, a server error here only shows a toast and
							// keeps the rows already loaded.
							ShowToast.show(rtn_msg, UIUtils.getContext());
						}
				} else {

					mListView.onRefreshComplete();
					
				}

			}

			@Override
			public void againRequestData() {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Only transport failures roll the page back. Empty or error responses leave
				// currentPage advanced.
				VaccinumScienceController.this.currentPage--;
				mListView.onRefreshComplete();
			}
		});

	}
	
	/**
	 * A Handler that posts itself as its own Runnable every 3 seconds, advancing the banner pager
	 * one page per tick.
	 */
	class AutoSwitchPicTask extends Handler implements Runnable{
		private static final long DELAYED = 3000;
		/**
		 * True while the task is stepping backwards after reaching the last page. It flips back to
		 * forward once page 0 is reached.
		 */
		private boolean FLAG_PAGER = false;
		
		public void start(){
			stop();
			postDelayed(this, DELAYED);
		}
		
		@Override
		public void run() {
			// Once the pager has left its window (page removed or screen destroyed), switching stops.
			if(mPager!=null && mPager.getWindowToken()!=null){
				int currentItem = mPager.getCurrentItem();
				// With the endless count, the last index is practically never reached, so each
				// tick normally takes the final branch; for example, item 1073741820 becomes
				// 1073741821. At the last index the task turns around, steps back down to 0, then
				// resumes forward from 1.
				if (currentItem>=mPager.getAdapter().getCount()-1) {
					currentItem = mPager.getAdapter().getCount()-1;
					FLAG_PAGER=true;
					currentItem--;
				}else if(FLAG_PAGER){
					if (currentItem<=0) {
						currentItem = 1;
						FLAG_PAGER=false;
					}else{
						currentItem--;
					}
				}else{
					currentItem++;
				}
				mPager.setCurrentItem(currentItem);//主要是靠这个改变图片
				// Reposts only while the pager is attached, so a detached pager ends the loop
				// until start() is called again.
				postDelayed(this, DELAYED);
			}
		}
		
		public void stop(){
			// Removes the pending posts of the single shared task, which is the instance this
			// method runs on.
			removeCallbacks(mSwitchPicTask);
		}
	}
	private AutoSwitchPicTask mSwitchPicTask = null;

	/**
	 * List adapter for article rows that gives every position a new LookVaccinumHolder.
	 */
	class LookVaccinumAdapter extends SuperBaseAdapter<LookArticleVO>{

		public LookVaccinumAdapter(List<LookArticleVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<LookArticleVO> getItemHolder(int position) {
			return new LookVaccinumHolder();
		}
		
	}
}
