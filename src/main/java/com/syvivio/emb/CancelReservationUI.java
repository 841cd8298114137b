/*
 * Shows the details of one vaccination reservation and lets the user cancel it. The details are
 * the child's nickname and avatar, the date and time window, the hospital, and the reservation
 * code with a one-dimensional barcode. The data comes either from the launching Intent, when the
 * "flag" extra is true, or from a detail request keyed by childId. Both paths fill the same views,
 * set the cancel button's text and clickability from the inoculation status, and post a message to
 * the handler, which makes exactly one of the loading, display, empty or error panels visible.
 * Cancelling sends a request built from childId and the code parsed back out of the displayed code
 * text.
 */
package com.syvivio.emb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.InculationStatusEnums;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.CreateBarCode;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.VaccinateUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.reservation.CancelReservationParam;
import com.pelderen.server.domain.vo.reservation.ReservationInfoVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class CancelReservationUI extends BaseActivity {
	/**
	 * Message codes for the handler: ONE shows the empty panel, TWO the display panel, THREE the
	 * loading panel and FOUR the error panel.
	 */
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	/**
	 * The four state panels; handleMessage keeps exactly one of them visible at a time.
	 */
	private FrameLayout mLoading;
	private LinearLayout mDisplay;
	private LinearLayout mEmpty;
	private LinearLayout mError;
	private TextView mMsg;
	private TextView mRefresh;
	protected static final String TAG = "CancelReservationUI";
	private NormalTopBar mTitle;
	private ImageView mIcon;
	private TextView mName;
	private TextView mTime;
	private TextView mAddress;
	private TextView mEncoded;
	private TextView mCancel;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean flag;// 判断是哪边过来的,true,预约过来,false,列表过来
	private boolean flag2;// 判断是预约过来的,是APP跳转过来还是列表哪里过来的
	private String avatarUrl;
	/**
	 * Read from the "childId" extra, or -1 when absent, and sent in both the detail and the cancel
	 * requests.
	 */
	private int childId;
	private ImageView mCodeIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initData and initEvent use the views it looks up and
		// would hit null fields otherwise.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		LinearLayout backView = mTitle.getBackView();
		backView.setClickable(true);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes when either flag is true. Only when both are false does it open
				// MainUI with a data URI selecting position 0 before finishing.
				if (flag) {
					CancelReservationUI.this.finish();
				} else {
					if (flag2) {// 跳过来才回去
						CancelReservationUI.this.finish();
					} else {
						Intent intent = new Intent(CancelReservationUI.this,
								MainUI.class);
						intent.setData(Uri.parse("emb://mainpage?position=0"));
						startActivity(intent);
						CancelReservationUI.this.finish();
					}
				}

			}
		});

		// Refresh re-sends the detail request without posting THREE, so the panels stay as they
		// are until the response posts its own message.
		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getReservationInfo();
			}
		});

	}

	private void initData() {
		// The listener is attached before the status checks below, because setOnClickListener
		// makes a view clickable again and would undo a setClickable(false).
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status checks set clickable to false for completed, cancelled and overdue
				// reservations, so the dialog is offered only while cancelling is allowed.
				if (mCancel.isClickable() == true) {// 可点击
					final CancelReservationDialog cr = new CancelReservationDialog(
							CancelReservationUI.this, R.style.dialog);
					TextView cancelView = cr.getCancelView();
					TextView confirmView = cr.getConfirmView();


					confirmView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// CancelNetWork only queues the request. MainUI is started right away,
							// and the request's outcome is handled later by its listeners.
							CancelNetWork();//取消预约的网络请求
							Intent intent=new Intent(CancelReservationUI.this,MainUI.class);
							startActivity(intent);
							cr.dismiss();
						}
					});

					cancelView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cr.dismiss();
						}
					});

				}
			}
		});
		mTitle.setTitle("预约");
		Intent intent = getIntent();
		avatarUrl = intent.getStringExtra("avatarUrl");
		// 判断预约成功过来,还是点击列表过来的
		flag = intent.getBooleanExtra("flag", false);
		// 预约成功,判断是APP预约过来还是首页哪里过来的
		flag2 = intent.getBooleanExtra("flag2", false);
		// 传递过来的预约对象 VO
		ReservationInfoVO infoVO = (ReservationInfoVO) intent
				.getSerializableExtra("ReservationInfoVO");
		childId = intent.getIntExtra("childId", -1);
		// Intent path: the VO is rendered directly. If it is null, no message is posted and the
		// panels stay as the layout set them.
		if (flag == true) {// 如果预约成功-跳转过来
			if (infoVO != null) {// 跳转过来的数据,靠自己传递
				String hospitalName = infoVO.getHospitalName();
				String nickname = infoVO.getNickname();
				String reserveDate = infoVO.getReserveDate();
				String reserveCode = infoVO.getReserveCode();
				String reserveTimeBegin = infoVO.getReserveTimeBegin();
				String reserveTimeEnd = infoVO.getReserveTimeEnd();
				String avatarThumbUrl = infoVO.getAvatarThumbUrl();
				Integer inoculateStatus = infoVO.getInoculateStatus();

				// The default drawable is set first, so a null avatar URL or a load that is still
				// in progress leaves a placeholder.
				mIcon.setImageResource(R.drawable.my_22);
				if (avatarThumbUrl != null) {
					imageLoader.displayImage(avatarThumbUrl, mIcon, options);
				}

				// 根据接种状态 跟病人收种状态有关系
				if(inoculateStatus!=null){
					String inculationStatus= String.valueOf(inoculateStatus);
					// A status that isNotVaccinate rejects counts as completed. Otherwise it is
					// compared with the cancel and expire status strings, and any other value
					// leaves the button cancellable.
					if(!VaccinateUtils.isNotVaccinate(inculationStatus+"")){//不是未接种
						mCancel.setText("接种完成");
						mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
						mCancel.setClickable(false);
					}else{
						if(inculationStatus.equals(InculationStatusEnums.STATUS_CANCEL.getStatus())){
							mCancel.setText("已取消预约");
							mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
							mCancel.setClickable(false);
						}else if(inculationStatus.equals(InculationStatusEnums.STATUS_EXPIRE.getStatus())){
							mCancel.setText("已逾期");
							mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
							mCancel.setClickable(false);
						}else{
							mCancel.setText("取消预约");
							mCancel.setClickable(true);
						}
					}
					
				}else{
					//如果预约状态为null
					Message message=Message.obtain();
					message.what=ONE;
					handler.sendMessage(message);
				}
				
				mName.setText(nickname);
				// The result is date, three spaces, begin "~" end. String concatenation renders
				// any null part as "null".
				mTime.setText(reserveDate+"   "+reserveTimeBegin + "~"+reserveTimeEnd);
				mAddress.setText(hospitalName);
				// CancelNetWork recovers the code by splitting this text on ':', so this prefix
				// format and that parsing must stay in step.
				mEncoded.setText("预约编码:" + reserveCode);
				
				//封装编码
				if(reserveCode!=null){
					try {
						Bitmap OneDCode = CreateBarCode.CreateOneDCode(reserveCode);
						if(OneDCode!=null){
							//添加显示
							mCodeIv.setImageBitmap(OneDCode);
						}
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
				
				Message message=Message.obtain();
				message.what=TWO;
				handler.sendMessage(message);
			}

		} else {// 表明是点击列表过来
			// List path: nothing is shown from the Intent, and the details are fetched by childId.
			getReservationInfo();
		}
	}

	private void initView() {
		// The content view has to be set before any findViewById call can return these views.
		setContentView(R.layout.cancel_reservation);

		mLoading = (FrameLayout) findViewById(R.id.fl_cancel_loading);
		mDisplay = (LinearLayout) findViewById(R.id.ll_cancel_display);
		mEmpty = (LinearLayout) findViewById(R.id.ll_cancel_empty);
		mError = (LinearLayout) findViewById(R.id.ll_cancel_error);

		mMsg = (TextView) findViewById(R.id.tv_cancel_display);
		mRefresh = (TextView) findViewById(R.id.tv_cancel_refresh);

		mTitle = (NormalTopBar) findViewById(R.id.nt_title);
		mIcon = (ImageView) findViewById(R.id.iv_reservation_icon);
		mName = (TextView) findViewById(R.id.tv_reservation_name);
		mTime = (TextView) findViewById(R.id.tv_reservation_time);
		mAddress = (TextView) findViewById(R.id.tv_reservation_address);
		mEncoded = (TextView) findViewById(R.id.tv_reservation_encoded);
		mCancel = (TextView) findViewById(R.id.tv_reservation_cancel);
	    mCodeIv = (ImageView) findViewById(R.id.iv_cancle_code);
		// The loader is a shared singleton, and the same display options are used for every avatar
		// load.
		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
	}

	/**
	 * 请求查询预约详情
	 */
	private void getReservationInfo() {
		// The body becomes the JSON object {"childId": n}; with no extra, n is -1.
		Map<String, Integer> mMap = new HashMap<String, Integer>();
		mMap.put("childId", childId);
		Gson gson = new Gson();
		String jsonBody = gson.toJson(mMap).toString();
		CommonReq.sendReq(UrlsParams.RESERVATION_GET_DETAIL, jsonBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						Log.i(TAG, "请求查询预约详情成功");
						if (resultCode != null) {
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG, "code:+++++" + code);
							Log.i(TAG, "msg++++:" + msg);
							if ("0".equals(code)) {
								Log.i(TAG, "返回成功:请求查询预约详情网络返回成功");
								Gson gson = new Gson();
								Object data = resultCode.getData();
								// The data arrives as a generic Object, so it is serialized back
								// to JSON and deserialized as ReservationInfoVO to get typed
								// fields.
								String jsonString = gson.toJson(data);
								ReservationInfoVO infoVO = gson.fromJson(
										jsonString, ReservationInfoVO.class);
								if (infoVO != null) {

									String hospitalName = infoVO
											.getHospitalName();
									String nickname = infoVO.getNickname();
									String reserveDate = infoVO.getReserveDate();
									String reserveCode = infoVO.getReserveCode();
									String reserveTimeBegin = infoVO
											.getReserveTimeBegin();
									String reserveTimeEnd = infoVO
											.getReserveTimeEnd();
									String avatarThumbUrl = infoVO
											.getAvatarThumbUrl();
									int childId2 = infoVO.getChildId();
									
								    mIcon.setImageResource(R.drawable.my_22);
									if (avatarThumbUrl != null) {
										imageLoader.displayImage(avatarThumbUrl, mIcon,
												options);
									}

									mName.setText(nickname);
									mTime.setText(reserveDate+"   "+reserveTimeBegin + "~" + reserveTimeEnd);
									mAddress.setText(hospitalName);
									mEncoded.setText("预约编码:" + reserveCode);
									
									// 生成条形码
									if(reserveCode!=null){
										try {
											Bitmap OneDCode = CreateBarCode.CreateOneDCode(reserveCode);
											if(OneDCode!=null){
												//添加显示
												mCodeIv.setImageBitmap(OneDCode);
											}
										} catch (WriterException e) {
											e.printStackTrace();
										}
									}

									Log.i(TAG, "医院信息:" + hospitalName);
									Log.i(TAG, "医院时间:" + reserveDate);
									// 根据接种状态 跟病人收种状态有关系
									String inculationStatus= String.valueOf(infoVO.getInoculateStatus());
									if(!VaccinateUtils.isNotVaccinate(inculationStatus+"")){//不是未接种
										mCancel.setText("接种完成");
										mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
										mCancel.setClickable(false);
									}else{
										if(inculationStatus.equals(InculationStatusEnums.STATUS_CANCEL.getStatus())){
											mCancel.setText("已取消预约");
											mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
											mCancel.setClickable(false);
										}else if(inculationStatus.equals(InculationStatusEnums.STATUS_EXPIRE.getStatus())){
											mCancel.setText("已逾期");
											mCancel.setBackgroundColor(getResources().getColor(R.color.default_gray));
											mCancel.setClickable(false);
										}else{
											mCancel.setText("取消预约");
											// The green background is set explicitly because an
											// earlier response, for example before a refresh, may
											// have grayed the button.
											mCancel.setBackgroundColor(Color.parseColor("#6ecf32"));
											mCancel.setClickable(true);
										}
									}
									
									Message message=Message.obtain();
									message.what=TWO;
									handler.sendMessage(message);
									
								} else {
									Message message=Message.obtain();
									message.what=ONE;
									handler.sendMessage(message);
								}
							} else {
								Message message=Message.obtain();
								message.what=ONE;
								handler.sendMessage(message);
								mMsg.setText(msg);
							}
						} else {
							Message message=Message.obtain();
							message.what=ONE;
							handler.sendMessage(message);
						}

					}

					@Override
					public void againRequestData() {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i(TAG, "请求查询预约详情失败");
						Message message=Message.obtain();
						message.what=FOUR;
						handler.sendMessage(message);
					}
				});
	}
	
	//取消数据的网络请求
	private void CancelNetWork() {
		CancelReservationParam mCr = new CancelReservationParam();
		
		mCr.setChildId(childId+"");
		// For the text "预约编码:ABC" the split gives ["预约编码", "ABC"], and index 1 yields "ABC". A
		// code that itself contained ':' would be cut at that colon.
		mCr.setReservationCode(mEncoded.getText().toString().trim().split(":")[1]);
		
		Gson gson = new Gson();
		String jsonBody = gson.toJson(mCr).toString();
		CommonReq.sendReq(UrlsParams.RESERVATION_CANCEL, jsonBody,
				new CommonSuccessListener() {

					@Override
					public void processResponse(ResultCode resultCode) {
						Log.i(TAG, "请求取消预约详情成功");
						if (resultCode != null) {
							String code = resultCode.getRtn_code();
							String msg = resultCode.getRtn_msg();
							Log.i(TAG, "取消预约code:+++++" + code);
							Log.i(TAG, "取消预约msg++++:" + msg);
							if ("0".equals(code)) {
								Log.i(TAG, "返回成功:请求取消预约网络返回成功");
								ShowToast.show("取消预约成功", CancelReservationUI.this);
							} else {
								Log.i(TAG, "返回错误:请求取消预约详情网络返回成功");
								ShowToast.show(msg, CancelReservationUI.this);
							}
						}
					}

			
					@Override
					public void againRequestData() {
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i(TAG, "请求取消预约详情失败");
						ShowToast.show("请检查您的网络是否开启", CancelReservationUI.this);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONE:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				break;
			case TWO:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case THREE:
				mLoading.setVisibility(View.VISIBLE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mError.setVisibility(View.GONE);
				break;
			case FOUR:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.GONE);
				mEmpty.setVisibility(View.GONE);
				mError.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
}
