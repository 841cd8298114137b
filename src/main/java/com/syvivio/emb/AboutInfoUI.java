/*
 * Shows the app's about screen with its version number and rows that lead to the legal statement,
 * about-us, feedback and update-check actions, plus a logout button. onCreate runs initView to
 * inflate the layout and bind the views, then initData to fill the title, back button and version
 * label, then initEvent to make this activity the click listener. onClick routes each tap by view
 * id. Logout opens a confirm dialog; confirming deletes three cached login keys, opens the login
 * screen and finishes this one.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.service.business.luncher.VersionBusinessService;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.ExitUserNameDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.emiaobao.emiaobao.R;

/**
 * 关于疫苗宝
 */
public class AboutInfoUI extends BusinessActivity implements View.OnClickListener{
	//标题栏
	private NormalTopBar mTitle;
	//退出登录
	private TextView mExit;
	//当前版本号
	private TextView mVersion;
	//意见反馈
	private RelativeLayout mSuggestion;
	/**
	 * These rows open the about-us screen, the legal statement screen and the update check;
	 * onClick tells them apart by view id.
	 */
	private RelativeLayout mAbouts;
	private RelativeLayout mLaw;
	private RelativeLayout mUpdata;
	
	protected static final String TAG = "AboutInfoUI";
	// 版本信息
	private PackageManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initData and initEvent use the fields it assigns and
		// would hit null views otherwise.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	/**
	 * The same listener serves all five views, so a new row needs a new case in onClick as well as
	 * a line here.
	 */
	private void initEvent() {
		mExit.setOnClickListener(this);
		mSuggestion.setOnClickListener(this);
		mAbouts.setOnClickListener(this);
		mLaw.setOnClickListener(this);
		mUpdata.setOnClickListener(this);
	}

	private void initData() {
		mTitle.setTitle("关于疫苗宝");
		LinearLayout backView = mTitle.getBackView();
		backView.setOnClickListener(new View.OnClickListener() {	//左上角返回键
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//显示当前版本号
		manager = getPackageManager();
		// Reads this app's own package info with no extra flags; for example a versionName of 2.1
		// is shown as 当前版本V2.1. If the package is not found, the trace is printed and the label
		// keeps its layout text.
		try {  
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);  
			String version = info.versionName; 
			mVersion.setText("当前版本V" + version); 
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
		}
	}

	private void initView() {
		setContentView(R.layout.about_info);
		mTitle = (NormalTopBar) findViewById(R.id.nb_about_title);
		mExit = (TextView) findViewById(R.id.tv_about_exit);
		mVersion = (TextView) findViewById(R.id.tv_about_info_version);
		mSuggestion = (RelativeLayout) findViewById(R.id.rl_about_suggestion);
		mAbouts = (RelativeLayout) findViewById(R.id.rl_about_abouts);
		mLaw = (RelativeLayout) findViewById(R.id.rl_about_law);
		mUpdata = (RelativeLayout) findViewById(R.id.rl_about_updata);
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall to default and are ignored.
		switch (v.getId()) {
		case R.id.rl_about_updata:
			
			//检查更新
			VersionBusinessService versionBusinessService = new VersionBusinessService();
			// A new service object is created on each tap and given this activity as its context.
			versionBusinessService.update(this);
			
			break;
		case R.id.rl_about_law:
			Intent lawIntent = new Intent(this, LawStatementUI.class);
			startActivity(lawIntent);
			break;
		case R.id.rl_about_abouts:
			Intent aboutWeIntent = new Intent(this, AboutWeUI.class);
			startActivity(aboutWeIntent);
			break;
		case R.id.rl_about_suggestion:	//意见反馈
			Intent suggestionIntent = new Intent(this, SuggestionFeekBack.class);
			startActivity(suggestionIntent);
			break;
		case R.id.tv_about_exit:	//退出
			
			// Both buttons belong to this dialog, and it is final so the anonymous listeners below
			// can reach it.
			final ExitUserNameDialog dialog = new ExitUserNameDialog(this, R.style.dialog);
			TextView cancelView = dialog.getCancelView();//取消
			TextView confirmView = dialog.getConfirmView();//确定
			
			confirmView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//清除缓存
					CacheUtils.deleteCache(UIUtils.getContext(), "userToken");
					CacheUtils.deleteCache(UIUtils.getContext(), "accessToken");
					CacheUtils.deleteCache(UIUtils.getContext(), "loginSuccess");
					Intent intent = new Intent(AboutInfoUI.this, LoginUI.class);
					startActivity(intent);
					dialog.dismiss();
					AboutInfoUI.this.finish();
				}
			});
			
			cancelView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * This screen gets no business results, so the callback does nothing.
	 */
	@Override
	public void callback(SerializableVO serializableVO) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The package manager reference is dropped once the activity is destroyed.
		manager = null;
	}

}
