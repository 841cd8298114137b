/*
 * Loads reservation records page by page from the server and shows them in a pull-to-refresh list,
 * opening CancelReservationUI for a tapped row. onCreate binds the views, then sets the title and
 * sends the first-page request, then wires up refresh and load-more. getReservationList replaces
 * the shared objList and adapter with page one, while getReservationList2 appends later pages to
 * that same list and notifies the adapter. Both methods reuse the mMap request body. Responses
 * switch the screen between the loading, list, error and empty layouts by posting codes to the
 * handler.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.Params;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.PullRefreshUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.PreventBusinessUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.core.Page;
import com.pelderen.server.domain.vo.reservation.ReservationInfoVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :我的预约界面
 *
 */
public class MyReservationUI extends BaseActivity {

	/** TAG */
	protected static final String TAG = "MyReservationUI";

	/** 标题栏 */
	private NormalTopBar mTitle;
	/** 自定义的ListView */
	private PullToRefreshListView mListView;
	/** 数据 */
	private List<ReservationInfoVO> objList;
	/** 适配器 */
	private BadyChildAdapter adapter;
	/** 加载数据进度条 */
	private FrameLayout mLoading;
	/** 加载数据为空的布局 */
	private LinearLayout mEmpty;
	/** 防疫宣传 */
	private TextView mPrevent;
	/** 数据加载异常的布局 */
	private LinearLayout mError;
	/** 刷新 */
	private TextView mRefresh;
	/** 显示加载失败原因 */
	private TextView mDisplay;
	/** 当前页数 */
	private int currentPage = 1;

	/** 定义条目的常量 */
	private static final int ONE = 1;
	/**
	 * Message codes for the handler: ONE means loading, TWO list, THREE error and FOUR empty; each
	 * code makes exactly one of the four layouts visible and hides the other three.
	 */
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;

	/** 根据消息切换显示的布局 */
	private Handler handler = new Handler() {
		// Created in a field initializer with no Looper argument, so it runs on the thread that
		// builds the activity, and the layout switches posted by the network callbacks are applied
		// there in the order they were sent.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONE:
				mLoading.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case TWO:

				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case THREE:
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				break;
			case FOUR:
				mLoading.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			}
		};
	};

	/** 网络请求参数 */
	Map<String, Object> mMap;
	/** 图片加载器 */
	private ImageLoader imageLoader;
	/** 网络加载图片的优化 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initData and initEvent use the views it looks up, and
		// initData already sends the first request.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	/**
	 * Method :事件监听
	 */
	private void initEvent() {
		PullRefreshUtils pull = new PullRefreshUtils();
		pull.PullRefreshData(mListView, this);
		pull.setOnRefreshListener(new PullRefreshUtils.OnRefreshListener() {
			public void onRefreshing() {
				// A refresh resets paging so that the next load-more asks for page 2; going
				// through getReservationList rebuilds the list and adapter instead of appending to
				// them.
				currentPage = 1;
				getReservationList(currentPage, Params.PAGER_SIZE);
			}

			public void onLoadingMore() {
				// The page number goes up before the request is sent; it is rolled back when the
				// request fails, so a later load-more asks for the same page again.
				currentPage++;
				getReservationList2(currentPage, Params.PAGER_SIZE);
			}
		});
		// The retry control reloads page 1 but leaves currentPage unchanged, so the next load-more
		// continues from whatever page was last reached.
		mRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getReservationList(1, Params.PAGER_SIZE);
			}
		});
	}

	/**
	 * Method :给控件设置数据
	 */
	private void initData() {
		// 标题
		mTitle.setTitle("我的预约");
		// 图片加载器
		imageLoader = ImageLoader.getInstance();
		// 网络图片显示优化
		options = OptionsUtils.getOptions();
		// 点击返回键
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 请求网络
		getReservationList(currentPage, Params.PAGER_SIZE);
	}

	/**
	 * Method 请求网络获取我的预约数据
	 * 
	 * @param currentPage
	 * @param pageSize
	 */
	private void getReservationList(Integer currentPage, Integer pageSize) {

		// mMap is created once and shared by both request methods; each call overwrites
		// currentPage and pageSize, so the body carries only those two keys, for example
		// currentPage 3 together with Params.PAGER_SIZE.
		if (mMap == null) {
			mMap = new HashMap<String, Object>();
		}
		mMap.put("currentPage", currentPage);
		mMap.put("pageSize", pageSize);
		Gson gson = new Gson();
		String entity = gson.toJson(mMap);

		// 指定请求服务器的url
		String url = UrlsParams.USER_GET_RESERVATION_LIST;

		CommonReq.sendReq(url, entity, new CommonSuccessListener() {
			public void processResponse(ResultCode resultCode) {
				if (null != resultCode) {
					Log.i(TAG, "请求我的预约网络成功");
					String code = resultCode.getRtn_code();
					String msg = resultCode.getRtn_msg();
					Log.i(TAG, "返回的信息code:" + code);
					Log.i(TAG, "返回的信息" + msg);
					// Only the code string "0" counts as success; any other code, and a null
					// resultCode, shows the empty layout.
					if ("0".equals(code)) {
						Log.i(TAG, "我的宝宝成功的返回:");
						Gson gson = new Gson();
						String data = gson.toJson(resultCode.getData());
						// getData() is serialized back to JSON and parsed again with a TypeToken,
						// so that Gson builds the generic Page with typed ReservationInfoVO
						// elements.
						Page<ReservationInfoVO> page = gson.fromJson(data,
								new TypeToken<Page<ReservationInfoVO>>() {
								}.getType());
						if (page != null) {
							// The field is replaced rather than appended to, so page one discards
							// rows from earlier loads; getReservationList2 later appends into this
							// same list.
							objList = page.getObjList();
							if (objList != null && objList.size() > 0) {
								int size = objList.size();
								Log.i(TAG, "page+size++++++++" + size);
								// 已有数据获取适配器
								adapter = new BadyChildAdapter();
								mListView.setAdapter(adapter);
								mListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Click positions are treated as one above the data
												// index, so position 1 opens objList.get(0).
												if (position <= adapter
														.getCount()) {
													ReservationInfoVO infoVO = objList
															.get(position - 1);
													if (infoVO != null) {
														Integer childId = infoVO
																.getChildId();
														String avatarUrl = infoVO
																.getAvatarThumbUrl();

														// CancelReservationUI receives the whole record as a
														// Serializable under "ReservationInfoVO", plus the
														// child id, a true flag and the avatar URL as
														// separate extras.
														Intent intent = new Intent(
																MyReservationUI.this,
																CancelReservationUI.class);
														Bundle bundle = new Bundle();
														bundle.putSerializable(
																"ReservationInfoVO",
																infoVO);

														intent.putExtra(
																"childId",
																childId);
														intent.putExtra("flag",
																true);
														intent.putExtra(
																"avatarUrl",
																avatarUrl);

														intent.putExtras(bundle);

														startActivity(intent);
													}
												}

											}
										});

								// 发送消息,显示界面,有列表显示
								Message message = Message.obtain();
								message.what = TWO;
								handler.sendMessage(message);
								// onRefreshComplete is called on every branch of both request
								// callbacks, so the pull gesture's progress state ends whatever
								// the response was.
								mListView.onRefreshComplete();
							} else {
								mListView.onRefreshComplete();
								// 发送消息,显示界面，列表为空
								Message message = Message.obtain();
								message.what = FOUR;
								handler.sendMessage(message);
							}
						} else {
							mListView.onRefreshComplete();
							Message message = Message.obtain();
							message.what = FOUR;
							handler.sendMessage(message);
						}
					} else {
						Log.i(TAG, "返回失败,请求我的预约网络返回的参数失败+++");
						mListView.onRefreshComplete();
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
						// The server's rtn_msg is written into mDisplay while the empty layout
						// (FOUR) is shown.
						mDisplay.setText(msg);
					}
				} else {
					mListView.onRefreshComplete();
					Message message = Message.obtain();
					message.what = FOUR;
					handler.sendMessage(message);
				}
			}

			@Override
			public void againRequestData() {

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				// 网络请求出错
				mListView.onRefreshComplete();
				Message message = Message.obtain();
				message.what = THREE;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Method :初始化布局
	 */
	private void initView() {
		setContentView(R.layout.my_reservation);
		mTitle = (NormalTopBar) findViewById(R.id.nt_my_title);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_my_reservation_myBaby);
		mEmpty = (LinearLayout) findViewById(R.id.ll_reservation_empty);
		mPrevent = (TextView) findViewById(R.id.tv_reservation_prevent);

		// 进度条
		mLoading = (FrameLayout) findViewById(R.id.fl_reservation_loading);
		// 加载失败的布局
		mError = (LinearLayout) findViewById(R.id.ll_reservation_error);
		// 刷新
		mRefresh = (TextView) findViewById(R.id.tv_reservation_refresh);
		// 加载失败的原因
		mDisplay = (TextView) findViewById(R.id.tv_reservation_display);
	}

	/**
	 * Method 请求加载更多网络获取我的预约数据
	 * 
	 * @param currentPage
	 * @param pageSize
	 */
	private void getReservationList2(Integer currentPage, Integer pageSize) {

		if (mMap == null) {
			mMap = new HashMap<String, Object>();
		}
		mMap.put("currentPage", currentPage);
		mMap.put("pageSize", pageSize);
		Gson gson = new Gson();
		String entity = gson.toJson(mMap);

		// 指定请求服务器的url
		String url = UrlsParams.USER_GET_RESERVATION_LIST;

		CommonReq.sendReq(url, entity, new CommonSuccessListener() {
			public void processResponse(ResultCode resultCode) {
				if (null != resultCode) {
					Log.i(TAG, "请求我的预约网络成功");
					String code = resultCode.getRtn_code();
					String msg = resultCode.getRtn_msg();
					Log.i(TAG, "返回的信息code:" + code);
					Log.i(TAG, "返回的信息" + msg);
					if ("0".equals(code)) {
						Log.i(TAG, "我的宝宝成功的返回:");
						Gson gson = new Gson();
						String data = gson.toJson(resultCode.getData());
						Page<ReservationInfoVO> page = gson.fromJson(data,
								new TypeToken<Page<ReservationInfoVO>>() {
								}.getType());
						if (page != null) {
							List<ReservationInfoVO> objList2 = page
									.getObjList();
							// totalSize may be null; in that case ceil stays 0, so no load-more
							// page is appended.
							Integer totalSize = page.getTotalSize();
							if (objList2 != null) {

								int ceil = 0;
								if (totalSize != null) {
									// The last page number is computed from totalSize with a fixed
									// divisor of 10, not the pageSize argument. Integer division
									// happens first, then 0.5f is added and the result rounded.
									// Example: 25 gives 25/10 = 2, and 2.5f rounds to 3; 30 gives
									// 3, and 3.5f rounds to 4; 5 gives 0, and 0.5f rounds to 1.
									ceil = Math.round(totalSize / 10
											+ 0.5f);
									Log.i(TAG, "ceil+++++++:" + ceil);
								}
								// Pages past ceil are dropped and the list is left unchanged;
								// currentPage is not stepped back on this path, so each further
								// load-more asks for a higher page.
								if (currentPage <= ceil) {
									// Appends to the objList filled by getReservationList; the
									// adapter reads that list directly, so notifyDataSetChanged is
									// enough to show the new rows.
									objList.addAll(objList2);
									mListView.onRefreshComplete();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								} else {
									mListView.onRefreshComplete();
								}

							} else {
								mListView.onRefreshComplete();
							}
						} else {
							mListView.onRefreshComplete();
						}
					} else {
						Log.i(TAG, "返回失败,请求我的预约网络返回的参数失败+++");
						ShowToast.show(msg, MyReservationUI.this);
						// The server message appears as a toast; no handler message is sent, so
						// the rows already loaded stay on screen.
						MyReservationUI.this.currentPage--;
						mListView.onRefreshComplete();
					}

				} else {

					mListView.onRefreshComplete();
				}
			}

			@Override
			public void againRequestData() {

			}
		}, new Response.ErrorListener() {
			// A failed load-more steps the page number back and stops the refresh indicator, and
			// the current list stays on screen.
			public void onErrorResponse(VolleyError arg0) {
				// 网络请求出错
				MyReservationUI.this.currentPage--;
				mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Description :我的预约的适配器
	 * 
	 */
	class BadyChildAdapter extends BaseAdapter {

		/**
		 * Reads the activity's objList on each call, so appends and replacements made by the
		 * request methods appear after notifyDataSetChanged or setAdapter.
		 */
		public int getCount() {
			return objList != null ? objList.size() : 0;
		}

		/**
		 * getItem and getItemId return null and 0; the click handler reads objList directly
		 * instead of going through them.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// A new row inflates the layout and caches its five views in the tag, while a recycled
			// row reuses them, so the values set below overwrite what a previous row showed.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(UIUtils.getContext(),
						R.layout.my_reservation_item, null);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.cv_my_reservation_icon);
				holder.mName = (TextView) convertView
						.findViewById(R.id.tv_my_reservatio_name);
				holder.mAddress = (TextView) convertView
						.findViewById(R.id.tv_my_reservatio_address);
				holder.mDate = (TextView) convertView
						.findViewById(R.id.tv_my_reservation_date);
				holder.mState = (TextView) convertView
						.findViewById(R.id.tv_my_reservatio_state);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			// 给每个条目数据
			ReservationInfoVO data = objList.get(position);
			if (data != null) {
				String url = data.getAvatarThumbUrl();
				System.out.println("url++++++++++++++++++" + url);
				String nickname = data.getNickname();
				String hospitalName = data.getHospitalName();
				String date = data.getReserveDate();
				Integer status = data.getInoculateStatus();
				// The default avatar is set before the asynchronous load, so a recycled row does
				// not keep a previous child's picture while the new image loads; rows with a null
				// childId skip both steps.
				if (data.getChildId() != null) {
					// 默认头像
					holder.mIcon.setImageResource(R.drawable.my_22);
					if (url != null) {
						imageLoader.displayImage(url, holder.mIcon, options);
					}
				}
				holder.mName.setText(nickname);
				holder.mAddress.setText(hospitalName);
				holder.mDate.setText(date);
				// The numeric status is turned into a string and mapped to display text by
				// PreventBusinessUtils; a null status leaves this text view as it was.
				if (status != null) {
					String showStatus = PreventBusinessUtils
							.getPreventStatus(String.valueOf(status));
					holder.mState.setText(showStatus);
				}
			}
			return convertView;
		}

		class HolderView {
			private ImageView mIcon;
			private TextView mName;
			private TextView mAddress;
			private TextView mDate;
			private TextView mState;
		}
	}
}
