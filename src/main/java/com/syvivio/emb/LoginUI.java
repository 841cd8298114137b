/*
 * Collects a phone number and password, validates them, caches them and sends a login request
 * whose callbacks either open MainUI or report the error. On start, the phone cached by an earlier
 * attempt is pre-filled. The flag field blocks a second request while one is pending, and only the
 * failure callbacks reset it, since success finishes the screen. Other buttons open city selection
 * for registration or ForgetPasswordUI in two modes. Back goes through a double-press exit helper.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.citylist.CityChooseActivity;
import com.syvivio.emb.domain.ValidateParamsDO;
import com.syvivio.emb.network.LoginNetWork;
import com.syvivio.emb.utils.LoadingDialog;
import com.syvivio.emb.utils.application.DoubleClickExitHelper;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.business.AccountValidBusinessUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.emiaobao.emiaobao.R;

/**
 * 家长登录页面
 * 
 * @ClassName: LoginUI
 *
 */
public class LoginUI extends BaseActivity implements View.OnClickListener {
	private String TAG = "LoginUI";
	private String FLAG = "flag";
	private EditText et_loginPhone;
	private EditText et_loginPassword;
	private TextView tv_toRegister,tv_toRepassword;
	private LinearLayout tv_oldUser;
	private Button bt_login;
	private String loginPhone;
	private String loginPassword;
	/**
	 * True while no login request is pending; it is cleared before sending and set back only by
	 * faildeMessage and errorNetwork.
	 */
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		tv_toRegister.setOnClickListener(this);
		tv_toRepassword.setOnClickListener(this);
		tv_oldUser.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	private void initData() {
		String userPhone = CacheUtils.getString(LoginUI.this, "userPhone");//获取用户手机号码
		et_loginPhone.setText(userPhone);//手机号码显示在登陆页面
	}

	private void initView() {
		setContentView(R.layout.login);
		et_loginPhone = (EditText) findViewById(R.id.login_phone);//输入手机号码的控件
		et_loginPassword = (EditText) findViewById(R.id.login_password);//输入密码控件
		tv_toRegister = (TextView) findViewById(R.id.login_toRegister);//注册账户
		tv_toRepassword= (TextView) findViewById(R.id.login_toRepassword);//忘记密码
		tv_oldUser = (LinearLayout) findViewById(R.id.login_oleUser);//员工注册跳转
		bt_login = (Button) findViewById(R.id.bt_login);//登录按钮
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login://登录按钮
			//1.获取用户输入的手机号码，密码
			loginPhone = et_loginPhone.getText().toString().trim();
			loginPassword = et_loginPassword.getText().toString().trim();
			//2.校验用户是否输入
			ValidateParamsDO params = AccountValidBusinessUtils.isLoginValid(loginPhone, loginPassword);
			if(!params.isIstrue()){//用户未输入完整显示
				ShowToast.show(params.getMessage(), LoginUI.this);
			}else{//用户输入完整
				//将用户的手机号和密码缓存
				CacheUtils.setString(LoginUI.this, "userPhone", loginPhone);
				CacheUtils.setString(LoginUI.this, "userPassword", loginPassword);
				//判断button是否可点击
				if(flag){
					flag = false;
					final LoadingDialog dialog = new LoadingDialog();
					dialog.showLoadingDialog(LoginUI.this);
					
					LoginNetWork login = new LoginNetWork() {
						@Override
						protected void successSkip(String data_info) {
							if(dialog!=null && dialog.isShowing())
							{
								dialog.dismissDialog();
							}
							//点击登陆按钮登陆成功提示
							ShowToast.show("登录成功",LoginUI.this);
							Intent intent = new Intent(LoginUI.this,MainUI.class);
							intent.putExtra("data", data_info);
							// MainUI reads the position query parameter in jumpJudge after
							// resuming, switches its pager to page 0, then clears the data so it
							// is applied once.
							intent.setData(Uri.parse("emb://mainpage?position=0"));
							startActivity(intent);
							// Finishing here leaves flag false, which has no effect because this
							// instance is gone.
							LoginUI.this.finish();
						}
						
						@Override
						protected void faildeMessage(String message) {
							flag = true;
							
							if(dialog!=null && dialog.isShowing())
							{
								dialog.dismissDialog();
							}
							Log.d("LoginNetWork", "返回错误信息：："+message);
							ShowToast.show(message, LoginUI.this);
						}
						
						@Override
						protected void errorNetwork() {
							flag = true;
							
							if(dialog!=null && dialog.isShowing())
							{
								dialog.dismissDialog();
							}
							ShowToast.show("请检查您的网络是否开启", LoginUI.this);
						}
					};
					login.getRequestBody(loginPhone,loginPassword,LoginUI.this);
				}else{
					ShowToast.show("亲,请不要重复点击",LoginUI.this);
				}
			}
			break;
		case R.id.login_toRegister://注册
			Intent intent0 = new Intent(this, CityChooseActivity.class);
			// Passes this screen's name under the key held in FLAG.
			intent0.putExtra(FLAG, "LoginUI");
			startActivity(intent0);
			break;
		case R.id.login_toRepassword://忘记密码
			Intent intent = new Intent(LoginUI.this,ForgetPasswordUI.class);
			intent.putExtra("title", "忘记密码");
			startActivity(intent);
			break;
		case R.id.login_oleUser://在公司注过册
			Intent intent2 = new Intent(LoginUI.this,ForgetPasswordUI.class);
			intent2.putExtra("title", "验证手机号");
			// Opens the same screen as the forgot-password path, told apart only by its title and
			// the extra fromtype value 2.
			intent2.putExtra("fromtype", "2");
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

	private DoubleClickExitHelper doubleClick;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == event.KEYCODE_BACK){
			// The helper is created on the first Back press and reused, so any state it keeps
			// carries over between presses; other keys get the default handling.
			if(doubleClick==null)
			{
				doubleClick = new DoubleClickExitHelper(this,null);
			}
			return doubleClick.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
