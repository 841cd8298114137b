/*
 * Drives password recovery by phone number: the user enters a phone number, asks for a
 * verification code, and then submits the number with that code. A successful code response stores
 * a temporary token and starts a 60-second countdown that locks the code button. The "next" step
 * checks the phone and code, then posts them with the stored token and a clientInfo header to the
 * forget-password URL. When the server returns code "0", it opens SettingPasswordUI with the
 * returned data and the phone number; any other result shows the server's message.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.network.GsonRequest;
import com.syvivio.emb.network.VolleyTools;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.AccountValidBusinessUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.code.ActoCodeUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.ToLoginDialog;
import com.pelderen.server.domain.vo.passport.ForgetPasswordParamVO;
import com.pelderen.server.domain.vo.passport.VerificationCodeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** 
 *  忘记密码
 */
public class ForgetPasswordUI extends BaseActivity implements View.OnClickListener{
	
	 /**
	  * Log tag shared by the request callbacks and the code listener below.
	  */
	 protected static final String TAG = "ForgetPasswordUI";
	
	/**
	 * 头部标题
	 */
	private NormalTopBar mTitle;
	
	/**
	 * 手机号码
	 */
	private EditText mPhone;
	
	/**
	 * 验证码
	 */
	private EditText mCode;
	
	/**
	 * 获取验证码
	 */
	private TextView mGain;
	
	/**
	 * 下一步
	 */
	private TextView mNext;
	
	/**
	 * 返回按钮
	 */
	private LinearLayout mBackView;
	
	/**
	 * Countdown created once in initView and started only after a code request succeeds; it drives
	 * the look of the code button.
	 */
	private TimeCount mTime;
	
	/**
	 * Request headers, filled in initData with the cached clientInfo and sent with the
	 * forget-password POST.
	 */
	private Map<String, String> headers;
	
	/**
	 * 获取验证码时提交的来源类型
	 */
	private String fromtype;

	/**
	 * 验证码请求标识
	 */
	public static boolean FLAG_CODE = true;
	
	/**
	 * initView must run first because it calls setContentView and looks up every view the later
	 * steps use. requestWindowFeature is also only accepted before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The order matters: initData writes into mPhone and mTitle, and initEvent attaches
		// listeners to views that initView finds.
		initView();
		initData();
		initEvent();
	}
	
	/**
	 *	事件监听
	 */
	private void initEvent(){
		mNext.setOnClickListener(this);
		mGain.setOnClickListener(this);
		
		// 返回键
		mBackView.setClickable(true);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Watching the phone field turns the code button on and off as its length changes.
		mPhone.addTextChangedListener(new EditTextWitcher());
	}
	
	/**
	 * Reads the launch extras: the title, an optional phone number to prefill, and fromtype. A
	 * blank or missing fromtype becomes "1".
	 */
	private void initData(){
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String oldPhone = intent.getStringExtra("oldPhone");
		fromtype = StringUtils.defaultIfBlank(intent.getStringExtra("fromtype"), "1");
		if (StringUtils.isNotEmpty(oldPhone)) {
			mPhone.setText(oldPhone);
		}
		
		setTitle(title);
		
		if(headers == null){
			headers = new HashMap<String, String>();
		}
		
		// Whatever string the cache holds under clientInfo is put into the header map, even when
		// it is empty.
		String clientInfo = CacheUtils.getString(this, "clientInfo");
		headers.put("clientInfo", clientInfo);
	}
	
	private void initView(){
		setContentView(R.layout.forget_password);
		mTitle = (NormalTopBar)findViewById(R.id.title_bar);
		mPhone = (EditText)findViewById(R.id.et_phoneNumber);
		mCode = (EditText)findViewById(R.id.et_code);
		mGain = (TextView)findViewById(R.id.tv_gain);
		mNext = (TextView)findViewById(R.id.tv_next);
		mBackView = mTitle.getBackView();
		
		mTime = new TimeCount(60000, 1000);
	}

	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(String title){
		this.mTitle.setTitle(title);
	}
	
	
	@Override
	public void onClick(View v) {
		// Both fields are read and trimmed on every click, so each branch gets the current input.
		String phone = this.mPhone.getText().toString().trim();
		String registerCode = this.mCode.getText().toString().trim();
		
		switch (v.getId()) {
		
		case R.id.tv_gain:
			disposeCode(phone);
			break;
			
		case R.id.tv_next:
			nextTo(phone, registerCode);
			break;
		default:
			break;
		
		}
	}
	
	/**
	 * 获取验证码后返回的临时token
	 */
	private String tempToken;
	/**
	 * Validates the input first and shows the validator's message if it fails. tempToken is null
	 * until a code request has succeeded, and it is sent as it stands.
	 */
	private void nextTo(final String phone,String registerCode) {
		ValidateParamsDO validateParamsDO = AccountValidBusinessUtils.isForgetValid(phone, registerCode);
		if (!validateParamsDO.isIstrue()) {
			ShowToast.show(validateParamsDO.getMessage(), ForgetPasswordUI.this);
			return;
		}else{
			ForgetPasswordParamVO forgetPasswordInfo = new ForgetPasswordParamVO();
			forgetPasswordInfo.setMobileNumber(phone);
			forgetPasswordInfo.setTempToken(tempToken);
			forgetPasswordInfo.setVerificationCode(registerCode);
			
			Gson gson = new Gson();
			String forgetPasswordJson = gson.toJson(forgetPasswordInfo).toString();
			String url = UrlsParams.LOGIN_FORGETPASSWORD;
			GsonRequest<ResultCode> mRequest = new GsonRequest<ResultCode>(
					Request.Method.POST, ResultCode.class, url, headers,forgetPasswordJson,
					new Response.Listener<ResultCode>() {

						@Override
						public void onResponse(ResultCode response) {
							
							Log.i(TAG,"访问忘记密码网络成功");
							String code = response.getRtn_code();
							Log.i(TAG, "code"+ code);
							Log.i(TAG, "msg" +response.getRtn_msg());
							// Only code "0" counts as success; the response data is passed on as a
							// string under "data".
							if(code.equals("0")){
								Log.i(TAG,"访问网络成功跳转到设置密码界面");
								String resultData = response.getData().toString();
								//跳转到设置密码界面
								Intent intent = new Intent(ForgetPasswordUI.this, SettingPasswordUI.class);
								intent.putExtra("data", resultData);
								intent.putExtra("phone", phone);
								startActivity(intent);
							}else{
								Log.i(TAG, "忘记密码错误的返回:" + response.getRtn_msg());
								ShowToast.show(response.getRtn_msg(), ForgetPasswordUI.this);
							}
						}
					}, new Response.ErrorListener() {

						// Network failures are only logged, so the user sees no message for them.
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i(TAG,"忘记密码访问网络失败");
						}
					});
	
			RequestQueue mQueue;
			// Sends the request through the shared Volley queue; the response arrives on the
			// listeners above.
			mQueue = VolleyTools.getInstance(this).getQueue();
			mQueue.add(mRequest);
		}
	}
	
	/**
	 * Checks only the phone number before asking for a code; an invalid number shows the
	 * validator's message and sends no request.
	 */
	private void disposeCode(final String phone){
		final ValidateParamsDO param = AccountValidBusinessUtils.isMobileValid(phone);
		if (!param.isIstrue()) {
			ShowToast.show(param.getMessage(), ForgetPasswordUI.this);
			return;
		}else {
			getActoCode(phone);
		}
	}
	
	/**
	 * Sends mobileNumber, a fixed cityId of 1 and the fromtype chosen in initData.
	 */
	private void getActoCode(final String phoneNum) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mobileNumber", phoneNum);
		parameters.put("cityId", 1);
		parameters.put("type", fromtype);

		// The phone number is cached as userPhone before the flag check, so it is stored even when
		// no request is sent.
		CacheUtils.setString(this, "userPhone", phoneNum);
		// The static flag is cleared before the request is sent, so repeated taps do not send more
		// requests. Because it is static, it outlives this activity instance.
		if (FLAG_CODE){
			FLAG_CODE = false;
			ActoCodeUtils.getActoCode(parameters, this, new CodeListner());
		}
	}
	
	/**
	 * Handles the verification-code response. Success stores the temp token and starts the
	 * countdown, one specific error code offers a route to login, and any other code shows the
	 * server message.
	 */
	class CodeListner implements Response.Listener<ResultCode>{

		@Override
		public void onResponse(final ResultCode response) {
			Log.i(TAG, "访问验证码网络成功");
			String code = response.getRtn_code();
			Log.i(TAG, "验证码code:"+ code);
			if (code.equals("0")) {
				Log.i(TAG, "正确的返回:获取验证码成功");
				//解析成功后拿到回去的验证码的token
				String resultData = JsonUtils.tojson(response.getData());
				VerificationCodeVO verificationCodeVO = JsonUtils.toObject(resultData, VerificationCodeVO.class);
				tempToken = verificationCodeVO.getTempToken();
				// 开始计时
				mTime.start();
			}else{
				Log.i(TAG, "失败的返回:" + response.getRtn_msg());
				// This particular error code opens a dialog whose login action goes to LoginUI and
				// closes this screen, instead of showing a toast.
				if ("003000000007".equals(code)) {
					ToLoginDialog dialog = new ToLoginDialog(ForgetPasswordUI.this, R.style.dialog);
					TextView loginView = dialog.getLoginView();
					loginView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ForgetPasswordUI.this, LoginUI.class);
							startActivity(intent);
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
					// Touching outside the dialog does not dismiss it, so the user has to use one
					// of the dialog's own controls.
					dialog.setCanceledOnTouchOutside(false);
				} else {
					ShowToast.show(response.getRtn_msg(), ForgetPasswordUI.this);
				}
			}
		}
	}
	
	/**
	 * 定时验证码 
	 */
	class TimeCount extends CountDownTimer {        
		        /**
		         * Constructed with 60000 ms and 1000 ms, so onTick fires about once per second for
		         * one minute.
		         */
		        public TimeCount(long millisInFuture, long countDownInterval) {        
		            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
		        }        
		        @Override        
		        public void onFinish() {//计时完毕时触发        
		        	mGain.setText("重新获取验证码");  
		        	mGain.setClickable(true);
		        	mGain.setBackgroundColor(Color.parseColor("#6fce32"));  
		        	mGain.setTextSize(13);
		        }        
		        @Override        
		        public void onTick(long millisUntilFinished){//计时过程显示        
		        	mGain.setClickable(false);
		        	mGain.setBackgroundColor(Color.parseColor("#9fa0a0"));  
		        	mGain.setText(millisUntilFinished /1000+"S");        
		        	mGain.setTextSize (18);
		        }        
		    }  
	
	/**
	 * Enables the code button only while the phone field holds exactly 11 characters; any other
	 * length disables it and grays it out.
	 */
	class EditTextWitcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.length() == 11){
				mGain.setClickable(true);
				mGain.setBackgroundColor(Color.parseColor("#6fce32"));  
			}else{
				mGain.setClickable(false);
				mGain.setBackgroundColor(Color.parseColor("#C9C8C8"));
			}
		}
		
	}
}
