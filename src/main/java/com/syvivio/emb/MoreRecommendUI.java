/*
 * Shows a pull-to-refresh list of recommended items whose kind, articles or forum posts, comes
 * from the launching Intent's "type" extra, along with a recommendation "id" and a "label" title.
 * onCreate inflates the views, reads the extras and requests page 1, then wires the retry button
 * and the pull gestures. getRecommended loads a first page and builds a fresh adapter, while
 * getRecommended2 appends a later page to the same list through the shared adapter field.
 * getRecommended sends messages to the handler to switch between the empty, list and error panels;
 * getRecommended2 does so only on a network error.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.HomeHotTypeEnums;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.holder.MoreHolder;
import com.syvivio.emb.holder.MoreRecommendHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.home.RecommendedParamVO;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 更多推荐的界面
 */
public class MoreRecommendUI extends BaseActivity {
	protected static final String TAG = "MoreRecommendUI";
	/**
	 * Message codes read by the handler: ONE shows the empty panel, TWO the list, THREE the
	 * loading panel, FOUR the error panel; each shows exactly one panel and hides the other three.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	/**
	 * Page number of the last request, starting at 1; a pull-down resets it to 1 and each
	 * load-more raises it by one before the request is sent.
	 */
	private int currentPage = 1;
	private NormalTopBar mTitle;
	private PullToRefreshListView mListView;
	private LinearLayout mError;
	private FrameLayout mLoading;
	private LinearLayout mEmpty;
	private TextView mRefresh;
	private TextView mMsg;
	/**
	 * Posts backing MoreAdapter; getRecommended replaces it and getRecommended2 appends to it, so
	 * load-more needs a first page of posts loaded before it.
	 */
	private List<IssueVO> objList;
	/**
	 * Recommendation id from the Intent, or -1 when the "id" extra is absent.
	 */
	private long id;
	/**
	 * Selects which branch parses the response: the article type of HomeHotTypeEnums or the ask
	 * type; any other value matches neither branch.
	 */
	private String type;
	/**
	 * Articles backing MoreRecommendAdapter; getRecommended replaces it and getRecommended2
	 * appends to it.
	 */
	private List<LookArticleVO> lookList;
	/**
	 * Holds whichever adapter getRecommended built last, so getRecommended2 can notify it after
	 * appending without knowing the item type.
	 */
	private SuperBaseAdapter<?> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must exist before initData, because initData sets the title on mTitle and its
		// request callbacks touch the list and panels.
		super.onCreate(savedInstanceState);
		// 初始化view
		initView();
		// 初始化数据
		initData();
		// 初始化事件
		initEvent();
	}

	private void initEvent() {
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button always restarts from page 1 and rebuilds the adapter instead of
				// retrying the failed page.
				currentPage = 1;
				getRecommended(id, 1, type);
			}
		});
		// PullRefreshUtils attaches the pull-down and pull-up gestures to mListView; the listener
		// below maps pull-down to a full reload and pull-up to the next page.
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {

			@Override
			public void onRefreshing() {
				currentPage = 1;
				getRecommended(id, currentPage, type);
			}

			@Override
			public void onLoadingMore() {
				// The counter is raised before the request, so a request for page 2 carries
				// currentPage 2 into the page-count check in getRecommended2.
				currentPage++;
				getRecommended2(id, currentPage, type);
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// -1 is sent to the server as the recommended id when the caller gave no "id" extra.
		id = intent.getLongExtra("id", -1);
		type = intent.getStringExtra("type");
		String title = intent.getStringExtra("label");
		mTitle.setTitle(title);

		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// First load happens here, after the title and back button are set; the listeners added in
		// initEvent are not yet registered at this point.
		getRecommended(id, 1, type);
	}

	/**
	 * Fetches the four state panels that the handler toggles, plus the retry text and the message
	 * text used by the empty panel.
	 */
	private void initView() {
		setContentView(R.layout.more_recommend);
		mTitle = (NormalTopBar) findViewById(R.id.nb_more_title);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_more_data);
		mError = (LinearLayout) findViewById(R.id.ll_more_error);
		mLoading = (FrameLayout) findViewById(R.id.fl_more_loading);
		mEmpty = (LinearLayout) findViewById(R.id.ll_more_empty);
		mRefresh = (TextView) findViewById(R.id.tv_more_refresh);
		mMsg = (TextView) findViewById(R.id.tv_more_msg);
	}

	// 切换空、列表、加载中、错误四种页面状态
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONE:
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case TWO:
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case THREE:
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				break;
			case FOUR:
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				break;

			}
		}
	};

	/**
	 * 获取数据
	 * 
	 * @param id
	 * @param currentPage
	 * @param type
	 */
	private void getRecommended(long id, int currentPage, final String type) {
		// 封装请求参数
		RecommendedParamVO param = new RecommendedParamVO();
		// The first page and the load-more request send the same body shape: page number, the
		// fixed page size from Params.PAGER_SIZE, and the recommended id.
		param.setCurrentPage(currentPage);
		param.setPageSize(Params.PAGER_SIZE);
		param.setRecommendedId(id);
		String body = JsonUtils.tojson(param);

		CommonReq.sendReq(UrlsParams.HOME_GET_RECOMMENDED,
				body, new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode response) {
						// A null response shows the empty panel, as a non-zero code does, while a
						// Volley error shows the error panel instead.
						if (response != null) {
							Log.i(TAG, "访问首页更多网络成功");
							String code = response.getRtn_code();
							String msg = response.getRtn_msg();
							Log.i(TAG, "访问首页更多网络成功code++++++++++" + code);
							Log.i(TAG, "访问首页更多网络成功msg:" + msg);
							// Only a return code of "0" counts as success; any other code shows
							// the empty panel with the server's message.
							if (code.equals("0")) {
								// 成功的返回
								Log.i(TAG, "成功的返回:访问首页更多网络成功");
								Gson gson = new Gson();
								// The data is written back to JSON and re-parsed with a TypeToken
								// so Gson builds a Page whose objList holds the concrete element
								// type for the chosen branch.
								String tojson = gson.toJson(response.getData());
								if (HomeHotTypeEnums.HOMEHOT_TYPE_LOOK.getType().equals(type)) {
									// 文章
									Page<LookArticleVO> page = gson.fromJson(
											tojson,
											new TypeToken<Page<LookArticleVO>>() {
											}.getType());
									if (page != null) {
										// The new list replaces the old one and a new adapter is
										// built, so a pull-down refresh discards all pages loaded
										// before.
										lookList = page.getObjList();
										if (lookList != null
												&& lookList.size() > 0) {
											mListView
													.setAdapter(adapter = new MoreRecommendAdapter(
															lookList));
											mListView
													.setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															// The list reports positions one higher than the
															// data index: position 1 maps to lookList index 0,
															// and the guard keeps position - 1 at most size - 1.
															if (position<=lookList.size()) {
																//正常
																LookArticleVO articleVO = lookList.get(position-1);
																Long articleId = articleVO.getArticleId();
																String title = articleVO.getArticleTitle();
																Intent intent =new Intent(UIUtils.getContext(), ArticleDetail.class);
																// The activity is started through
																// UIUtils.getContext() rather than this activity,
																// and Android requires NEW_TASK when the starting
																// context is not an Activity.
																intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																intent.putExtra("articleId", articleId);
																intent.putExtra("title",title);
																UIUtils.getContext().startActivity(intent);
															}
														}
													});
											// Ends the pull indicator before the handler switches
											// the panel to the list.
											mListView.onRefreshComplete();
											Message message = Message.obtain();
											message.what = TWO;
											handler.sendMessage(message);
										} else {
											mListView.onRefreshComplete();
											Message message = Message.obtain();
											message.what = ONE;
											handler.sendMessage(message);
										}
									} else {
										mListView.onRefreshComplete();
										Message message = Message.obtain();
										message.what = ONE;
										handler.sendMessage(message);
									}
								} else if (HomeHotTypeEnums.HOMEHOT_TYPE_ASK.getType().equals(type)) {
									// 帖子
									Page<IssueVO> page = gson.fromJson(tojson,
											new TypeToken<Page<IssueVO>>() {
											}.getType());
									if (page != null) {
										objList = page.getObjList();
										if (objList != null && objList.size() > 0) {
											// Same flow as the article branch, but with posts,
											// MoreAdapter and a jump to CommunityDetailUI.
											mListView.setAdapter(adapter = new MoreAdapter(
													objList));
											mListView
													.setOnItemClickListener(new AdapterView.OnItemClickListener() {
														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															// Same one-off shift as the article list: position 1
															// opens objList index 0.
															if (position <= objList
																	.size()) {
																// 正常
																IssueVO issueVO = objList
																		.get(position - 1);
																// 跳转论坛详情
																Intent intent = new Intent(
																		UIUtils.getContext(),
																		CommunityDetailUI.class);
																intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																Bundle bundle = new Bundle();
																// The whole IssueVO is passed as a Serializable
																// inside a Bundle under "bundle", not just its id.
																bundle.putSerializable(
																		"issueVO",
																		issueVO);
																intent.putExtra(
																		"bundle",
																		bundle);
																UIUtils.getContext()
																		.startActivity(
																				intent);
															}
														}
													});
											mListView.onRefreshComplete();
											Message message = Message.obtain();
											message.what = TWO;
											handler.sendMessage(message);
										} else {
											mListView.onRefreshComplete();
											Message message = Message.obtain();
											message.what = ONE;
											handler.sendMessage(message);
										}
									} else {
										mListView.onRefreshComplete();
										Message message = Message.obtain();
										message.what = ONE;
										handler.sendMessage(message);
									}
								}
							} else {
								mListView.onRefreshComplete();
								Log.i(TAG, "失败的返回:访问首页更多网络成功");
								Message message = Message.obtain();
								message.what = ONE;
								handler.sendMessage(message);
								// The server message is put in mMsg, the text shown with the empty
								// panel.
								mMsg.setText(msg);
							}
						} else {
							mListView.onRefreshComplete();
							Message message = Message.obtain();
							message.what = ONE;
							handler.sendMessage(message);
						}
					}

					@Override
					public void againRequestData() {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure shows the error panel, whose retry button restarts at
						// page 1.
						mListView.onRefreshComplete();
						Log.i(TAG, "访问首页更多网络失败");
						// 显示错误页面
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 获取数据2
	 * 
	 * @param id
	 * @param currentPage
	 * @param type
	 */
	private void getRecommended2(long id, final int currentPage, final String type) {
		// 封装请求参数
		RecommendedParamVO param = new RecommendedParamVO();
		// Same request body as getRecommended, but the result is appended to the existing list
		// instead of replacing it, and failures other than network errors leave the list visible.
		param.setCurrentPage(currentPage);
		param.setPageSize(Params.PAGER_SIZE);
		param.setRecommendedId(id);
		String body = JsonUtils.tojson(param);

		CommonReq.sendReq(UrlsParams.HOME_GET_RECOMMENDED,
				body, new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode response) {
						if (response != null) {
							Log.i(TAG, "访问首页更多网络成功");
							String code = response.getRtn_code();
							String msg = response.getRtn_msg();
							Log.i(TAG, "访问首页更多网络成功code++++++++++" + code);
							Log.i(TAG, "访问首页更多网络成功msg:" + msg);
							if (code.equals("0")) {
								// 成功的返回
								Log.i(TAG, "成功的返回:访问首页更多网络成功");
								Gson gson = new Gson();
								String tojson = gson.toJson(response.getData());
								if (HomeHotTypeEnums.HOMEHOT_TYPE_LOOK.getType().equals(type)) {
									// 文章
									Page<LookArticleVO> page = gson.fromJson(
											tojson,
											new TypeToken<Page<LookArticleVO>>() {
											}.getType());
									if (page != null) {
										// totalSize may be null; then ceil stays 0 and no page is
										// appended.
										Integer totalSize = page.getTotalSize();
										List<LookArticleVO> lookList2 = page
												.getObjList();

										int ceil = 0;
										if (totalSize != null) {
											Log.i(TAG, "totalSize+++++++:"
													+ totalSize);
											// 分页显示数
											int pageSize = Params.PAGER_SIZE;
											// Page count from the total: with totalSize 25 and a
											// page size of 10, 25 / 10 is 2 in integer division,
											// plus 0.5f gives 2.5f, and Math.round gives 3, so
											// pages 2 and 3 append and page 4 does not.
											ceil = Math.round((totalSize
													/ pageSize + 0.5f));
											Log.i(TAG, "ceil+++++++:" + ceil);
										}
										// 判断总页数大于当前页数
										if ((currentPage <= ceil)) {
											// 追加，
											lookList.addAll(lookList2);
											// The new items are added to the list passed to the
											// adapter in getRecommended, then notifyDataSetChanged
											// redraws the rows.
											adapter.notifyDataSetChanged();
											mListView.onRefreshComplete();
										} else {
											// Past the last page nothing is appended; the
											// indicator is ended and currentPage keeps its raised
											// value.
											mListView.onRefreshComplete();
										}
									} else {
										mListView.onRefreshComplete();
									}

								} else if (HomeHotTypeEnums.HOMEHOT_TYPE_ASK.getType().equals(type)) {
									// 帖子
									Page<IssueVO> page = gson.fromJson(tojson,
											new TypeToken<Page<IssueVO>>() {
											}.getType());
									if (page != null) {
										Integer totalSize = page.getTotalSize();
										List<IssueVO> objList2 = page
												.getObjList();

										int ceil = 0;
										if (totalSize != null) {
											Log.i(TAG, "totalSize+++++++:"
													+ totalSize);
											// 分页显示数
											int pageSize = Params.PAGER_SIZE;
											ceil = Math.round((totalSize
													/ pageSize + 0.5f));
											Log.i(TAG, "ceil+++++++:" + ceil);
										}
										// 判断总页数大于当前页数
										if ((currentPage <= ceil)) {
											// 追加，
											objList.addAll(objList2);
											// Same append as the article branch, using objList and
											// the MoreAdapter held in adapter.
											adapter.notifyDataSetChanged();
											mListView.onRefreshComplete();
										} else {
											mListView.onRefreshComplete();
										}
									} else {
										mListView.onRefreshComplete();
									}
								}
							} else {
								Log.i(TAG, "失败的返回:访问首页更多网络成功");
								mListView.onRefreshComplete();
								// A non-zero code on load-more keeps the current list and only
								// shows the server message as a toast.
								ShowToast.show(msg, MoreRecommendUI.this);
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
						// A network error on load-more swaps the whole list for the error panel,
						// unlike the other load-more failures.
						mListView.onRefreshComplete();
						Log.i(TAG, "访问首页更多网络失败");
						// 显示错误页面
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}
				});
	}

	// 文章
	class MoreRecommendAdapter extends SuperBaseAdapter<LookArticleVO> {

		/**
		 * Adapter for the article list; each row is drawn by a MoreRecommendHolder.
		 */
		public MoreRecommendAdapter(List<LookArticleVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<LookArticleVO> getItemHolder(int position) {
			// A new holder is returned for each call, whatever the position.
			return new MoreRecommendHolder();
		}

	}

	// 帖子
	class MoreAdapter extends SuperBaseAdapter<IssueVO> {

		/**
		 * Adapter for the post list; each row is drawn by a MoreHolder.
		 */
		public MoreAdapter(List<IssueVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<IssueVO> getItemHolder(int position) {
			return new MoreHolder();
		}

	}
}
