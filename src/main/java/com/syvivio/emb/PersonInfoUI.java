/*
 * Shows and edits the user's profile: the nickname, phone number and avatar URL arrive as Intent
 * extras and fill the views. onCreate runs initView, initData and initEvent in that order, because
 * each later step uses views or fields the earlier one set up. Any nickname edit reveals a "保存"
 * action in the top bar, which sends only the nickname through updateUserInfo. Leaving through the
 * back view with a changed nickname offers a dialog to submit or discard. Tapping the avatar goes
 * through CameraBusinessService, whose result comes back in onActivityResult and is uploaded,
 * while the password row opens RevisePasswordUI.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvivio.emb.base.BaseActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.camera.CameraBusinessService;
import com.syvivio.emb.service.business.user.UserBusinessService;
import com.syvivio.emb.utils.OptionsUtils;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.ShowToast;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.pelderen.server.domain.vo.user.UserVO;
import com.emiaobao.emiaobao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

/**
 * 
 * 个人信息页面
 */
public class PersonInfoUI extends BaseActivity implements OnClickListener {
	private RelativeLayout mPic;
	private EditText mName;
	private TextView mNumber;
	private NormalTopBar mTitle;
	private TextView viewVaccinate;
	private RelativeLayout mPassword;
	private ImageView mIcon;
	private ImageLoader imageLoader;
	/**
	 * 初始化图片的选项
	 * 
	 */
	private DisplayImageOptions options;
	/**
	 * cameraBusinessService(照相的)
	 * 
	 */
	private CameraBusinessService cameraBusinessService;
	protected static final String TAG = "PersonInfoUI";
	/**
	 * @param savedInstanceState
	 * @see com.syvivio.emb.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first, since initData and initEvent dereference the views it looks
		// up.
		initView();
		initData();
		initEvent();
	}
	
	
	
	private int mobile;
	/**
	 * initEvent(事件的监听)
	 */
	private void initEvent() {
		mName.setFocusable(true); 
		mName.setCursorVisible(true);
		// The watcher only changes how the save view looks and never compares against the original
		// name, so any edit shows it, even one that restores the original text.
		mName.addTextChangedListener(new PersonTextWatcher());
		viewVaccinate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = mName.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					ShowToast.show("输入的昵称不能为空", PersonInfoUI.this);
				}else{
					// trim() runs before the emptiness check, so a whitespace-only entry such as "
					// " becomes "" and only produces the toast.
					updateUserInfo(name, true);
				}
			}
		});
		
		mPassword.setOnClickListener(this);
		mIcon.setOnClickListener(this);
	}

	/**
	 * Assigned only when the back view finds an unsaved nickname. Every response path of
	 * updateUserInfo dismisses it if it is showing, so it stays null when saving from the top bar.
	 */
	private CancelReservationDialog cancelReservationDialog;
	/**
	 * updateUserInfo(发送请求 ， 发送的是单个修改的那些信息 也就是我再修改的哪个就是那个有值，相当于传递基本类型)
	 * 
	 * @param name
	 *            昵称或手机号
	 * @param flag
	 *            true为昵称，false为手机号
	 */
	protected void updateUserInfo(String name, boolean flag) {
		//1封装成VO
		UserVO uservo = new UserVO();
		// Only one field of the VO is filled, so the JSON carries just the changed value. A true
		// flag selects the nickname and false selects the mobile number.
		if(flag){//昵称发生变化
			uservo.setUserName(name);
		}else{
			uservo.setMobileNumber(name);
		}
		
		//2解析成json
		String tojson = JsonUtils.tojson(uservo);
		CommonReq.sendReq(UrlsParams.USER_UPDATEUSERINFO, tojson, new CommonSuccessListener() {
			
			@Override
			public void processResponse(ResultCode response) {
				if(response!=null){
					Log.i(TAG, "访问修改用户信息网络成功");
					String code = response.getRtn_code();
					String msg = response.getRtn_msg();
					Log.i(TAG, "code:"+code);
					Log.i(TAG, "msg:"+msg);
					// A return code of "0" counts as success: the dialog is dismissed, a toast is
					// shown and the activity finishes. Any other code only dismisses the dialog,
					// leaving the edited text on screen, and a null response does nothing.
					if("0".equals(code)){
						Log.i(TAG, "成功的返回:网络修改用户信息成功");
						if(cancelReservationDialog!=null&&cancelReservationDialog.isShowing()){
							cancelReservationDialog.dismiss();
						}
						ShowToast.show("修改信息成功", PersonInfoUI.this);
						finish();
					}else{
						Log.i(TAG, "失败的返回:网络修改用户信息成功");
						if(cancelReservationDialog!=null&&cancelReservationDialog.isShowing()){
							cancelReservationDialog.dismiss();
						}
					}
				}
			}
			
			@Override
			public void againRequestData() {
				
			}
		}, new Response.ErrorListener() {
			
			// A network error also closes the dialog, so the page stays usable, but no message is
			// shown.
			@Override
			public void onErrorResponse(VolleyError error) {
				if(cancelReservationDialog!=null&&cancelReservationDialog.isShowing()){
					cancelReservationDialog.dismiss();
				}
			}
		});
		
	}



	/**
	 * initData(初始化数据)
	 */
	private void initData() {
		mTitle.setTitle("个人信息");
		LinearLayout backView = mTitle.getBackView();
		// viewVaccinate is taken from the top bar here rather than in initView, so initEvent
		// depends on initData having run.
		viewVaccinate = mTitle.getViewVaccinate();
		viewVaccinate.setClickable(true);

		imageLoader = ImageLoader.getInstance();
		options = OptionsUtils.getOptions();
		if (cameraBusinessService == null) {
			cameraBusinessService = new CameraBusinessService();
		}
		// 从Intent获取number ，name，icon的数据
		final Intent intent = this.getIntent();
		String userAvatar = intent.getStringExtra("userAvatar");
		// Kept final so the back listener can compare the current text against this original value
		// later.
		final  String userName = intent.getStringExtra("userName");
		String number = intent.getStringExtra("number");
		
		if(!StringUtils.isEmpty(userName)){
			mName.setText(userName);
		}
		if(!StringUtils.isEmpty(number)){
			mNumber.setText(number);
		}
		// The default drawable is set first, so an empty avatar URL leaves it in place and a
		// non-empty one is loaded over it.
		mIcon.setImageResource(R.drawable.my_22);
		if(!StringUtils.isEmpty(userAvatar)){
			imageLoader.displayImage(userAvatar, mIcon, options);	
		}
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = mName.getText().toString().trim();
				// Compares the trimmed current text with the original name. For example, an
				// original "Tom" and current text "Tom " trims to "Tom", so the activity just
				// finishes without a dialog.
				if(!userName.equals(name)){
					cancelReservationDialog = new CancelReservationDialog(
							PersonInfoUI.this, R.style.dialog);
					TextView infoTextView = cancelReservationDialog
							.getInfoTextView();
					infoTextView.setText("您有未提交的修改信息，是否提交");
					infoTextView.setGravity(Gravity.CENTER_VERTICAL);
					TextView confirmView = cancelReservationDialog.getConfirmView();
					TextView cancelView = cancelReservationDialog.getCancelView();
					confirmView.setText("提交");
					cancelView.setText("取消");
					confirmView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// name was captured when back was tapped, so confirm submits that
							// value. An empty name only shows a toast and closes the dialog,
							// keeping the page open.
							if(TextUtils.isEmpty(name)){
								ShowToast.show("输入的昵称不能为空", PersonInfoUI.this);
								if(cancelReservationDialog!=null&&cancelReservationDialog.isShowing()){
									cancelReservationDialog.dismiss();
								}
							}else{
								updateUserInfo(name, true);
							}
						}
					});
					cancelView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Discarding the edit closes the dialog and leaves without sending
							// anything.
							if(cancelReservationDialog!=null&&cancelReservationDialog.isShowing()){
								cancelReservationDialog.dismiss();
							}
							finish();
						}
					});
				}else{
					finish();
				}
			}
		});

	}

	/**
	 * initView(初始化界面)
	 */
	private void initView() {
		setContentView(R.layout.person_info);
		mPic = (RelativeLayout) findViewById(R.id.rl_person_pic);
		mName = (EditText) findViewById(R.id.et_person_name);
		mNumber = (TextView) findViewById(R.id.et_person_number);
		mTitle = (NormalTopBar) findViewById(R.id.nb_person_title);
		mPassword = (RelativeLayout) findViewById(R.id.rl_person_repassword);
		mIcon = (ImageView) findViewById(R.id.iv_person_icon);
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled camera or picker result returns early, so CameraBusinessService is only
		// called for results that were not cancelled.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		cameraBusinessService.callback(mIcon, requestCode, PersonInfoUI.this,
				data, new CameraBusinessService.Notify() {

					/**
					 * @see com.syvivio.emb.service.business.camera.CameraBusinessService.Notify#notify(java.lang.String)
					 * 
					 * @param filePath
					 */
					@Override
					public void notify(String filePath) {
						// notify receives the path of the chosen image, and each call uploads it
						// through a new UserBusinessService.
						UserBusinessService userBusinessService = new UserBusinessService();
						// 上传头像
						userBusinessService.uploadImage(filePath);
					}
				});
	}
	//EditText输入过，就显示“保存”修改信息
	class PersonTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every keystroke reapplies the visibility, label and colour, so the save view stays
			// visible once the text has changed.
			viewVaccinate.setVisibility(View.VISIBLE);
			viewVaccinate.setText("保存");
			viewVaccinate.setTextColor(Color.parseColor("#73b9ff"));
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}


	/**
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		// The two cases match the views registered with this listener in initEvent. Any other id
		// falls through without action.
		switch (v.getId()) {

		case R.id.iv_person_icon:// 上传照片--->打开相机
			cameraBusinessService.showImageDialog(PersonInfoUI.this);

			break;

		case R.id.rl_person_repassword://修改密码
			intent = new Intent(PersonInfoUI.this, RevisePasswordUI.class);
			startActivity(intent);
			break;

		}
	}

}
