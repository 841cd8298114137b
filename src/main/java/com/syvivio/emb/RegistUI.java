/*
 * Runs the sign-up screen: the user enters a phone number, requests a verification code, then
 * submits the number, password, repeated password and code. A watcher on the phone field enables
 * the code button at 11 characters. A code click validates the number, caches it and sends the
 * request, and CodeListner stores the returned tempToken and starts the 60-second TimeCount. A
 * register click validates all fields, wraps them with cityId and tempToken into JSON, and sends
 * it through EncryptBusinessService while the flag field blocks repeat requests. The callback
 * caches userToken and opens the next screen chosen by the returned type.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.domain.enums.BackSourceEnums;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.service.business.user.EncryptBusinessService;
import com.syvivio.emb.utils.LoadingDialog;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.AccountValidBusinessUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.code.ActoCodeUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.ToLoginDialog;
import com.pelderen.server.domain.vo.passport.RegisterParamVO;
import com.pelderen.server.domain.vo.passport.RegisterResultVO;
import com.pelderen.server.domain.vo.passport.VerificationCodeVO;
import com.emiaobao.emiaobao.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import com.syvivio.emb.network.UrlsParams;

public class RegistUI extends BaseActivity implements View.OnClickListener {
	
	private String TAG="RegistUI";
	
	private String errorMessage;
	private Map<String, String> headers; //请求头

	private EncryptBusinessService encryptBusinessService;
    private Button bt_toRegist;				// 注册按钮
	/**
	 * Created in initView with a 60-second span and 1-second ticks, and started only by
	 * CodeListner after a successful code request.
	 */
	private TimeCount time;					// timecount的对象，时间递减
	private EditText et_phone;				// 输入手机号
	private EditText et_password;			// 输入密码
	private EditText et_repassword;			// 重复输入密码
	private EditText et_capcha;				// 输入验证码
	private TextView tv_hasPast; 			// 已注册
	private NormalTopBar titleBar;			//注册页面顶部

	private TextView tv_registerCityName;   //注册页面显示地址的相应名字
	private TextView tv_capcha; 			//验证码
	private String phone;					// 手机号
	private String capcha;					// 验证码
	private String password;				// 密码
	private String rePassword;				// 重复密码
	private String userToken;				// 用户令牌
	/**
	 * Filled by CodeListner from the code response and sent with the registration, so it stays
	 * null if the user registers without requesting a code.
	 */
	private String tempToken;				// 临时令牌
	private String cityId;					// 城市的Id
	private String cityName;                // 城市的名字
	private LoadingDialog dialog;			//进度条

	/**
	 * Set to false when a registration request is sent, and set back to true in each branch of the
	 * RegistBusiness callback.
	 */
	private boolean flag=true;    //防止短时间内多次点击    	
	/**
	 * Holds the number last used for a code request, so the existing-account dialog can pass it on
	 * to ForgetPasswordUI.
	 */
	private String oldPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is called inside initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		// initView binds the views and reads cityId and cityName from the intent, which initData
		// then needs for the city label.
		initView();  // 初始化控件
		initData();  // 初始化数据
		initEvent(); // 初始化事件
	}

	private void initEvent() {
		tv_capcha.setOnClickListener(this);				// 发送验证码的点击事件
		bt_toRegist.setOnClickListener(this);		    // 注册的点击事件
		tv_hasPast.setOnClickListener(this);
		
		et_phone.addTextChangedListener(new EditTextWitcher());  //监听手机号输入
		
		titleBar.setOnBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// A static flag shared with ForgetPasswordUI, set here so that code requests from this
		// screen are sent.
		ForgetPasswordUI.FLAG_CODE=true;
		encryptBusinessService=new EncryptBusinessService();
		// The button is recolored and made clickable only if all four fields already hold text
		// when the screen starts.
		phone = et_phone.getText().toString().trim();
		capcha = et_capcha.getText().toString().trim();
		password = et_password.getText().toString().trim();
		rePassword = et_repassword.getText().toString().trim();
		
		if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(capcha) && !TextUtils.isEmpty(password) && 
				!TextUtils.isEmpty(rePassword)) {
			bt_toRegist.setBackgroundColor(Color.parseColor("#9fa0a0"));  //注册按钮变为深灰色
			bt_toRegist.setClickable(true);
		}
		// Shows null-free text only if the launching intent supplied "bar_city".
		tv_registerCityName.setText(cityName);
	}

	private void initView() {
		setContentView(R.layout.register);
		et_phone = (EditText) findViewById(R.id.regist_phone);
		tv_hasPast = (TextView) findViewById(R.id.tv_hasPast);
		et_password = (EditText) findViewById(R.id.regist_password);
		et_repassword = (EditText) findViewById(R.id.regist_repassword);
		et_capcha = (EditText) findViewById(R.id.regist_capcha);
		tv_capcha = (TextView) findViewById(R.id.tv_capcha);
		tv_capcha.setBackgroundColor(Color.parseColor("#C9C8C8"));  //验证码变为浅灰色
		bt_toRegist = (Button) findViewById(R.id.bt_toRegist);
		titleBar = (NormalTopBar)findViewById(R.id.register_title_bar);
		tv_registerCityName=(TextView)findViewById(R.id.register_cityname);
		titleBar.setTitle("注册");
		headers = new HashMap<String, String>();
		// The cached client info is placed in the request headers map under the same key.
		String clientInfo = CacheUtils.getString(UIUtils.getContext(), "clientInfo");
		
		Intent intent=getIntent();
		
		cityId=intent.getStringExtra("city_id"); //当前定位的城市Id
		cityName=intent.getStringExtra("bar_city"); //当前定位的城市名字
		Log.d(TAG,"sp中的cityId::"+cityId);
		Log.d(TAG,"++string:" + clientInfo);

		headers.put("clientInfo", clientInfo);
		// With 60000 ms in total and a 1000 ms interval, the first tick shows "60S" and later
		// ticks count down from there.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Read fresh on every click and passed to toRegist; these locals shadow the fields of the
		// same names.
		String phonenum=et_phone.getText().toString().trim();
		String password=et_password.getText().toString().trim();
		String repassword=et_repassword.getText().toString().trim();
		String capcha=et_capcha.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_capcha:
			
			//获取手机号
			String phone = et_phone.getText().toString();
			ValidateParamsDO validateParams = AccountValidBusinessUtils.isMobileValid(phone);
			if (!validateParams.isIstrue()) {
				ShowToast.show(validateParams.getMessage(), this);
				break;
			} 
			
			Map<String, Object> parameters = new HashMap<String, Object>();
			
			//注册旧用户要用
			oldPhone=phone;
			parameters.put("mobileNumber", phone);
			parameters.put("cityId", cityId);
			
			//将手机号存入本地
			CacheUtils.setString(this, "userPhone", phone);
			if(ForgetPasswordUI.FLAG_CODE){
				ActoCodeUtils.getActoCode(parameters, this, new CodeListner());
			}	
			break;
		case R.id.bt_toRegist:
			toRegist(phonenum,password,repassword,capcha);
			break;
		case R.id.tv_hasPast:
			Intent intent= new Intent(this,LoginUI.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	/**
	 *将所有的参数根据具体的参数进行校验，根据错误，提醒用户进行填写；然后将信息传递到后台
	 */
	
	private void toRegist(String phonenum, String password,
			String repassword, String capcha) {
		
		// Checks all four inputs together and shows the message returned when they fail.
		ValidateParamsDO validateParams = AccountValidBusinessUtils.isRegisterValid(phonenum,password,repassword,capcha);
		if (!validateParams.isIstrue()) {
			ShowToast.show(validateParams.getMessage(), this);
		} else {
			RegisterParamVO registerInfo = new RegisterParamVO();
			
			// When the intent gave no city_id, the fixed id 440300 is sent instead.
			if(cityId!=null){
				registerInfo.setCityId(Integer.parseInt(cityId));	
			}else{
				registerInfo.setCityId(440300); //城市ID
			}
			registerInfo.setMobileNumber(phonenum); //手机号
			registerInfo.setPassword(password);
			// Carries the token from the code response and ties this registration to that code
			// request.
			registerInfo.setTempToken(tempToken);
			registerInfo.setVerificationCode(capcha);
			Gson gson=new Gson();
			String regjstJson=gson.toJson(registerInfo).toString();
			// A second tap while a request is in flight shows a toast instead of sending again.
			if(flag){
				Log.i(TAG, "flag-----" + flag);
				//显示进度条
				flag=false;
				dialog=new LoadingDialog(); //开启进度条
				dialog.showLoadingDialog(this);
			    dialog.setCanceledOnTouchOutside(); //点击dialog外界不消失
			    Log.i(TAG,"flag:;" + flag);
			    Log.i(TAG,"注册标志--------");
			    RegistBusiness(regjstJson);
			}else{
				ShowToast.show("亲,正在请求网络,请不要重复点击", RegistUI.this);
			}
		}
	}
	
	/**
	 * Sends the JSON under the name "registerInfo" to UrlsParams.REGISTER. The listener gets a
	 * ResultCode, or null when the request failed.
	 */
	private void RegistBusiness(String regjstJson){
		//注册
		encryptBusinessService.doEncryptLogic(regjstJson, "registerInfo",
				UrlsParams.REGISTER,
				new NotifyListener() {

					@Override
					public void onNotify(Object obj) {
						// 根据注册的返回结果进行处理
						ResultCode resultCode = (ResultCode) obj;
						// A null result is handled as a network failure in the else branch below.
						if (resultCode != null) {
							String rtn_code = resultCode.getRtn_code();
							// "0" means success. Each branch resets flag and dismisses the dialog
							// so the user can try again.
							if(rtn_code.equals("0")){  //注册成功
								flag=true;
								// getData returns an untyped object, so it is serialized back to
								// JSON and parsed as RegisterResultVO.
								String responseJson=JsonUtils.tojson(resultCode.getData()) ;
								RegisterResultVO registerResultVO=JsonUtils.toObject(responseJson, RegisterResultVO.class);
								Integer type=registerResultVO.getType();//用来判定注册成功后跳转的页面
								userToken=registerResultVO.getUserToken();
								// Cached before leaving the screen, so the next screens can read
								// it.
								CacheUtils.setString(RegistUI.this, "userToken", userToken);
								Log.d(TAG,"userToken saved");
								if (dialog != null && dialog.isShowing()) {
									dialog.dismissDialog();
								}
								// Type 1 opens ChildInfoUI with Type "1", type 2 opens RelateUI,
								// and type 3 opens ChildInfoUI with Type "3". Each passes the city
								// and register source, then finishes. Any other value leaves this
								// screen open.
								switch (type) {
								case 1:
									Log.d(TAG,"有自动关联---");	
									Intent intent=new Intent(RegistUI.this,ChildInfoUI.class);
									// CLEAR_TOP removes activities above an existing instance of
									// the target.
									intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("Type", "1");
									intent.putExtra("channelsource", BackSourceEnums.SOURCE_REGISTER.getKey());								
									intent.putExtra("city_id", cityId);
									intent.putExtra("bar_city", cityName);
									startActivity(intent);
									RegistUI.this.finish();
									break;
								case 2:
									Log.d(TAG,"无自动关联但城市已开通");
									Intent intent_list=new Intent(RegistUI.this,RelateUI.class);
									intent_list.setFlags(intent_list.FLAG_ACTIVITY_CLEAR_TOP);
									intent_list.putExtra("Type", "2");
									intent_list.putExtra("channelsource", BackSourceEnums.SOURCE_REGISTER.getKey());								
									intent_list.putExtra("city_id", cityId);
									intent_list.putExtra("bar_city", cityName);
									startActivity(intent_list);
									RegistUI.this.finish();
									break;
								case 3:
									Log.d(TAG,"无自动开通且城市未开通");	
									Intent intentError=new Intent(RegistUI.this,ChildInfoUI.class);
									intentError.setFlags(intentError.FLAG_ACTIVITY_CLEAR_TOP);
									intentError.putExtra("Type", "3");
									intentError.putExtra("channelsource", BackSourceEnums.SOURCE_REGISTER.getKey());								
									intentError.putExtra("city_id", cityId);
									intentError.putExtra("bar_city", cityName);
									Log.d(TAG,"userToken saved");
									startActivity(intentError);
									RegistUI.this.finish();
									break;
								default:
									break;
								}
								
								
							}else{
								// Server-side failure: the server's message is shown so the user
								// can correct the input.
								flag=true;
								if (dialog != null && dialog.isShowing()) {
									dialog.dismissDialog();
								}
								Log.d(TAG,"返回的错误码：" + rtn_code);
								Log.d(TAG,"返回的错误信息：" + resultCode.getRtn_msg());
								ShowToast.show(resultCode.getRtn_msg(), RegistUI.this);	
							}							
						} else {
							flag=true;
							if (dialog != null && dialog.isShowing()) {
								dialog.dismissDialog();
							}
							Log.i(TAG, "注册网络访问失败");
							ShowToast.show("请检查您的网络是否开启", RegistUI.this);
						}
					}

				});
	}
	
	/**
	 * 取出验证码
	 * 
	 */
	class CodeListner implements Response.Listener<ResultCode> {

		@Override
		public void onResponse(ResultCode response) {
			// Runs when the code request completes, and reads the server's return code first.
			String rtn_code = response.getRtn_code().toString();
			// The countdown starts only on success, so after a failed request the button stays
			// usable.
			if (rtn_code.equals("0")) {  //正常返回 放到这里进行enabled操作
				time.start(); //开始
				String resultData=JsonUtils.tojson(response.getData());
				VerificationCodeVO verificationCodeVO=JsonUtils.toObject(resultData, VerificationCodeVO.class);
				// Kept for toRegist, where it is sent with the registration.
				tempToken=verificationCodeVO.getTempToken();
				
				errorMessage = "";
			} else {
				Log.d(TAG, "返回错误的code：" + rtn_code);
				Log.d(TAG, "返回错误信息：："+response.getRtn_msg());
				// For this return code, a dialog offers to set a password. Its button opens
				// ForgetPasswordUI with oldPhone and a phone-verification title, then closes this
				// screen.
				if(rtn_code.equals("003000000008")){
					ToLoginDialog dialog=new ToLoginDialog(RegistUI.this, R.style.dialog);
					TextView loginView=dialog.getLoginView();
					TextView hinkView=dialog.getHinkView();
					loginView.setText("去设密码");
					hinkView.setText("欢迎回来，亲爱的老用户，新版设置密码后登录更方便了，快去设置吧！");
					loginView.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							
							//跳到设置密码的界面
							Intent oldUser=new Intent(RegistUI.this,ForgetPasswordUI.class);
							oldUser.putExtra("title","验证手机号");
							oldUser.putExtra("oldPhone", oldPhone);
							startActivity(oldUser);
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
					dialog.setCanceledOnTouchOutside(false); // 点击dialog外界不消失
				}else if ("003000000007".equals(rtn_code)) {
					ToLoginDialog dialog=new ToLoginDialog(RegistUI.this, R.style.dialog);
					TextView loginView=dialog.getLoginView();
					loginView.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(RegistUI.this,LoginUI.class);
							startActivity(intent);
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
					dialog.setCanceledOnTouchOutside(false); //点击dialog外界不消失
					
				}else{
					// Any other failure only shows the server's message.
					ShowToast.show(response.getRtn_msg(), RegistUI.this);
				}
			}
		}
	}
	
	/**
	 * 更新按钮状态
	 * 
	 */
	
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval, both in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {  //每隔 countDownInterval 秒就会回调 
			// Each tick keeps the button unclickable and gray and shows the whole seconds left.
			// For example, 42700 ms shows "42S".
			tv_capcha.setClickable(false);
			tv_capcha.setBackgroundColor(Color.parseColor("#C9C8C8")); // 灰色
			tv_capcha.setText(millisUntilFinished / 1000 + "S"); // 获取剩余秒数
			tv_capcha.setTextSize(18); // 改变文字大小
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Restores the button's label, size, color and clickability so a new code can be
			// requested.
			tv_capcha.setText("重新获取验证码");
			tv_capcha.setClickable(true);
			tv_capcha.setBackgroundColor(Color.parseColor("#6fce32")); // 背景变成绿色
			tv_capcha.setTextSize(13); // 改变文字大小
		}
	}

	/**
	 * Only onTextChanged has logic; the other two callbacks do nothing.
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
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Only exactly 11 characters enable the code button: at 10 or 12 characters it is
			// grayed and disabled again.
			if (s.length() == 11) {
				tv_capcha.setBackgroundColor(Color.parseColor("#6fce32")); //手机号为11位时验证码按钮变色并可点击
				tv_capcha.setClickable(true);
			} else {
				tv_capcha.setClickable(false);
				tv_capcha.setBackgroundColor(Color.parseColor("#C9C8C8")); // 灰色	
			}
			
			
			
		}
		
	}

}
