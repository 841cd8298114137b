/*
 * Lets a user change their password. The submit click checks the three fields and puts the current
 * and new password into JSON. getPublicKey then supplies an RSA public key, either from the cache
 * or fetched from the server and cached. toEncryption encrypts the JSON and wraps the Base64
 * result under "modifyInfo", and doPassword posts it. When the server answers with code "0", a
 * dialog appears whose callbacks clear the stored session values and open LoginUI.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.encrypt.Base64Utils;
import com.syvivio.emb.utils.encrypt.RSAUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.UpdataPasswordDialog;
import com.pelderen.server.domain.vo.encryption.PublicVO;
import com.pelderen.server.domain.vo.passport.ModifyPasswordParam;
import com.emiaobao.emiaobao.R;
import com.umeng.socialize.utils.Log;

/**
 * 修改密码
 */
public class RevisePasswordUI extends BaseActivity {

	/**
	 * Log tag shared by every log line in this screen, including those inside the anonymous
	 * listeners.
	 */
	protected static final String TAG = "RevisePasswordUI";
	private EditText mPassword;
	private EditText mRePassword;
	private EditText mRePassword2;
	private TextView mSubmit;
	private NormalTopBar mTitle;
	// 修改密码dialog跳转的标记;为了防止用户的连续点击导致的多次跳转
	private boolean autoSkip = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//1.用于初始化界面
		initView();
		//2.用于初始化数据
		initData();

	}

	/**
	 * Must run after initView, because it dereferences mTitle and mSubmit, which are only assigned
	 * there.
	 */
	private void initData() {
		mTitle.setTitle("修改密码");
		LinearLayout backView = mTitle.getBackView();
		//返回按钮的监听
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//提交bar的按钮点击事件
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 原始密码
				final String password = mPassword.getText().toString().trim();
				// 重新输入的密码
				final String rePassword = mRePassword.getText().toString()
						.trim();
				// 再次输入 重新输入的密码
				String rePassword2 = mRePassword2.getText().toString().trim();
				// The current password only has to be non-empty; its length is left for the server
				// to judge.
				if (TextUtils.isEmpty(password)) {
					ShowToast.show("请输入您的原始密码", RevisePasswordUI.this);
					return;
				}

				// Length is measured after trim: "abc" (3) is rejected, 6 to 12 characters pass,
				// and 13 is rejected.
				if (TextUtils.isEmpty(rePassword) || rePassword.length() < 6
						|| rePassword.length() > 12) {
					ShowToast.show("请输入6～12位的新密码", RevisePasswordUI.this);
					return;
				}

				// Both values are trimmed, so "abcdef " and "abcdef" count as equal.
				if (!rePassword.equals(rePassword2)) {
					ShowToast.show("您两次输入的密码不一致", RevisePasswordUI.this);
					return;
				}

				// Passwords are plain text in this object; they are encrypted only later, in
				// combineRSAInfo, before anything is sent.
				ModifyPasswordParam param = new ModifyPasswordParam();
				param.setCurrentPassword(password);
				param.setNewPassword(rePassword);

				String tojson = JsonUtils.tojson(param);
				//获取公钥信息、加密参数、访问修改密码网络
				getPublicKey(tojson);
			}

		});

	}


	private void initView() {
		// 1、绑定布局列表
		setContentView(R.layout.revise_password);
		// 2、初始化控件
		mPassword = (EditText) findViewById(R.id.et_re_password);
		mRePassword = (EditText) findViewById(R.id.et_re_resPassword);
		mRePassword2 = (EditText) findViewById(R.id.et_re_resPassword2);
		mSubmit = (TextView) findViewById(R.id.tv_re_submit);
		mTitle = (NormalTopBar) findViewById(R.id.nb_re_title);
	}



	/**
	 * Gets the public-key JSON and continues with toEncryption. A cached value lets it continue at
	 * once. Otherwise it continues only after the server returns code "0". A null response, any
	 * other code or a network error ends the flow without a toast.
	 */
	private void getPublicKey(final String tojson) {
		String key = CacheUtils.getString(RevisePasswordUI.this, "PUBLIC_KEY");
		// An empty cached string is treated like a missing one and forces a fetch.
		if (key != null && !"".equals(key)) {
			toEncryption(tojson, key);
		} else {
			CommonReq.sendReq(UrlsParams.LOGIN_GET_PUBLICKEY, null, new CommonSuccessListener() {

				@Override
				public void processResponse(ResultCode response) {
					if (response != null) {
						Log.i(TAG, "获取公钥访问网络成功");

						String code = response.getRtn_code();
						String msg = response.getRtn_msg();
						Log.i(TAG, "code" + code);
						Log.i(TAG, "msg" + msg);

						if ("0".equals(code)) {
							Log.i(TAG, "成功的返回:获取公钥访问网络成功");
							// The response data is serialized back to JSON, so the cached string
							// has the same form that combineRSAInfo parses as PublicVO.
							String json = JsonUtils.tojson(response.getData());
							//缓存公钥
							CacheUtils.setString(RevisePasswordUI.this, "PUBLIC_KEY", json);
							
							toEncryption(tojson, json);

						} else {
							Log.i(TAG, "失败的返回:获取公钥访问网络成功");
						}
					}
				}

				@Override
				public void againRequestData() {

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		}

	}

	/**
	 * The json parameter is the public-key JSON. A null or empty result from combineRSAInfo means
	 * encryption failed, so no request is sent.
	 */
	private void toEncryption(String tojson, String json) {
		String combineRSAInfo = combineRSAInfo(tojson, json);
		if (null != combineRSAInfo && !"".equals(combineRSAInfo)) {
			// The Base64 ciphertext becomes the only field of the request body, e.g. a result
			// "abc=" gives {"modifyInfo":"abc="}.
			String loginInfo = "{\"modifyInfo\":\"" + combineRSAInfo + "\"}";
			doPassword(loginInfo);

		} else {
			Log.i(TAG, "封装密钥失败");
		}

	}

	/**
	 * Posts the encrypted body. On code "0" the success dialog is shown; on any other code the
	 * server's rtn_msg is shown as a toast.
	 */
	private void doPassword(String loginInfo) {
		CommonReq.sendReq(UrlsParams.LOGIN_MODIFYPASSWORD, loginInfo, new CommonSuccessListener() {

			@Override
			public void processResponse(ResultCode response) {
				if (response != null) {
					Log.i(TAG, "访问修改密码网络成功");

					String code = response.getRtn_code();
					String msg = response.getRtn_msg();
					Log.i(TAG, "code" + code);
					Log.i(TAG, "msg" + msg);

					if ("0".equals(code)) {

						// The dialog's two callbacks repeat the same steps; the shared autoSkip
						// field decides which call does the work.
						new UpdataPasswordDialog(RevisePasswordUI.this,
								R.style.dialog) {

							@Override
							protected void clickSkip() {
								// The flag lets only the first call from either callback act, so a
								// tap plus the automatic skip opens LoginUI once. It is never set
								// back to true in this screen.
								if (autoSkip) {
									autoSkip = false;
									// Removes userToken, accessToken and loginSuccess from the
									// cache before the login screen opens.
									CacheUtils.deleteCache(
											UIUtils.getContext(), "userToken");
									CacheUtils.deleteCache(
											UIUtils.getContext(),
											"accessToken");
									CacheUtils.deleteCache(
											UIUtils.getContext(),
											"loginSuccess");
									Intent intent = new Intent(
											RevisePasswordUI.this, LoginUI.class);
									startActivity(intent);
									// Finishing removes this screen, so Back from LoginUI does not
									// return here.
									finish();
								}

							}

							@Override
							protected void autoSkip() {
								// Same guard as in clickSkip, so whichever callback comes second
								// does nothing.
								if (autoSkip) {
									autoSkip = false;
									CacheUtils.deleteCache(
											UIUtils.getContext(), "userToken");
									CacheUtils.deleteCache(
											UIUtils.getContext(),
											"accessToken");
									CacheUtils.deleteCache(
											UIUtils.getContext(),
											"loginSuccess");
									Intent intent = new Intent(
											RevisePasswordUI.this, LoginUI.class);
									startActivity(intent);
									finish();
								}

							}
						};

					} else {
						ShowToast.show(msg, RevisePasswordUI.this);
					}

				}

			}

			@Override
			public void againRequestData() {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failure is only logged; the user gets no toast.
				Log.i(TAG, "访问修改密码网络失败");
			}
		});
	}

	/**
	 * 封装验证时候要求的加密信息
	 * 
	 * @param loginparams
	 *            参数列表
	 * @param publickey
	 *            公钥信息
	 * @return base64编码的加密信息，加密失败时为null
	 */
	private String combineRSAInfo(String loginparams, String publickey) {
		// Stays null if any step throws, for example on unparsable key JSON or an RSA error, and
		// the caller treats null as failure.
		String encodeToString = null;
		try {
			//获取公钥对象
			PublicVO publicVO = JsonUtils.toObject(publickey, PublicVO.class);
			//用公钥对参数进行加密
			byte[] encryptByPublicKey = RSAUtils.encryptByPublicKey(loginparams
					.getBytes(), publicVO.getPublicKey(), publicVO
					.getKeyAlgorithm());
			//base64对加密后的数据编码
			encodeToString = Base64Utils.encode(encryptByPublicKey);
		} catch (Exception e) {
			// The exception is swallowed, and null is returned below.
			Log.d(TAG, "加密失败");
		}
		return encodeToString;
	}
}
