/*
 * Shows one doctor's profile header above a pull-to-refresh list of that doctor's questions,
 * taking the doctor from the launching intent and refreshing both parts from the network. onCreate
 * runs initView, which inflates the layout, injects views and builds the header, then initData,
 * which reads the intent and starts getDoctorDetail, then initEvent, which wires listeners.
 * getDoctorDetail renders cached JSON first and then the server reply; processData fills the
 * header and loads the first page of questions, and getDoctorIssueList2 appends further pages. A
 * Handler switches between loading, empty, error and content panels by message code, and onStart
 * copies reply and like counts kept in static fields back into the clicked row.
 */
package com.syvivio.emb.base.tab.ask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.community.AskDoctorParam;
import com.pelderen.server.domain.vo.community.DoctorVO;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家详情页面
 *
 */
public class DoctorActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lv_comment)
	private PullToRefreshListView lv_comment;// 问医生列表

	@ViewInject(R.id.title_bar)
	private NormalTopBar title_bar;

	@ViewInject(R.id.bar_vaccinate)
	private TextView toAsk;

	/**
	 * Id taken from the intent's doctor; it keys the detail cache entry and is sent with every
	 * detail and question-list request.
	 */
	private Long doctorId;

	@ViewInject(R.id.ll_home_display)
	private LinearLayout mDisplay;

	@ViewInject(R.id.ll_askdoc_empty)
	private LinearLayout mEmpty;

	@ViewInject(R.id.ll_askdoc_empty2)
	private LinearLayout mEmpty2;

	@ViewInject(R.id.tv_askdoc_msgs)
	private TextView mMsg;

	@ViewInject(R.id.tv_askdoc_msgs2)
	private TextView mMsg2; 

	@ViewInject(R.id.tv_doctorde_refresh)
	private TextView mRefresh;

	@ViewInject(R.id.fl_home_loading)
	private FrameLayout mLoading;

	@ViewInject(R.id.ll_success_container)
	private LinearLayout mSuccess;

	// header控件
	private TextView mDesc; // 介绍
	private TextView mOval; // 在线状态圆点
	private TextView mStatus; // 在线状态
	private TextView tv_title; // 医生名字
	private TextView tv_hospital; // 所属医院
	private TextView tv_online; // 在线时间
	private ImageView ivIcon; // 头像
	private LinearLayout fl_detail;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private View view;
	/**
	 * Static, so another screen can set it; onStart reloads page 1 when it is true and clears it
	 * so the reload happens once.
	 */
	public static boolean TOSEND_FLAG = false; // 发布成功之后刷新列表
	/** 医生详情页 */
	private DoctorVO doctorVO;
	/** 传过来的医生 **/
	private DoctorVO doctor;
	/** 跳转到问答呢模板的参数 */
	private String modelName;
	private String modelType;
	/** 医生的问答列表 */
	private List<IssueVO> issueList;
	/**
	 * Question opened by the last row click, and below it the like, unlike and count views of that
	 * row; onStart writes returned counts into both.
	 */
	private IssueVO issueVO; 
	private IssueVOListAdapter adapter;
	/** 点赞区域 */
	private LinearLayout mLike;
	private LinearLayout mUnLike;
	/** 点赞数 */
	private TextView total_like;
	/** 评论数 */
	private TextView total_mesg;

	private String TAG = "DoctorActivity";

	/**
	 * One-based page number shared by pull-down refresh, load-more and onStart; getDoctorIssueList
	 * and getDoctorIssueList2 read this field, not their page argument, so callers set it first.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData replaces toAsk with the title bar's button, so initEvent must
		// run afterwards for the ask listener to land on that button.
		initView();
		initData();
		initEvent();
	}

	

	private void initEvent() {
		// 设置上拉和下拉监听
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(lv_comment, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {

			@Override
			public void onRefreshing() {// 监听下拉刷新

				// Pull-down always restarts at page 1, and the first-page loader rebuilds the
				// adapter from scratch.
				currentPage = 1;
				getDoctorIssueList(currentPage);

			}

			@Override
			public void onLoadingMore() {// 监听加载更多

				// Page is advanced before the request; the load-more handler steps it back on a
				// failed reply or network error so the same page is asked for again.
				currentPage++;
				getDoctorIssueList2(currentPage);

			}
		});
		// The publish screen receives doctorVO, the server copy, which is still null until detail
		// JSON has been parsed; code 1 goes along as an extra.
		toAsk.setOnClickListener(new View.OnClickListener() {//发布问题

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorActivity.this,
						PublishActivity.class);
				intent.putExtra("modelName", modelName);
				intent.putExtra("modelType", modelType);
				Bundle bundle = new Bundle();
				bundle.putSerializable("doctor", doctorVO);
				intent.putExtra("bundle", bundle);
				intent.putExtra("code", 1);
				startActivity(intent);
			}
		});
		title_bar.setOnBackListener(new View.OnClickListener() { // 监听title栏的返回按钮

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Retry button re-runs the whole detail load, which on success also reloads the question
		// list.
		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDoctorDetail(doctorId);
			}
		});
		title_bar.setOnBackListener(new View.OnClickListener() { // 监听title栏的返回按钮

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDoctorDetail(doctorId);
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();// 得到intent对象
		modelType = intent.getStringExtra("modelType");
		modelName = intent.getStringExtra("modelName");
		Log.i(TAG, "doc---------modelType:" + modelType + "==");
		Bundle bundle = intent.getBundleExtra("bundle");
		// The launching activity must put a DoctorVO under "doctor" inside a "bundle" extra; this
		// copy also fills the header whenever the server detail is unavailable.
		doctor = (DoctorVO) bundle.get("doctor");
		String doctorName = doctor.getDoctorName();
		doctorId = doctor.getDcotorId();
		Log.d(TAG, "doctorId::" + doctorId);
		title_bar.setTitle(doctorName);
		title_bar.setVaccinateVisibility(true);
		// Title bar button is used for asking; the view injected from R.id.bar_vaccinate is
		// replaced by it.
		toAsk = title_bar.getViewVaccinate();
		toAsk.setText("提问");
		getDoctorDetail(doctorId);
	}

	/**
	 * Gets the doctor detail in two stages: cached JSON under the URL plus id is rendered at once,
	 * then the server is asked and a good reply overwrites the cache and renders again. Each
	 * render goes through processData, so a cache hit followed by success requests the question
	 * list twice.
	 */
	private void getDoctorDetail(Long id) {
		// 首先从缓存里面取，有：显示，没有不显示
		String json = CacheUtils.getString(UIUtils.getContext(),
				UrlsParams.USER_ASK_DOCTOR_GET_DETAIL + id);
		// Empty or missing cache, as on a first visit, skips straight to the network; the
		// handler's delayed loading hint covers the wait.
		if (!TextUtils.isEmpty(json)) {
			processData(json);
		}
		// 请求网络
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("doctorId", id);
		Gson gson = new Gson();
		String mBody = gson.toJson(parameters);
		Log.d(TAG, "mBody::" + mBody);
		// Request body is JSON such as {"doctorId":12}.
		CommonReq.sendReq(UrlsParams.USER_ASK_DOCTOR_GET_DETAIL, mBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode rs) {
						if (rs != null) {
							Log.d(TAG, "详情页面访问网络成功！！");
							String rtn_code = rs.getRtn_code();
							String msg = rs.getRtn_msg();
							Log.d(TAG, "详情页面访问网络成功！！rtn_code:" + rtn_code);
							Log.d(TAG, "详情页面访问网络成功！！msg:" + msg);
							// Any code other than "0" shows the empty panel with the server
							// message and falls back to the intent's doctor for the header.
							if (!"0".equals(rtn_code)) {
								Message message = Message.obtain();
								message.what = TWO;
								handler.sendMessage(message);
								mMsg.setText(msg);
								setDocdesc(doctor);
								ShowToast.show(msg, DoctorActivity.this);
							} else {
								Gson gson = new Gson();
								String json = gson.toJson(rs.getData());
								Log.i(TAG, "医生：：：" + json);
								// Only successful replies are cached, re-serialised from
								// rs.getData() so processData reads the same shape from cache or
								// network.
								CacheUtils.setString(
										UIUtils.getContext(),
										UrlsParams.USER_ASK_DOCTOR_GET_DETAIL + id,
										json);
								processData(json);
							}
						}
					}

					@Override
					public void againRequestData() {
						// 重新加载数据的回调方法
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d(TAG, "医生详情页面访问网络失败");
						// Network failure shows the display panel with the retry control and still
						// fills the header from the intent's doctor.
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
						setDocdesc(doctor);
					}
				});
	}

	

	/**
	 * Parses detail JSON into doctorVO, draws the header and requests the current question page.
	 */
	protected void processData(String json) {
		Log.d(TAG, "医生详情页面的json:" + json);
		Gson gson = new Gson();
		doctorVO = gson.fromJson(json, DoctorVO.class);
		// A null parse falls back to the intent's doctor; the following setDocdesc(doctorVO) then
		// does nothing because setDocdesc ignores null.
		if (doctorVO == null) {
			setDocdesc(doctor);
		}
		setDocdesc(doctorVO);
		getDoctorIssueList(currentPage);
	}

	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private static final int FIVE = 5;
	private static final int SIX = 6;
	/**
	 * Stays true until the handler shows any result panel; while true, the three-second timer may
	 * still switch to the slow-network hint.
	 */
	private boolean HINK_FLAG = true;
	@ViewInject(R.id.tv_doctordetail_hink)
	private TextView mHink;
	/**
	 * Created on the main thread with the activity, so every message, including the one posted by
	 * the timer thread, changes views on the UI thread. Codes: ONE loading, TWO server error,
	 * THREE success, FOUR network failure, FIVE no questions, SIX questions present.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by the timer only; the text changes only while no result has arrived, but the
			// loading panel is shown regardless.
			case ONE:
				if (HINK_FLAG) {
					mHink.setText("网络稍慢，正在为您努力加载…");
				}
				mLoading.setVisibility(View.VISIBLE);
				mSuccess.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				break;
			// Every result code clears HINK_FLAG so a late timer message cannot overwrite a shown
			// result with the hint text.
			case TWO:
				HINK_FLAG = false;
				mLoading.setVisibility(View.GONE);
				mSuccess.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
				break;
			case THREE:
				HINK_FLAG = false;
				mLoading.setVisibility(View.GONE);
				mSuccess.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				break;
			case FOUR:
				HINK_FLAG = false;
				mLoading.setVisibility(View.GONE);
				mSuccess.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(View.GONE);
				break;

			// With no questions to show, the list is hidden. The header view is added once
			// into mSuccess at index 0 so the doctor details still appear above the empty hint.
			case FIVE:
				HINK_FLAG = false;
				if (view.getParent() == null) {
					mSuccess.addView(view, 0);
				}
				mLoading.setVisibility(View.GONE);
				mSuccess.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mEmpty2.setVisibility(View.VISIBLE);
				lv_comment.setVisibility(View.GONE);
				break;
			// When questions exist, the list is shown. A header that FIVE moved into mSuccess
			// goes back to the list, where initView placed it.
			case SIX:
				HINK_FLAG = false;
				if (view.getParent() == mSuccess) {
					mSuccess.removeView(view);
					view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				}
				mLoading.setVisibility(View.GONE);
				mSuccess.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mEmpty2.setVisibility(View.GONE);
				lv_comment.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/** 医生的问答 */
	private void getDoctorIssueList(int page) {
		Log.d(TAG, "医生帖子列表查找方法执行中");
		String mBody;
		AskDoctorParam askDoctorParam = new AskDoctorParam();
		// Requests ten questions for currentPage, for example
		// {"currentPage":1,"doctorId":12,"pageSize":10}.
		askDoctorParam.setCurrentPage(currentPage);// 设置查询页数
		askDoctorParam.setDoctorId(doctorId);
		askDoctorParam.setPageSize(10);// 设置每页查询数
		Gson gson = new Gson();
		mBody = gson.toJson(askDoctorParam);
		Log.d(TAG, "mBody::" + mBody);
		CommonReq.sendReq(UrlsParams.USER_ASK_DOCTOR_GET_ISSUELIST, mBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode rs) {
						if (rs != null) {
							Log.d(TAG, "问医生帖子访问网络成功");

							String rtn_code = rs.getRtn_code();

							String msg = rs.getRtn_msg();
							Log.d(TAG, "问医生帖子访问网络成功！！rtn_code:" + rtn_code);

							Log.d(TAG, "问医生帖子访问网络成功！！msg:" + msg);

							// A non-zero code is treated like an empty list: case FIVE shows the
							// header with the empty hint.
							if (!"0".equals(rtn_code)) {
								lv_comment.onRefreshComplete();
								Message message = Message.obtain();
								message.what = FIVE;
								handler.sendMessage(message);
								Log.d(TAG, "rtn_msg:" + rs.getRtn_msg());
							} else {
								Gson gson = new Gson();
								String json = gson.toJson(rs.getData());
								Log.i(TAG, "医生：：：" + json);
								Page<IssueVO> pagsIssue = gson.fromJson(json,
										new TypeToken<Page<IssueVO>>() {
										}.getType());
								if (pagsIssue != null) {
									issueList = pagsIssue.getObjList();
                                    // A non-empty first page replaces issueList and creates a
                                    // fresh adapter over that same list, which load-more later
                                    // appends to.
                                    if (issueList!=null&&issueList.size()>0) {
                                    	adapter = new IssueVOListAdapter(
												issueList);
										lv_comment
												.getRefreshableView()
												.setDividerHeight(0);
										lv_comment.setAdapter(adapter);						
										lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Resets the static counters to their no-change
												// values before opening a question, so onStart only
												// reacts to what the detail screen sets.
												AskAskMaActivity.PRAISE_STATUS = 0;
												AskAskMaActivity.PRAISE_NUMBER = -1;
												AskAskMaActivity.COMMENT_NUMBER = -1;
												// The first two positions are treated as
												// non-question rows, so position p maps to index p -
												// 2: with 10 questions, positions 2 to 11 open items
												// 0 to 9.
												if (position > 1
														&& position <= issueList
																.size() + 1) {
													mLike = (LinearLayout) view
															.findViewById(R.id.ll_askdoc_like);
													mUnLike = (LinearLayout) view
															.findViewById(R.id.ll_askdoc_unLike);
													total_like = (TextView) view
															.findViewById(R.id.item_tv_like);
													total_mesg = (TextView) view
															.findViewById(R.id.item_tv_mesg);
													// The clicked row's views and question are kept so
													// onStart can patch just this row without reloading
													// the list.
													issueVO = issueList.get(position - 2);
													Intent intent = new Intent(
															DoctorActivity.this,
															DoctorReplyDetailUI.class);
													Bundle bundle = new Bundle();
													bundle.putSerializable(
															"issueVO", issueVO);
													intent.putExtra("bundle",
															bundle);
													startActivity(intent);
												}
											}
										});
										lv_comment.onRefreshComplete();
										Message message = Message.obtain();
										message.what = SIX;
										handler.sendMessage(message);
									}else{
										lv_comment.onRefreshComplete();
										Message message = Message.obtain();
										message.what = FIVE;
										handler.sendMessage(message);
									}
								} else {
									lv_comment.onRefreshComplete();									
								}
							}
						}
					}

					@Override
					public void againRequestData() {
						// 加载数据方法
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						lv_comment.onRefreshComplete();
					}
				});

	}

	/** 上拉获取更多 */
	private void getDoctorIssueList2(int page) {
		// Loads the next page into the existing list; it relies on issueList and adapter from a
		// successful first-page load.
		Log.d(TAG, "医生帖子列表查找方法执行中");

		String mBody;
		AskDoctorParam askDoctorParam = new AskDoctorParam();
		askDoctorParam.setCurrentPage(currentPage);// 设置查询页数
		askDoctorParam.setDoctorId(doctorId);
		askDoctorParam.setPageSize(10);// 设置每页查询数
		Gson gson = new Gson();
		mBody = gson.toJson(askDoctorParam);
		Log.d(TAG, "mBody::" + mBody);
		CommonReq.sendReq(UrlsParams.USER_ASK_DOCTOR_GET_ISSUELIST, mBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode rs) {
						if (rs != null) {
							Log.d(TAG, "问医生帖子访问网络成功");
							String rtn_code = rs.getRtn_code();
							String msg = rs.getRtn_msg();
							Log.d(TAG, "问医生帖子访问网络成功！！rtn_code:" + rtn_code);
							Log.d(TAG, "问医生帖子访问网络成功！！msg:" + msg);
							if (!"0".equals(rtn_code)) {
								// Rolls back the page advanced in onLoadingMore so the next pull
								// asks for the same page.
								currentPage--;
								lv_comment.onRefreshComplete();
								ShowToast.show(msg, DoctorActivity.this);

							} else {
								Gson gson = new Gson();
								String json = gson.toJson(rs.getData());
								Log.i(TAG, "医生：：：" + json);
								Page<IssueVO> pagsIssue = gson.fromJson(json,
										new TypeToken<Page<IssueVO>>() {
										}.getType());
								if (pagsIssue != null) {
									Integer totalSize = pagsIssue
											.getTotalSize();
									List<IssueVO> objList = pagsIssue
											.getObjList();

									int ceil = 0;
									if (totalSize != null) {
										Log.i(TAG, "totalSize+++++++:"
												+ totalSize);
										// Integer division comes first: totalSize 25 gives 25/10 =
										// 2, 2 + 0.5 = 2.5, rounded to 3; totalSize 20 gives 2.5
										// and also 3; totalSize 0 gives 0.5 and 1.
										ceil = Math.round(totalSize / 10 + 0.5f);
										Log.i(TAG, "ceil+++++++:" + ceil);
									}
									// Rows are appended only while currentPage is within ceil and
									// the page has a list; otherwise only the refresh indicator is
									// stopped and currentPage keeps its advanced value.
									if (currentPage <= ceil && objList != null) {
										issueList.addAll(objList);
										lv_comment.onRefreshComplete();
										if (adapter != null) {
											adapter.notifyDataSetChanged();		
										}
									} else {
										lv_comment.onRefreshComplete();										
									}
								} else {
									lv_comment.onRefreshComplete();
									
								}
							}
						}
					}

					@Override
					public void againRequestData() {
						// 加载数据方法
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Network error undoes the page increment, like a non-zero reply code.
						currentPage--;
						lv_comment.onRefreshComplete();
					}
				});

	}



	/** adapter */
	class IssueVOListAdapter extends SuperBaseAdapter<IssueVO> {

		public IssueVOListAdapter(List<IssueVO> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<IssueVO> getItemHolder(int position) {
			// Each row is built by AskMaItemHolder, which binds one IssueVO.
			return new AskMaItemHolder();
		}
	}

	/** 显示医生信息 */
	private void setDocdesc(DoctorVO detail) {
		// Null details leave the header unchanged, which processData relies on when parsing fails.
		if (detail != null) {
			String name = detail.getDoctorName();
			String doctorAvatar = detail.getDoctorAvatar();
			String onlineTime = detail.getOnlineTime();
			String hospitalName = detail.getHospitalName();
			String specialistDescription = detail.getSpecialistDescription();
			Integer isOnline = detail.getIsOnline();
			// Only isOnline equal to 1 counts as online; null or any other value shows offline
			// styling.
			if (isOnline != null && 1 == isOnline) {
				mOval.setBackgroundResource(R.drawable.btn_prevent_doctor2);
				mStatus.setText("在线");
				mStatus.setTextColor(Color.parseColor("#6fce32"));

			} else {
				mOval.setBackgroundResource(R.drawable.btn_prevent_doctor3);
				mStatus.setText("离线");
				mStatus.setTextColor(Color.parseColor("#999999"));

			}
			// The default avatar is set before loading so a blank URL never leaves a previous
			// doctor's picture.
			ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivIcon.setImageResource(R.drawable.my_22);
			if (StringUtils.isNotBlank(doctorAvatar)) {
				imageLoader.displayImage(doctorAvatar, ivIcon, options);
			}
			mDesc.setText(specialistDescription);
			// Blank name, hospital or online time keep whatever an earlier call displayed, while
			// the description is always overwritten, even with null.
			if (StringUtils.isNotBlank(name)) {
				tv_title.setText(name);
			}
			if (StringUtils.isNotBlank(hospitalName)) {
				tv_hospital.setText(hospitalName);
			}
			if (StringUtils.isNotBlank(onlineTime)) {
				tv_online.setText("在线时间:" + onlineTime);
			}
		}
	}

	private void initView() {
		setContentView(R.layout.activity_doctordetail);

		ViewUtils.inject(this);
		// After three seconds, switches to the loading panel with a slow-network hint if no result
		// has cleared HINK_FLAG; the message goes through handler so views change on the UI
		// thread.
		new Thread() {

			@Override
			public void run() {
				try {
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
		// Header is inflated without a parent; its views are looked up here once and reused by
		// setDocdesc.
		view = View.inflate(this, R.layout.doctor_header, null);
		fl_detail = (LinearLayout) view.findViewById(R.id.fl_detail);
		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_title = (TextView) view.findViewById(R.id.item_tv_title);
		tv_hospital = (TextView) view.findViewById(R.id.item_tv_hosptial1);
		tv_online = (TextView) view.findViewById(R.id.item_tv_onLine);
		mDesc = (TextView) view.findViewById(R.id.tv_doctordetail_desc);
		mOval = (TextView) view.findViewById(R.id.tv_doctor_header_oval);
		mStatus = (TextView) view.findViewById(R.id.tv_doctor_header_status);
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		// ListView headers need AbsListView.LayoutParams; case SIX restores this type after the
		// header has been inside the LinearLayout mSuccess.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
         view.setLayoutParams(layoutParams);
		ListView lv = lv_comment.getRefreshableView();
		lv.addHeaderView(view);
		mHink.setText("正在为您加载...");
	}

	@Override
	public void onClick(View v) {
		// Finishes when the clicked view has id bar_back; other ids are ignored.
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;

		}

	}

	/** 点击某一项之后的返回 */
	@Override
	protected void onStart() {
		super.onStart();

		// Reload runs before the count updates below, so a refresh rebuilds the adapter from
		// server data.
		if (TOSEND_FLAG) {
			TOSEND_FLAG = false;
			currentPage = 1;
			getDoctorIssueList(currentPage);
		}

		// -1 means the detail screen left the reply count unchanged; otherwise the row text and
		// the kept IssueVO both get the new count, and the sentinel is restored.
		if (AskAskMaActivity.COMMENT_NUMBER != -1) {
			if (total_mesg != null) {
				total_mesg.setText(AskAskMaActivity.COMMENT_NUMBER + "");		
			}
            if (issueVO!=null) {
            	issueVO.setCountReply(AskAskMaActivity.COMMENT_NUMBER);		
            }
			AskAskMaActivity.COMMENT_NUMBER = -1;
		}
		// Status 1 marks the kept question liked and status 2 unliked; each swaps the like and
		// unlike views of the clicked row and copies PRAISE_NUMBER when it has been set.
		if (AskAskMaActivity.PRAISE_STATUS == 1) {
			if (mLike != null && mUnLike != null && total_like != null
					&& issueVO != null) {
				mLike.setVisibility(View.GONE);
				mUnLike.setVisibility(View.VISIBLE);
				if (AskAskMaActivity.PRAISE_NUMBER != -1) {
					total_like.setText(AskAskMaActivity.PRAISE_NUMBER + "");
					issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);
					AskAskMaActivity.PRAISE_NUMBER = -1;
				}
				issueVO.setIsLike(1);				
			}
		} else if (AskAskMaActivity.PRAISE_STATUS == 2) {
			// Unlike branch updates the count only for PRAISE_NUMBER of zero or more and does not
			// reset it to -1.
			if (mLike != null && mUnLike != null && total_like != null
					&& issueVO != null) {
				mLike.setVisibility(View.VISIBLE);
				mUnLike.setVisibility(View.GONE);
				if (AskAskMaActivity.PRAISE_NUMBER >= 0) {
					total_like.setText(AskAskMaActivity.PRAISE_NUMBER + "");
					issueVO.setApprovalNum(AskAskMaActivity.PRAISE_NUMBER);

				}
				issueVO.setIsLike(2);			
			}
		}
	}
}
