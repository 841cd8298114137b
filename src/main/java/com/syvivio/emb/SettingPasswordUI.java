/*
 * Sets a password for the phone number handed over by the previous screen. The "data" extra is
 * sent as the temp token, and the two entries are checked by AccountValidBusinessUtils. A valid
 * click builds SetPasswordParamVO JSON, which EncryptBusinessService encrypts and sends under
 * "setPasswordInfo". On code "0" the returned tokens are cached and a dialog leads to MainUI.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.listener.NotifyListener;
import com.syvivio.emb.service.business.user.EncryptBusinessService;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.business.AccountValidBusinessUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.UpdataPasswordDialog;
import com.pelderen.server.domain.vo.passport.LoginResultVO;
import com.pelderen.server.domain.vo.passport.SetPasswordParamVO;
import com.emiaobao.emiaobao.R;
import com.syvivio.emb.network.UrlsParams;

/**
 * 设置密码的界面
 */
public class SettingPasswordUI extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "SettingPasswordUI";
	private EditText mPassword;
	private EditText mRespassword;
	private TextView mSubmit;
	private NormalTopBar mTitle;
	/**
	 * Stops duplicate submits. It is set false on a valid click and set true again only when the
	 * server returns a code other than "0".
	 */
	private boolean flag = true;
	/**
	 * Holds the "data" extra, which is sent unchanged as tempToken.
	 */
	private String mData;
	private String mPhone;
	/**
	 * Lets only the first of the dialog's two callbacks open MainUI.
	 */
	private boolean autoSkip = true;
	private EncryptBusinessService encryptBusinessService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initView, because Android rejects
		// requestWindowFeature once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//1.初始化界面
		initView();
		//实始数据
		initData();
		//初始化监听
		initEvent();
	}

	private void initEvent() {
		//设置点击监听
		mSubmit.setOnClickListener(this);
		LinearLayout mBack = mTitle.getBackView();
		//为返回键设置监听
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs after initView because it uses mTitle.
	 */
	private void initData() {
		encryptBusinessService = new EncryptBusinessService();
		mTitle.setTitle("设置密码");
		//从之前的界面接收传递过来的数据
		Intent intent = getIntent();
		// Either extra is null if the caller did not supply it, and it is then sent as null.
		mData = intent.getStringExtra("data");
		mPhone = intent.getStringExtra("phone");
		Log.i(TAG, "传入的电话号码:" + mPhone);

	}

	private void initView() {
		//绑定设置密码的界面
		setContentView(R.layout.setting_password);
		//绑定NormalTopBar
		mTitle = (NormalTopBar) findViewById(R.id.settingPassword_title);
		//第一次输入密码的EditText
		mPassword = (EditText) findViewById(R.id.et_password);
		//第二次输入密码的EditText
		mRespassword = (EditText) findViewById(R.id.et_resPassword);
		//完成设置的提交按钮
		mSubmit = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	public void onClick(View v) {

		// 要输入的第一次密码
		String password = mPassword.getText().toString().trim();
		// 要输入的第二次密码
		String resPasswork = mRespassword.getText().toString().trim();
		//验证两次输入的密码
		ValidateParamsDO param = AccountValidBusinessUtils.isSettingPasswordValid(password,resPasswork);
		if(!param.isIstrue()){
			//不满足验证条件
			ShowToast.show(param.getMessage(), this);
		}else{
			// The first valid tap sends the request; later taps only show a toast until flag is
			// reset.
			if (flag) {
				flag = false;
				//提交设置密码
				setPasswordRequest(password);
			} else {
				ShowToast.show("亲，请不要重复点击", this);
			}
			
		}
	}

	/*
	 * 设置密码的网络请求
	 */
	private void setPasswordRequest(String password) {
		SetPasswordParamVO setPassword = new SetPasswordParamVO();
		//设置手机号
		setPassword.setMobileNumber(mPhone);
		//准备要加密的数据
		setPassword.setPassword(password);
		//设置传入的tempToken
		setPassword.setTempToken(mData);
		
		String loginInfo = JsonUtils.tojson(setPassword);
		//加密后发送到服务器设置密码
		encryptBusinessService.doEncryptLogic(loginInfo, "setPasswordInfo", UrlsParams.LOGIN_SETPASSWORD, new NotifyListener() {
			
			@Override
			public void onNotify(Object obj) {
				if(obj!=null){
				ResultCode response = (ResultCode) obj;
					Log.i(TAG, "访问设置密码网络成功");
					String code = response.getRtn_code();
					String msg = response.getRtn_msg();
					Log.i(TAG, "访问设置密码网络成功code:" + code);
					Log.i(TAG, "访问设置密码网络成功msg:" + msg);
					if (code.equals("0")) {
						// The response data is serialized back to JSON and parsed as LoginResultVO
						// to read both tokens.
						String data = JsonUtils.tojson(response.getData());
						LoginResultVO object = JsonUtils.toObject(data,LoginResultVO.class);
						String userToken = object.getUserToken();
						String accessToken = object.getAccessToken();
						// Tokens are stored with the application context under the same keys that
						// RevisePasswordUI clears.
						CacheUtils.setString(UIUtils.getContext(), "userToken", userToken);
						CacheUtils.setString(UIUtils.getContext(), "accessToken", accessToken);
						Log.i(TAG, "设置密码成功的返回");
						showSuccessDialog();
					} else {
						Log.i(TAG, "失败的返回" + response.getRtn_msg());
						// Resetting flag allows the user to submit again after a rejected attempt.
						flag = true;
					}
				}
			}
		});
		
	}

	private void showSuccessDialog() {
		new UpdataPasswordDialog(this, R.style.dialog) {

			@Override
			protected void clickSkip() {
				if (autoSkip) {
					autoSkip = false;
					Intent intent = new Intent(SettingPasswordUI.this,
							MainUI.class);
					intent.setData(Uri
							.parse("emb://mainpage?position=0"));
					startActivity(intent);
					finish();
				}
			}

			@Override
			protected void autoSkip() {
				if (autoSkip) {
					autoSkip = false;
					Intent intent = new Intent(SettingPasswordUI.this,
							MainUI.class);
					intent.setData(Uri
							.parse("emb://mainpage?position=0"));
					startActivity(intent);
					finish();
				}
			}
		};
	}
}
