package com.syvivio.emb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.look.ArticleCollectBusinessService;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.page.PageUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.favorite.FavoriteParam;
import com.pelderen.server.domain.vo.favorite.FavoriteVO;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectUI extends BusinessActivity {

	private NormalTopBar mTitle;
	private PullToRefreshListView mListView;
	private TextView mCollection;
	private LinearLayout mDisplay;
	private CollcetAdapter adapter;
	private BitmapUtils mBitmap;
	private int currentPage = 1;
	private int type = 2;
	private int pageCeil = -1;
	private boolean isUp = true;
	private List<FavoriteVO> objList;
	private int state = -1;
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private LinearLayout mError;
	private FrameLayout mLoading;
	private TextView mRefresh;
	protected static final String TAG = "MyCollectUI";
	public static int REFRESH_STATE = 0;
	
	/**
	 * Switches between four exclusive panels: empty (ONE), list (TWO), loading (THREE), error
	 * (FOUR). Exactly one is visible after each message.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONE://暂无数据
				mDisplay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case TWO://成功获取数据
				mDisplay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case THREE://正在加载
				mDisplay.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				break;
			case FOUR://错误
				mDisplay.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
		
	}

	private void initEvent() {
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
			
			@Override
			public void onRefreshing() {
				isUp = true;
				currentPage = 1;
				getFavoriteList(currentPage,type);
			}
			
			@Override
			public void onLoadingMore() {
				isUp = false;
				// currentPage is advanced before the request and is not rolled back on failure or
				// on the last-page branch, so repeated pulls past the end keep incrementing it.
				currentPage++;
				//判断是否到达最后一页
				if(pageCeil >= currentPage || pageCeil == -1){
					getFavoriteList(currentPage,type);
				}else{
					mListView.onRefreshComplete();
					ShowToast.show("已经到最后一页了", MyCollectUI.this);
				}
				
			}
		});
		
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retrying asks for page 1 as a fresh list, as a pull-down refresh does.
				isUp = true;
				currentPage = 1;
				getFavoriteList(1,type);
			}
		});
		
	}

	private void initData() {
		if(mBitmap == null){
			mBitmap = new BitmapUtils(this);
		}
		mTitle.setTitle("我的收藏");
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getFavoriteList(currentPage,type);//请求网络
		//点击立即收藏按钮，进入首页面
		mCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCollectUI.this,MainUI.class);
				// The URI tells MainUI which tab to open; this screen finishes so back does not
				// return to an empty collection page.
				intent.setData(Uri.parse("emb://mainpage?position=2"));
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * :获取用户文章收藏列表
	 * */
	private void getFavoriteList(int currentPages,int types){
		FavoriteParam param = new FavoriteParam();
		param.setCurrentPage(currentPages);
		param.setType(types);
		param.setPageSize(Params.PAGER_SIZE);
		Gson gson = new Gson();
		String body = gson.toJson(param);
		
		CommonReq.sendReq(UrlsParams.USER_GET_FAVORITE_LIST, body,
				new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode resultCode) {
						if (resultCode != null) {
							Log.i(TAG, "访问我的收藏网络成功");
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG, "返回的信息code:" + code);
							Log.i(TAG, "返回的信息" + msg);
							if ("0".equals(code)) {
								Log.i(TAG, "我的收藏成功的返回:");
								Gson gson = new Gson();
								String json = gson.toJson(resultCode.getData());
								@SuppressWarnings("unchecked")
								Page<FavoriteVO> page = gson.fromJson(json, new TypeToken<Page<FavoriteVO>>(){}.getType());
								if(page != null){
									Log.i(TAG, "page++++" + page);
									Integer totalSize = page.getTotalSize();
									List<FavoriteVO> pageList = page.getObjList();
								if(pageList != null && pageList.size()>0){
									int ceil = 0;
									if(totalSize != null){
										 ceil = PageUtils.getPageCeil(totalSize);
										 pageCeil = ceil;
									}
										// Pages beyond the server-reported last page are ignored:
										// no list change, only the refresh indicator stops. With
										// totalSize null, ceil stays 0 and every page is skipped.
										if(currentPage <= ceil){
												// A pull-down refresh (isUp) starts a fresh list so
												// page 1 replaces old rows; loading more appends to
												// the existing one.
												if(objList == null || isUp){
													objList = new ArrayList<FavoriteVO>();
												}
											objList.addAll(pageList);
											// When the adapter already exists this notification
											// runs twice; creating it on first success binds it to
											// the list.
											if(adapter != null){
												 adapter.notifyDataSetChanged();
											}
											if(adapter == null){
												adapter = new CollcetAdapter();
												mListView.setAdapter(adapter);
											}
											adapter.notifyDataSetChanged();
											//mListView 的注册点击
											//点击事件
											mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												
												@Override
												public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {
													// ListView positions here are offset by one (a
													// pull-to-refresh header sits at position 0), so
													// list index is position - 1; the check only bounds
													// the upper end, so a tap on the header itself would
													// reach get(-1).
													if(position <=objList.size()){
														state = position -1;
														REFRESH_STATE = 0;
														FavoriteVO favoriteVO = objList.get(position-1);
														Intent intent = new Intent(MyCollectUI.this, ArticleDetail.class);
														LookArticleVO lookArticleVO = favoriteVO.getLookArticleVO();
														//获取articleid
														if(lookArticleVO != null){
															Long articleId = lookArticleVO.getArticleId();
															String title = lookArticleVO.getArticleTitle();
															intent.putExtra("articleId", articleId);
															intent.putExtra("title", title);
															startActivity(intent);
														}
														
													}
												}
											});
											//长按事件
											mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
												
												@Override
												public boolean onItemLongClick(AdapterView<?> parent, View view,
														int position, long id) {
													// Same one-based position as the click handler;
													// returning false for out-of-range rows lets the
													// long press fall through as unhandled.
													if(position > objList.size()){
														return false;
													}
													FavoriteVO favoriteVO = objList.get(position-1);
													//弹出对话框,删除收藏
													showDeleteDialog(favoriteVO,position -1);
													return true;
												}
											});
											mListView.onRefreshComplete();
											// Only a refresh switches the visible panel; a
											// load-more failure or empty page leaves the list
											// already on screen.
											if(isUp){
												Message message = Message.obtain();
												message.what = TWO;
												handler.sendMessage(message);
											}
										}else{
											mListView.onRefreshComplete();
										}
									}else{//没有数据
										mListView.onRefreshComplete();
										if(isUp){
											Message message = Message.obtain();
											message.what = ONE;
											handler.sendMessage(message);
										}
									}
								}else{//没有数据
									mListView.onRefreshComplete();
									if(isUp){
										Message message = Message.obtain();
										message.what = ONE;
										handler.sendMessage(message);
									}
								}
							} else {
								Log.i(TAG, "我的收藏失败的返回:");
								mListView.onRefreshComplete();
									if(isUp){
									  Message message = Message.obtain();
									  message.what = ONE;
									  handler.sendMessage(message);
									}else{
										 // onRefreshComplete was already called above; the toast
										 // shows the server message only on load-more failure.
										 mListView.onRefreshComplete();
										 ShowToast.show(msg, MyCollectUI.this);
									}
							}

						}else{
							// A null result just stops the refresh spinner and leaves the panels
							// unchanged.
							mListView.onRefreshComplete();
						}
					}
					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors always show the error panel, even during load-more,
						// hiding rows already loaded.
						Log.i(TAG, "访问我的收藏网络失败");
						mListView.onRefreshComplete();
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}

				});
		
	}

	private void initView() {
		setContentView(R.layout.my_collect);
		mListView = (PullToRefreshListView) findViewById(R.id.cl_collect_data);
		mTitle = (NormalTopBar) findViewById(R.id.nb_collect_title);
		mCollection = (TextView) findViewById(R.id.tv_collect_collection);
		mDisplay = (LinearLayout) findViewById(R.id.ll_collection_display2);
		mLoading = (FrameLayout) findViewById(R.id.fl_collect_loading);
		mError = (LinearLayout) findViewById(R.id.ll_collect_error);
		mRefresh = (TextView) findViewById(R.id.tv_collect_refresh);
	}
	

	@Override
	public void callback(SerializableVO obj) {
		
	}
	
	/**
	 * Reads objList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class CollcetAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return objList != null ? objList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return objList != null ? objList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if(convertView == null){
				holder = new HolderView();
				convertView = View.inflate(UIUtils.getContext(), R.layout.my_collect_content, null);
				holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_collect_icon);
				holder.mInfo = (TextView) convertView.findViewById(R.id.tv_collect_info);
				holder.mDate = (TextView) convertView.findViewById(R.id.tv_collet_date);
				holder.mJingdian = (TextView) convertView.findViewById(R.id.tv_collect_jingdian);
				holder.mJinghua = (TextView) convertView.findViewById(R.id.tv_collect_jinghua);
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			// getView is only called with positions under getCount, so objList is non-null here.
			FavoriteVO data = objList.get(position);
			if(data != null){
				LookArticleVO articleVO = data.getLookArticleVO();
				if(articleVO != null){
					String articleTitle = articleVO.getArticleTitle();//标题
					String time = data.getCollectTime();//收藏时间
					List<String> tagList = articleVO.getTagList();//标签
					holder.mDate.setText(time);//收藏时间
					holder.mInfo.setText(articleTitle);//标题
					// Tag views are reset every bind because convertView is recycled and may carry
					// another row's visibility.
					holder.mJingdian.setVisibility(View.VISIBLE);
					holder.mJinghua.setVisibility(View.GONE);
					if(tagList != null && tagList.size()>0){
						if(tagList.size() > 1){//两个标签
							holder.mJingdian.setVisibility(View.VISIBLE);
							holder.mJinghua.setVisibility(View.VISIBLE);
							String tag = tagList.get(0);
							holder.mJingdian.setText(tag);
							String tag2 = tagList.get(1);
							holder.mJinghua.setText(tag2);
						}else{
							//1个标签
							holder.mJingdian.setVisibility(View.VISIBLE);
							holder.mJinghua.setVisibility(View.GONE);
							String firstTag = tagList.get(0);
							holder.mJingdian.setText(firstTag);
						}
					}else{//标签没有
						holder.mJinghua.setVisibility(View.GONE);
						holder.mJingdian.setVisibility(View.GONE);
					}
					// The placeholder is set first so a recycled row never shows the previous
					// article's image while the new one loads or when there is no URL.
					holder.mIcon.setImageResource(R.drawable.loading_pic);
					holder.mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
					List<String> articleUrl = articleVO.getArticleUrl();
					if(articleUrl != null && articleUrl.size()>0){
						String url = articleUrl.get(0);
						mBitmap.display(holder.mIcon, url);
					}
				}
			}
			return convertView;
		}
		class HolderView{
			private ImageView mIcon;
			private TextView mInfo;
			private TextView mDate;
			private TextView mJingdian;
			private TextView mJinghua;
		}

	}

	
	/**
	 * position is the objList index, already shifted by one from the ListView position.
	 */
	private void showDeleteDialog(FavoriteVO favoriteVO, final int position) {
		 final CancelReservationDialog dialog = new CancelReservationDialog(MyCollectUI.this, R.style.dialog);
		 dialog.getInfoTextView().setText("确认删除本条收藏吗?");
		 TextView cancelView = dialog.getCancelView();
		 TextView confirmView = dialog.getConfirmView();
		 cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 final FavoriteVO finalFavoriteVO = favoriteVO;
		 confirmView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 //删除本条收藏,
				Long favoriteId = finalFavoriteVO.getFavoriteId();
				ArticleCollectBusinessService businessService = new ArticleCollectBusinessService();
				FavoriteParam param = new FavoriteParam();
				param.setFavoriteId(favoriteId);
				Log.i("MyCollectUI", favoriteId + ":删除的id");
				businessService.cancelFavorite(param, MyCollectUI.this, "删除收藏的帖子成功!");
				if(objList != null){ //删除对应位置
					// The row is removed locally right after the cancel request is sent, without
					// waiting for its result, so the list and server can disagree if the cancel
					// fails.
					objList.remove(position);
					// An emptied list triggers a reload of page 1 so the empty-state panel comes
					// from the server answer rather than being shown directly.
					if(objList.size() == 0){//没有数据,隐藏listview
						currentPage = 1;
						getFavoriteList(currentPage, type);
						dialog.dismiss();
						return;
					}
					adapter.notifyDataSetChanged();//刷新
				}
				dialog.dismiss();
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// state holds the list index of the article opened since the last onStart (REFRESH_STATE
		// is cleared when it opens); when that article was un-favourited there, REFRESH_STATE is 2
		// on return and the item is dropped locally instead of reloading every page.
		if(REFRESH_STATE == 2 && objList != null && objList.size() > 0 && state != -1){//文章详情解除收藏
			objList.remove(state);
			if(objList.size() == 0){//没有数据,隐藏listview
				currentPage = 1;
				getFavoriteList(currentPage, type);
			}else{
				adapter.notifyDataSetChanged();//刷新
			}
			
		}
		state = -1;
	}
	
	
	
}
