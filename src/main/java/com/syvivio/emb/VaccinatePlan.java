/*
 * Shows a child's vaccination schedule as a list grouped by month and, for bound children, lets
 * the user postpone vaccination. onCreate wires the views, reads childId, avatarUrl and isBind
 * from the launching intent, and requests the schedule. onStart requests it again each time the
 * screen comes to the foreground. The request callback flattens the server's list into
 * VaccinumInfo rows, adding a header row for each new month, and hands them to PlanAdapter. It
 * then posts a state code to handler, which shows one panel: list, no-data or error. The postpone
 * dialog sends a delay request and, on success, leaves for MainUI.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.base.BaseHolder;
import com.syvivio.emb.base.SuperBaseAdapter;
import com.syvivio.emb.domain.DelayInoculationParam;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.domain.enums.ChildBindEnums;
import com.syvivio.emb.domain.enums.InoculationTypeEnums;
import com.syvivio.emb.holder.PlanHolder;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.VaccinateUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接种计划
 * 
 */
public class VaccinatePlan extends BaseActivity {
	private static final String TAG = "VaccinatePlan";
	/**
	 * State codes posted to handler; each one selects the single panel that handleMessage makes
	 * visible.
	 */
	private static final int ONE = 1;// 加载界面
	private static final int TWO = 2;// 展示界面
	private static final int THREE = 3;// 无数据显示
	private static final int FOUR = 4;// 服务器维护,网络无连接显示

	private LinearLayout mDisplay;// 接种计划主界面
	private FrameLayout mLoading;// 加载界面
	private NormalTopBar mTitle;// 标题
	private ImageView mIcon;// 宝宝头像
	private ListView mListView;// 接种计划列表
	private LinearLayout mNoDataDisplay;// 无数据界面
	private LinearLayout mError;// 网络无连接界面
	private TextView mRefresh;// 重新刷新按钮
	/**
	 * Set from the intent extra in initData, or 0 if the extra is absent, and reused by the
	 * refresh button, onStart and the delay request.
	 */
	private int mChildId;// 宝宝id
	/**
	 * Taken from the top bar at the end of initData rather than from the layout.
	 */
	private LinearLayout backView;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Raw isBind extra; only the exact string "1" makes the postpone button visible.
	 */
	private String isBind;
	/**
	 * Guards the postpone request against repeated taps: cleared when a request is sent and set
	 * again only on failure, because a success leaves the screen.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化ui
		initView();
		// 初始化数据
		initData();

		// 初始化监听事件
		initEvent();
	}

	/**
	 * Must run after initData, because backView is only assigned at the end of initData; called
	 * earlier, setOnClickListener would hit a null field.
	 */
	private void initEvent() {
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRefresh.setOnClickListener(new OnClickListener() {
			// 点击刷新重新加载数据
			@Override
			public void onClick(View v) {
				requestGetInoculation(mChildId);
			}
		});

	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		Intent intent = getIntent();
		// childId falls back to 0 when the launching intent carries no such extra.
		int childId = intent.getIntExtra("childId", 0);
		String avatarUrl = intent.getStringExtra("avatarUrl");
		isBind = intent.getStringExtra("isBind");
		// The default avatar is set first so it remains when avatarUrl is null or blank.
		mIcon.setImageResource(R.drawable.my_22);
		if (StringUtils.isNotBlank(avatarUrl)) {
			imageLoader.displayImage(avatarUrl, mIcon, options);
		}
		mChildId = childId;
		Log.i(TAG, "childId+++" + childId);
		
		// 设置页面标题
		mTitle.setTitle("接种计划");
		// 延迟接种 只针对绑定的
		if("1".equals(isBind)){
			mTitle.setVaccinateVisibility(true);
			TextView viewVaccinate = mTitle.getViewVaccinate();
			viewVaccinate.setText("推迟");
			viewVaccinate.setClickable(true);
			viewVaccinate.setOnClickListener(new OnClickListener() {
				// 点击请求,延迟接种(并重新生成接种计划),然后跳到主界面
				@Override
				public void onClick(View v) {
					if (StringUtils.isNotBlank(isBind) && isBind.equals(ChildBindEnums.NOTBIND.getType())) {
						ShowToast.show("亲,您的宝宝还未关联，无法推迟接种", VaccinatePlan.this);
					} else {
						final CancelReservationDialog cr = new CancelReservationDialog(
								VaccinatePlan.this, R.style.dialog);
						TextView infoTextView = cr.getInfoTextView();
						infoTextView
						.setText("选择延迟接种，医生将为您重新生成接种计划，确定要延迟接种吗？");
						infoTextView.setGravity(Gravity.CENTER_VERTICAL);
						TextView confirmView = cr.getConfirmView();
						TextView cancelView = cr.getCancelView();
						cancelView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								cr.dismiss();
							}
						});
						confirmView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(flag){
									// Cleared before sending, so a second tap while the request is
									// pending only shows the repeat-click toast.
									flag = false;
									// 延迟接种传值
									DelayInoculationParam param = new DelayInoculationParam();
									param.setChildId(mChildId);
									param.setType(InoculationTypeEnums.DELAY
											.getType());
									String sendContent = JsonUtils.tojson(param);
									String url = UrlsParams.VACCINE_DELAY;
									CommonReq.sendReq(url, sendContent,
											new CommonSuccessListener() {
												@Override
												public void processResponse(
														ResultCode resultCode) {
													// Only rtn_code "0" counts as success; a null result
													// or any other code closes the dialog and re-enables
													// the confirm button.
													if (resultCode != null
															&& resultCode.getRtn_code()
															.equals("0")) {
														cr.dismiss();
														ShowToast.show("推迟接种成功",
																VaccinatePlan.this);
														Intent intent = new Intent(
																VaccinatePlan.this,
																MainUI.class);
														startActivity(intent);
														// The plan screen is finished after MainUI starts,
														// so Back does not return to the old plan.
														finish();
													} else {
														cr.dismiss();
														flag = true;
														ShowToast
														.show("亲，服务器维护中，程序员正在奋力抢修~",
																VaccinatePlan.this);
													}
												}

												@Override
												public void againRequestData() {
												}
											},
											new com.android.volley.Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													// On a transport error the dialog stays open but the
													// confirm button is re-enabled so the user can
													// retry.
													flag = true;
													ShowToast
													.show("亲，服务器维护中，程序员正在奋力抢修~",
															VaccinatePlan.this);
												}
											});
								}else {
									ShowToast.show("亲，请不要重复点击",VaccinatePlan.this);
								}
							}
						});
					}
				}
			});
		}else {
			mTitle.setVaccinateVisibility(false);
		}
		// 请求接种计划
		requestGetInoculation(childId);
		backView = mTitle.getBackView();
	}

	private void initView() {
		setContentView(R.layout.vaccinate_plan);
		mDisplay = (LinearLayout) findViewById(R.id.ll_plan_display);
		mLoading = (FrameLayout) findViewById(R.id.fl_plan_loading);
		mTitle = (NormalTopBar) findViewById(R.id.nb_plan_title);
		mIcon = (ImageView) findViewById(R.id.iv_plan_icon);
		mListView = (ListView) findViewById(R.id.lv_plan_planData);
		mNoDataDisplay = (LinearLayout) findViewById(R.id.ll_vaccinateplan_display2);
		mError = (LinearLayout) findViewById(R.id.ll_plan_error);
		mRefresh = (TextView) findViewById(R.id.tv_plan_refresh);
	}

	/**
	 * 请求接种计划
	 * 
	 * @param childId
	 */
	private void requestGetInoculation(int childId) {
		// The request body is a JSON object with the single key childId.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("childId", childId);
		String body = JsonUtils.tojson(parameters);
		CommonReq.sendReq(UrlsParams.CHILD_GET_INOCULATION,
				body, new CommonSuccessListener() {
					@Override
					public void processResponse(ResultCode resultCode) {
						Log.i(TAG, "请求接种计划成功");
						if (resultCode != null
								&& resultCode.getRtn_code().equals(
										"0")) {
							Log.i(TAG, "返回成功:请求接种计划返回成功");
							// The data payload is serialized back to JSON and reparsed with a
							// TypeReference so it comes out as a typed List<InoculationVO>.
							String json = JsonUtils.tojson(resultCode.getData());
							// 获取接种计划列表
							Type type = new TypeReference<List<InoculationVO>>() {
							}.getType();
							List<InoculationVO> inoculationVO = JsonUtils
									.toObject(json, type);
							// 有数据,代表有接种计划,显示接种计划列表
							if (inoculationVO != null && inoculationVO.size() > 0) {
								// 声明一个容器来存放VaccinumInfo这个bean类
								final List<VaccinumInfo> vaccinumInfoList = new ArrayList<VaccinumInfo>();
								// 存放不同月份的key值
								List<Integer> monthKeys = new ArrayList<Integer>();
								// 声明一个标志符来标识一个不是已经接种状态的第一个vaccinumInfo对象出现.(用来将listview的当前显示为接种状态的第一个vaccinumInfo对象)
								boolean lvPositionFlag = false;
								// 将接种计划list改装为需要不同的bean类,以适应listview的显示
								int position = 0;
								// Each VO becomes one row, preceded by a header row (flag true,
								// month only) the first time its months value appears; if the
								// server's order returns to an earlier month, those rows get no
								// new header. Example: A and B in month 0, both vaccinated, then C
								// in month 1, not vaccinated, give [hdr0, A, B, hdr1, C].
								for (int index = 0; index < inoculationVO.size(); index++) {
									InoculationVO vo = inoculationVO.get(index);
									VaccinumInfo info = VaccinateUtils
											.transferVaccinum(vo);
									// 对某个vaccinumInfo对象添加标志符用来标志列表里面不同的月份,用并存放在另外的容器里面,以便显示不同月份的icon
									// 第一次出现非接种状态的vaccinumInfo对象,先获取到此对象的position值,便于listview的当前显示
									if (VaccinateUtils.isNotVaccinate(info
											.getInoculateStatus())
											&& lvPositionFlag == false) {
										// position is taken before any month header is added, so
										// when the first unvaccinated row starts a new month it
										// points at that header; in the example above position is
										// 3, the hdr1 row.
										lvPositionFlag = true;
										position = vaccinumInfoList.size();
									}
									// 将月份相同的vaccine分离出来放在一个集合中,用来显示月份icon
									if (!monthKeys.contains(vo.getMonths())) {
										// 如果介次月份已经存在,则直接把info添加进入一个list中,如果没有,则添加一个新的月份对象
										// 添加月份,添加月份icon的标志符表记
										monthKeys.add(vo.getMonths());
										VaccinumInfo temp = new VaccinumInfo();
										temp.setMonth(info.getMonth());
										temp.setFlag(true);
										vaccinumInfoList.add(temp);
									}
									vaccinumInfoList.add(info);
								}
								mListView.setDividerHeight(0);
								// 初始化listview适配器，设置数据来源
								PlanAdapter adapter = new PlanAdapter(
										vaccinumInfoList);
								mListView.setAdapter(adapter);
								// 设置listview快速滚动时背景图保持不变
								mListView.setCacheColorHint(0);
								// 设置listview显示第一个未接种的项
								if (position != 0
										&& position != vaccinumInfoList.size()) {
									mListView.setSelected(true);
									mListView.setSelection(position);
								}
								// Posted only after the adapter is set, so the list panel appears
								// already filled.
								Message message = Message.obtain();
								message.what = TWO;
								handler.sendMessage(message);
								// 接种计划列表点击,跳转至接种详情
								mListView
										.setOnItemClickListener(new OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// position counts header rows too; a header row
												// (flag true) opens nothing, and a vaccine row opens
												// its detail screen.
												if (position < vaccinumInfoList
														.size()) {
													final VaccinumInfo vaccinumInfo = vaccinumInfoList
															.get(position);
													boolean flag = vaccinumInfo
															.isFlag();
													if (!flag) {
														Intent intent = new Intent(
																VaccinatePlan.this,
																VaccinateInfoUI.class);
														Bundle bundle = new Bundle();
														bundle.putString("title",
																"接种详情");
														// childId is this method's parameter, captured by
														// the listener when the list is built.
														bundle.putInt(
																"childId",
																childId);
														bundle.putBoolean(
																"isRight", true);
														bundle.putSerializable(
																"vaccinumInfo",
																vaccinumInfo);
														intent.putExtras(bundle);
														startActivity(intent);
													}
												}
											}
										});
							} else {
								// A null or empty list shows the no-data panel rather than the
								// error panel.
								Message message = Message.obtain();
								message.what = THREE;
								handler.sendMessage(message);
							}
						} else {
							Log.e(TAG, "返回失败:请求接种计划返回失败");
							if (resultCode != null) {
								Log.e(TAG, "[ERROR][Message={"
										+ resultCode.getRtn_msg() + "},Code={"
										+ resultCode.getRtn_code() + "}]");
							}
							// A null result or a non-zero code also shows the no-data panel; only
							// a transport error below shows the error panel with the refresh
							// button.
							Message message = Message.obtain();
							message.what = THREE;
							handler.sendMessage(message);
						}
					}

					@Override
					public void againRequestData() {
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.what = FOUR;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 显示 加载数据页面 ， 无网络连接, 或接种计划列表页面
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each known code makes one of the four panels visible and hides the other three; any
			// other code leaves the screen unchanged.
			switch (msg.what) {
			case ONE:
				mLoading.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mNoDataDisplay.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case TWO:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				mNoDataDisplay.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case THREE:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mNoDataDisplay.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				break;
			case FOUR:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mNoDataDisplay.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 自定义listview适配器
	 * 
	 */
	class PlanAdapter extends SuperBaseAdapter<VaccinumInfo> {

		/**
		 * Row rendering is left to SuperBaseAdapter; this subclass only supplies the holder type.
		 */
		public PlanAdapter(List<VaccinumInfo> bean) {
			super(bean);
		}

		@Override
		protected BaseHolder<VaccinumInfo> getItemHolder(int position) {
			// A new PlanHolder is returned for every position, so header rows and vaccine rows
			// share one holder type.
			return new PlanHolder();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs right after onCreate as well, so on first launch the schedule is requested twice;
		// on each later return to the foreground it is fetched again.
		requestGetInoculation(mChildId);

	}
}
