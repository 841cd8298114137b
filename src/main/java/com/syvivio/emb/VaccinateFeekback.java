/*
 * Shows one inoculation record's hospital, date and vaccine name, taken from the launching Intent,
 * and lets the user send written feedback about it to the server. onCreate binds the views, reads
 * the Intent data into them and the fields, then attaches the submit listener. The fields
 * vaccineCode and time are set only when the record carries a VaccineVO, and that same branch
 * replaces the loading layout with the content. On submit, the text is checked, wrapped with
 * childId, vaccineCode and time into an InoculationFeedbackParam, serialized with Gson and posted
 * through CommonReq.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.inoculation.InoculationFeedbackParam;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;

public class VaccinateFeekback extends BaseActivity {
	private static final String TAG = "VaccinateFeekback";
	private EditText mFeedbackInfo;
	private TextView mFeedback;
	private TextView mVaccinate;
	private int childId;
	private TextView mDate;
	private TextView mHospital;
	private NormalTopBar mTitle;
	private String vaccineCode;
	private Integer time;
	private FrameLayout mLoading;
	private LinearLayout mDisplay;
	private static final int SUCCESS =1;
	private static final int  FAUILE=2;
	
	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that built
	 * the activity. Both cases hide mLoading and show mDisplay, so the content appears whichever
	 * code arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				break;
			case FAUILE:
				mLoading.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData writes into the views that initView looks up, so swapping these
		// calls would hit null fields.
		initView();
		initData();
		initEvent();
		
	}
	private void initEvent() {
		mFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty.
				String feekBack = mFeedbackInfo.getText().toString().trim();
				if(TextUtils.isEmpty(feekBack)){
					ShowToast.show("请输入反馈的内容", VaccinateFeekback.this);
				}else if(feekBack.length()>400){
					ShowToast.show("反馈的内容请限制在200字以内", VaccinateFeekback.this);
				}else{
					inoculationFeedback(feekBack);
				}
				
			}
		});
		
	}
	/**
	 * 接种反馈接口
	 */
	protected void inoculationFeedback(String feekBack) {
		// childId is 0 when the Intent lacked it, and vaccineCode and time stay null unless
		// getInoculationFeedbackDetail found a VaccineVO.
		InoculationFeedbackParam inoculationFeedbackParam = new InoculationFeedbackParam();
		//设置孩子id
		inoculationFeedbackParam.setChildId(childId);
		//设置反馈的内容
		inoculationFeedbackParam.setFeedbackContent(feekBack);
		//设置疫苗的编号
		inoculationFeedbackParam.setVaccineCode(vaccineCode);
		//设置时间
		inoculationFeedbackParam.setTime(time);
		
		
		//通过object对象,获得字符串,发送到后台
		Gson gson = new Gson();
		// With a default Gson instance, null fields such as an unset vaccineCode are left out of
		// the JSON.
		String json = gson.toJson(inoculationFeedbackParam);
		
		String inoculationfeedbackUrl = UrlsParams.CHILD_SUBMIT_INOCULATION_FEEDBACK;
		CommonSuccessListener commonSuccessListener = new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				// 返回code和消息
				if (resultCode != null) {
					Log.i(TAG, "接种反馈请求网络成功");
					String code = resultCode.getRtn_code();
					String msg = resultCode.getRtn_msg();
					Log.i(TAG, "接种反馈code++++++++++" + code);
					Log.i(TAG, "接种反馈msg:" + msg);
					// Only code "0" counts as success, and only then is the input box cleared. A
					// null resultCode shows nothing.
					if ("0".equals(code)) {
						Log.i(TAG, "返回成功,接种反馈获取到返回的参数成功");
						Object resultData = resultCode.getData();
						String data = JsonUtils.tojson(resultData);
						Log.i(TAG, "返回成功,data::" + data);
						
						ShowToast.show("已经收到您的接种反馈", VaccinateFeekback.this);
						mFeedbackInfo.setText("");
					} else {
						Log.i(TAG, "返回失败,接种反馈获取到返回的参数失败");
						// For this one code the server's own message is shown. Every other
						// non-zero code gets the generic maintenance toast.
						if("009000000006".equals(code)){
							ShowToast.show(msg, VaccinateFeekback.this);
						}else{
							ShowToast.show("亲，服务器维护中，程序员正在奋力抢修~",
									VaccinateFeekback.this);
						}
					}
				}
			}
			// Left empty, so nothing is requested again from this screen.
			@Override
			public void againRequestData() {
				
		    	
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network failure is only logged, with no toast, and the typed feedback stays in
				// the box.
				Log.i(TAG, "接种反馈请求网络失败");
			}
		};
		
		CommonReq.sendReq(inoculationfeedbackUrl, json, commonSuccessListener,
				errorListener);
			
	}
	private void initData() {
		mTitle.setTitle("接种反馈");
		Intent intent = getIntent();
		// Falls back to 0 when the extra is missing.
		childId = intent.getIntExtra("childId", 0);
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//获得intent里面的接种数据
		InoculationVO inoculationVO = (InoculationVO) intent.getSerializableExtra("inoculationVO");
		// When the extra is missing the cast yields null, no message is sent and the loading
		// layout stays visible.
		getInoculationFeedbackDetail(inoculationVO);
		
	}
	private void initView() {
		setContentView(R.layout.vaccinate_feedback);
		mTitle = (NormalTopBar) findViewById(R.id.nb_feedback_title);
		mVaccinate = (TextView) findViewById(R.id.tv_feedback_vaccinate);
		mHospital = (TextView) findViewById(R.id.tv_feedback_hospital);
		mDate = (TextView) findViewById(R.id.tv_feedback_date);
		mFeedbackInfo = (EditText) findViewById(R.id.et_feedback_feedbackInfo);
		mFeedback = (TextView) findViewById(R.id.tv_feedback_feedback);
		mLoading = (FrameLayout) findViewById(R.id.fl_vaccinate_feedback_loading);
		mDisplay = (LinearLayout) findViewById(R.id.rl_feedback_display);
		
	}
	private void getInoculationFeedbackDetail(InoculationVO inoculationVO) {
		if(inoculationVO!=null){
			//获得疫苗接种的医院名称
			String hospitalName = inoculationVO.getHospitalName();
			mHospital.setText(hospitalName);
			//接种的日期
			String inocDate = inoculationVO.getInocDate();
			mDate.setText(inocDate);
			//获得疫苗的对象
			VaccineVO vaccineVO = inoculationVO.getVaccineVO();
			// Without a VaccineVO the hospital and date are still shown, but the button is not
			// restyled and the loading layout is not hidden.
			if(vaccineVO!=null){
				//设置疫苗的名称
				String vaccineName = vaccineVO.getVaccineName();
				mVaccinate.setText(vaccineName);
				//设置疫苗的编号
				vaccineCode = vaccineVO.getCode();
				// time comes from the inoculation record itself, not from the VaccineVO, but it is
				// read only inside this branch.
				time = inoculationVO.getTime();
				//设置提交的按钮
				mFeedback.setBackgroundResource(R.drawable.cancel_reservation);
				//设置可以点击
				mFeedback.setClickable(true);
				
				Message message = Message.obtain();
				message.what = SUCCESS;
				handler.sendMessage(message);
			}
			
		}
		
		
		
	}

}
