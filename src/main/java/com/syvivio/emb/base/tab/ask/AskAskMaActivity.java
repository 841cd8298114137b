/*
 * Shows one category of community posts as a pull-to-refresh list, loaded from
 * USER_ASK_MOM_GET_LIST ten at a time, and opens CommunityDetailUI or PublishActivity from it.
 * getMomForumList replaces the whole list on the first load, a pull-down refresh, the retry
 * button, or when onStart finds TOSEND_ASKMA_FLAG set; processData then builds a new adapter over
 * the returned page. getMomForumList2 appends the next page to that same list for load-more. The
 * Handler switches among the loading, list, empty and network-error views by message codes ONE to
 * FOUR. The public static fields are reset when a row is opened and read back in onStart to
 * refresh that row's like and reply counts.
 */
package com.syvivio.emb.base.tab.ask;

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
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.holder.AskMaItemHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.tools.multiphotopicker.view.PublishActivity;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 妈妈说分类列表页(妈妈说：2)
 *
 */
public class AskAskMaActivity extends BaseActivity {
	/** 子类id */
	private String modeType;
	/** 子类名称 */
	private String modeName;
	/** 父类id */
	private String modelType;
	/** 父类名称 */
	private String modelName;
	private String TAG = "AskAskMaActivity";

	/** 题头 */
	private NormalTopBar mTitle_Bar;
	/** 请求后没有数据显示提示信息 */
	private LinearLayout mEmpty;
	/** 当前页码数 */
	private int currentPage = 1;
	/** 总页数 */
	private int page = 0;
	/** 请求返回的提示信息 */
	private TextView mMsg;
	/** 加载时显示效果 */
	private FrameLayout mLoading;
	/** 网络连接失败或者本身没数据提示信息显示显示 */
	private LinearLayout mDisplay;
	/** 刷新按钮 */
	private TextView mRefresh;
	/** 加载时提示 */
	private TextView mHink;
	/** 是否仍在等待首次加载结果，为true时显示加载较慢的提示语 */
	private boolean HINK_FLAG = true;
	/** 下拉刷新列表 */
	private PullToRefreshListView mListView;
	/** 用于填充下拉刷新列表的数据 */
	private List<IssueVO> objList;
	/** 帖子详情 */
	private IssueVO issueVO;
	/**
	 * Built anew by each full load in processData over objList itself, so appending to objList and
	 * calling notifyDataSetChanged is how load-more shows new rows.
	 */
	private MyAskMaAdapter adapter;
	/** 发帖 */
	private TextView add;
	/** 赞 */
	private LinearLayout mLike;
	/** 取消赞 */
	private LinearLayout mUnLike;
	/** 对应帖子赞数量 */
	private TextView total_like;
	/** 对应帖子留言数 */
	private TextView total_mesg;

	/** 在doc列表里的赞状态,0 初始状态 */
	public static int PRAISE_STATUS = 0;
	/** 在doc列表里的赞数量，-1无效状态 */
	public static int PRAISE_NUMBER = -1;
	/** 在doc列表里的留言数量，-1无效状态 */
	public static int COMMENT_NUMBER = -1;
	/** 发帖后刷新问妈妈列表 */
	public static boolean TOSEND_ASKMA_FLAG = false;

	/**
	 * Handler message codes: ONE shows the loading view, TWO the empty view, THREE the list, FOUR
	 * the network-error view.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because it inflates the layout and fills the view fields that the
		// callbacks and listeners set up in initData and initEvent use.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		/** 设置刷新和加载监听 */
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
			@Override
			/** 刷新事件 */
			public void onRefreshing() {
				// A pull-down resets to page 1 and goes through the full-load path, which replaces
				// objList and the adapter rather than appending.
				currentPage = 1;
				getMomForumList(currentPage);
			}

			@Override
			/** 加载事件 */
			public void onLoadingMore() {
				// 每请求一次当前页加1
				currentPage++;
				// Load-more asks for the incremented page through the appending path; only a
				// non-zero rtn_code in that callback steps currentPage back.
				getMomForumList2(currentPage);
			}
		});
		/** 刷新按钮监听 */
		mRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ONE shows the loading view while the retry request runs; after an earlier TWO,
				// THREE or FOUR, HINK_FLAG is false, so the hint text is left unchanged.
				Message message = Message.obtain();
				message.what = ONE;
				handler.sendMessage(message);

				// The retry reloads the whole list, so it starts again from the first page.
				currentPage = 1;
				getMomForumList(currentPage);
			}
		});
		/** 发帖 */
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskAskMaActivity.this,
						PublishActivity.class);
				// The publish screen receives the category name and id read in initData, plus code
				// 2.
				intent.putExtra("modelName", modeName);
				intent.putExtra("modelType", modeType);
				intent.putExtra("code", 2);
				startActivity(intent);
			}
		});
		// 点击题头回退
		mTitle_Bar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AskAskMaActivity.this.finish();
			}
		});

		// Both calls keep the thread running initEvent, which is the main thread, at its normal priority.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		/** 获取跳转当前页面的数据 */
		Intent intent = getIntent();
		// These read the same extras that initView stored in modelName and modelType; the posting
		// button uses this pair.
		modeName = intent.getStringExtra("modelName");
		modeType = intent.getStringExtra("modelType");
		Log.d(TAG, "妈妈说进来的modeType：" + modeType);

		// Initial full load of page 1; the three-second hint thread started in initView is already
		// running.
		getMomForumList(currentPage);
	}

	/**
	 * 下拉加载，追加数据
	 * 
	 * @param currentPage
	 */
	private void getMomForumList2(Integer currentPage) {
		// Only the page number and a fixed page size of 10 go into the JSON body.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("currentPage", currentPage);
		parameters.put("pageSize", 10);

		Gson gson = new Gson();
		String mBody = gson.toJson(parameters);

		// 访问网络
		CommonReq.sendReq(UrlsParams.USER_ASK_MOM_GET_LIST, mBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						Log.d(TAG, "妈妈说页面访问网络成功");

						String code = resultCode.getRtn_code();
						String msg = resultCode.getRtn_msg();
						Log.d(TAG, "妈妈说页面访问网络成功code" + code);
						Log.d(TAG, "妈妈说页面访问网络成功msg" + msg);

						// Comparing from the literal keeps a null rtn_code out of this branch, so
						// it falls through to the toast.
						if ("0".equals(code)) {
							Object data = resultCode.getData();

							Gson gson = new Gson();
							// getData returns an untyped Object, so it is written back to JSON and
							// read again with a TypeToken to get a typed Page<IssueVO>.
							String json = gson.toJson(data);

							Page<IssueVO> pags = gson.fromJson(json,
									new TypeToken<Page<IssueVO>>() {
									}.getType());

							if (pags != null) {
								Integer totalSize = pags.getTotalSize();
								List<IssueVO> pageList = pags.getObjList();
								int ceil = 0;

								if (totalSize != null) {
									Log.i(TAG, "totalSize+++++++:"
											+ totalSize);
									// Page count from the total: 25 posts gives 25/10 + 0.5 = 3.0,
									// which rounds to 3. With a null totalSize, ceil stays 0 and
									// nothing is appended.
									ceil = Math.round((float) totalSize / 10
											+ (float) 0.5);
									page = ceil;
									Log.i(TAG, "ceil+++++++:" + ceil);
								}

								// A page number past the computed count, or a null page list,
								// appends nothing; in those branches currentPage is not stepped
								// back.
								if (currentPage <= ceil && pageList != null) {
									// 将新数据加载到已有的list数据中
									objList.addAll(pageList);
									// 再刷新
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									// 停止加载
									mListView.onRefreshComplete();
								} else {// 停止上拉加载更多
									mListView.onRefreshComplete();
								}
							} else {// 停止上拉加载更多
								mListView.onRefreshComplete();
							}
						} else {
							// A non-zero rtn_code during load-more only shows a toast. The list
							// that is already displayed stays visible, and the page is asked again
							// by the next load-more.
							AskAskMaActivity.this.currentPage--;
							mListView.onRefreshComplete();
							ShowToast.show(msg, AskAskMaActivity.this);
						}
					}

					@Override
					public void againRequestData() {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d(TAG, "妈妈说页面访问网络失败");
						// 停止加载
						mListView.onRefreshComplete();

						// A network failure on load-more switches the screen to the error view and
						// hides the list that was already shown.
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 为整个页面加载数据
	 * 
	 * @param currentPage
	 */
	private void getMomForumList(Integer currentPage) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("currentPage", currentPage);
		parameters.put("pageSize", 10);

		Gson gson = new Gson();
		String mBody = gson.toJson(parameters);

		CommonReq.sendReq(UrlsParams.USER_ASK_MOM_GET_LIST, mBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						Log.d(TAG, "妈妈说页面访问网络成功");

						String code = resultCode.getRtn_code();
						String msg = resultCode.getRtn_msg();
						Log.d(TAG, "妈妈说页面访问网络成功code" + code);
						Log.d(TAG, "妈妈说页面访问网络成功msg" + msg);

						if ("0".equals(code)) {
							Object data = resultCode.getData();

							Gson gson = new Gson();
							String json = gson.toJson(data);

							Log.i(TAG, "json+++" + json);

							Page<IssueVO> pags = gson.fromJson(json,
									new TypeToken<Page<IssueVO>>() {
									}.getType());

							// processData treats a null page the same way as an empty one and
							// shows the empty view.
							processData(pags);

						} else {
							// A non-zero rtn_code on a full load shows the empty view and puts the
							// server's message into mMsg.
							mListView.onRefreshComplete();
							Message message = Message.obtain();
							message.what = TWO;
							handler.sendMessage(message);
							mMsg.setText(msg);
						}

					}

					@Override
					public void againRequestData() {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d(TAG, "妈妈说页面访问网络失败");
						// 停止加载
						mListView.onRefreshComplete();

						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 处理返回的数据实体类
	 * 
	 * @param pags
	 */
	private void processData(Page<IssueVO> pags) {
		if (pags != null) {
			// objList is replaced by the new page's list, not merged, so a refresh drops rows
			// appended by earlier load-more calls.
			objList = pags.getObjList();
			if (objList != null && objList.size() > 0) {
				mListView.getRefreshableView().setDividerHeight(0);
				adapter = new MyAskMaAdapter(objList);
				mListView.setAdapter(adapter);
				/** 设置item的点击监听 */
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// These are reset to their invalid values before the detail screen opens,
						// so onStart only applies counts and like state set during this visit.
						PRAISE_STATUS = 0;
						PRAISE_NUMBER = -1;
						COMMENT_NUMBER = -1;

						// Positions are treated as one-based: position 1 maps to objList index 0,
						// which is why position may equal the size.
						if (position <= objList.size()) {
							// The clicked row's like, unlike and count views are kept in fields so
							// onStart can update that row in place after returning.
							mLike = (LinearLayout) view
									.findViewById(R.id.ll_askdoc_like);
							mUnLike = (LinearLayout) view
									.findViewById(R.id.ll_askdoc_unLike);
							total_like = (TextView) view
									.findViewById(R.id.item_tv_like);
							total_mesg = (TextView) view
									.findViewById(R.id.item_tv_mesg);
							
							// 获取对应的帖子信息
							issueVO = objList.get(position - 1);
							
							Intent intent = new Intent(AskAskMaActivity.this,CommunityDetailUI.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("issueVO", issueVO);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
							Log.d(TAG, "妈妈说跳转到详情页");
						}
					}
				});

				// THREE shows the list and clears HINK_FLAG.
				Message message = Message.obtain();
				message.what = THREE;
				handler.sendMessage(message);

				// 停止加载
				mListView.onRefreshComplete();
			} else {
				// 停止加载
				mListView.onRefreshComplete();

				Message message = Message.obtain();
				message.what = TWO;
				handler.sendMessage(message);
			}

		} else {
			// 停止加载
			mListView.onRefreshComplete();

			Message message = Message.obtain();
			message.what = TWO;
			handler.sendMessage(message);
		}
	}

	private void initView() {
		setContentView(R.layout.question_home_hot);

		/** 提示加载，如果超过3秒没加载完就显示提示文字 */
		new Thread() {
			@Override
			public void run() {
				try {
					// After three seconds, ONE is sent only if no result has cleared HINK_FLAG
					// yet, which switches the hint to the slow-network text.
					sleep(3000);

					if (HINK_FLAG) {
						Message message = Message.obtain();
						message.what = ONE;
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

		mLoading = (FrameLayout) findViewById(R.id.fl_home_loading2);
		mDisplay = (LinearLayout) findViewById(R.id.ll_home_display2);
		mEmpty = (LinearLayout) findViewById(R.id.ll_askhot_empty2);

		mRefresh = (TextView) findViewById(R.id.tv_home_refresh2);
		mMsg = (TextView) findViewById(R.id.tv_look_msg2);

		mListView = (PullToRefreshListView) findViewById(R.id.lv_question_home_hot2);

		mTitle_Bar = (NormalTopBar) findViewById(R.id.title_bar);

		mHink = (TextView) findViewById(R.id.tv_loading_hint);
		mHink.setText("正在为您加载...");

		// The top bar's extra text view is reused as the posting button.
		mTitle_Bar.setVaccinateVisibility(true);
		add = mTitle_Bar.getViewVaccinate();
		add.setText("发帖");
		add.setClickable(true);

		Intent intent = getIntent();
		modelType = intent.getStringExtra("modelType");
		modelName = intent.getStringExtra("modelName");

		// 在这使标题动态显示
		mTitle_Bar.setTitle(modelName);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A set TOSEND_ASKMA_FLAG is cleared and triggers a full reload from page 1.
		if (TOSEND_ASKMA_FLAG) {
			TOSEND_ASKMA_FLAG = false;
			currentPage = 1;
			getMomForumList(currentPage);
		}

		// A reply count other than -1 is written to the last-opened row's text and its IssueVO,
		// then reset so it is applied only once.
		if (COMMENT_NUMBER != -1) {
			if (total_mesg != null) {
				total_mesg.setText(COMMENT_NUMBER + "");
			}

			if (issueVO != null) {
				issueVO.setCountReply(COMMENT_NUMBER);
			}

			COMMENT_NUMBER = -1;
		}

		// Status 1 shows the unlike view and marks the post liked; status 2 shows the like view
		// and marks it not liked. PRAISE_STATUS itself is not reset here, only on the next row
		// click.
		if (PRAISE_STATUS == 1) {
			if (mLike != null && mUnLike != null && total_like != null
					&& issueVO != null) {
				mLike.setVisibility(View.GONE);
				mUnLike.setVisibility(View.VISIBLE);
				// The like count is applied only when it has been set, then reset to -1.
				if (PRAISE_NUMBER != -1) {
					total_like.setText(PRAISE_NUMBER + "");
					issueVO.setApprovalNum(PRAISE_NUMBER);
					PRAISE_NUMBER = -1;
				}
				issueVO.setIsLike(1);
			}
		} else if (PRAISE_STATUS == 2) {
			if (mLike != null && mUnLike != null && total_like != null
					&& issueVO != null) {
				mLike.setVisibility(View.VISIBLE);
				mUnLike.setVisibility(View.GONE);
				// In this branch the count is applied only when it is zero or more.
				if (PRAISE_NUMBER >= 0) {
					total_like.setText(PRAISE_NUMBER + "");
					issueVO.setApprovalNum(PRAISE_NUMBER);
					PRAISE_NUMBER = -1;
				}
				issueVO.setIsLike(2);
			}
		}
	}

	/** 使用Handler发消息 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ONE:
				// The hint text changes only while the first result is still pending; the loading
				// view is shown either way.
				if (HINK_FLAG) {
					mHink.setText("网络稍慢，正在为您努力加载…");
				}

				mLoading.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				break;
			case TWO:
				// TWO, THREE and FOUR each clear HINK_FLAG, so the timer thread sends nothing once
				// any result has arrived.
				HINK_FLAG = false;

				mLoading.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
				break;
			case THREE:
				HINK_FLAG = false;

				mLoading.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				break;
			// FOUR leaves mEmpty's visibility as it was.
			case FOUR:
				HINK_FLAG = false;

				mLoading.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	/**
	 * Binds each IssueVO to a row through SuperBaseAdapter, which gets its row holder from
	 * getItemHolder.
	 */
	class MyAskMaAdapter extends SuperBaseAdapter<IssueVO> {
		
		public MyAskMaAdapter(List<IssueVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<IssueVO> getItemHolder(int position) {
			// A new AskMaItemHolder on every call; the position is not used.
			return new AskMaItemHolder();
		}
		
	}
	
}
