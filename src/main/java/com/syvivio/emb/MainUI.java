/*
 * Hosts a single ContentFragment in the main container and switches it to a page named in the
 * launching intent. The starting page comes from the position extra and is passed to the
 * fragment's constructor. A position query parameter in the intent's data URI is applied after
 * each resume and then cleared. onNewIntent replaces the stored intent, so such links also work
 * when the activity is reused. doChooseImage remembers a target view and child id, and
 * onActivityResult hands the pick to CameraBusinessService and uploads the image for that child.
 */
package com.syvivio.emb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.syvivio.emb.fragment.ContentFragment;
import com.syvivio.emb.framelayout.PreventFrameLayout;
import com.syvivio.emb.service.business.camera.CameraBusinessService;
import com.syvivio.emb.service.business.child.ChildUploadImageBusinessService;
import com.syvivio.emb.utils.StringUtils;
import com.syvivio.emb.utils.application.DoubleClickExitHelper;
import com.syvivio.emb.widgt.MyButtomDialog;
import com.emiaobao.emiaobao.R;

/**
 * 
 * 主要页面（底部导航栏，上有滑动栏）
 * 
 * @ClassName: MainUI
 * 
 */
public class MainUI extends FragmentActivity {

	private final int PIC_FROM_CAMERA = 1; // 拍照
	private final int PIC_FROM＿LOCALPHOTO = 0; // 相册
	private MyButtomDialog picImg;
	private static final String TAG_CONTENT = "content"; // 首页标签
	private static final String TAG = "MainUI";
	private static final String TAG_LEFT_MENU = "left_menu";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cameraBusinessService = new CameraBusinessService();
		initData();
		initFragment();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent in jumpJudge would still return the first intent and the new
		// link's position would be ignored.
		this.setIntent(intent);
	}

	private int childId;
	private CameraBusinessService cameraBusinessService;
	private void initData() {
		Intent intent = getIntent();
		//初始化fragment跳转参数
		String fragmentposition = intent.getStringExtra("position");
		if(StringUtils.isNotEmpty(fragmentposition)){
			// An empty or missing extra leaves position at its initializer, the empty string.
			position = fragmentposition;
		}
	}
	/**
	 * 
	 * <P>
	 * 初始化中间内容部分
	 * <P>
	 * 
	 * @return void
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();//获取 fragment管理者
		FragmentTransaction transaction = fm.beginTransaction();
		//添加fragment到布局文件中
		transaction.replace(R.id.main_container, new ContentFragment(position),
				TAG_CONTENT);
		//提交事务
		transaction.commit();
	}
	
	//fragment类型
	public ContentFragment getContentFragment() {
		// Finds the fragment by the tag used in initFragment; findFragmentByTag returns null if no
		// fragment carries it.
		FragmentManager fm = getSupportFragmentManager();
		return (ContentFragment) fm
				.findFragmentByTag(TAG_CONTENT);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		jumpJudge();
	}
	
	/**
	 * 
	 * 监听回调接口
	 * 
	 */
	public interface OnRefreshDataListener {
		public void onRefreshData(Context context);
	}

	private OnRefreshDataListener mListener;

	public void setOnSweepListener(OnRefreshDataListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i(TAG, "---------------------------------------------");
		// Runs on every start, including returns from other screens; only the most recent listener
		// set through setOnSweepListener is called.
		if (mListener != null)
			mListener.onRefreshData(MainUI.this); // 更新activity 中的数据
	}
	
	private DoubleClickExitHelper doubleClick;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == event.KEYCODE_BACK) {
			if (doubleClick == null) {
				doubleClick = new DoubleClickExitHelper(this, null);
			}
			return doubleClick.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private String position = "";
	
	private void jumpJudge() {
		Intent intent = MainUI.this.getIntent();
		if(intent.getData() != null){
			String query = intent.getData().getQuery();
			if(StringUtils.isNotBlank(query)){
				// This local shadows the position field, which stays unchanged.
				String position = intent.getData()
						.getQueryParameter("position");//获得页面跳转临界点
				// Example: position=2 parses to 2 and setPager(2) runs; a non-numeric value makes
				// parseInt throw NumberFormatException.
				if(StringUtils.isNotBlank(position)){
					int pos = Integer.parseInt(position);
					
					// Clearing the data before switching stops later resumes from forcing the
					// pager back to the same page.
					intent.setData(null);
					this.setIntent(intent);
					
					this.getContentFragment().setPager(pos);
				}
			}
		}
	}
	private ImageView mImageView;
	
	public void doChooseImage(ImageView image,int id) {
		mImageView = image;
		childId = id;
		cameraBusinessService.showImageDialog(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Skips cancelled picks and results that arrive before doChooseImage has set a target
		// view.
		if (resultCode != RESULT_CANCELED && cameraBusinessService != null && mImageView != null) {
			if(!PreventFrameLayout.CIRCLEIMAGEVIEW_STATE){
				PreventFrameLayout.CIRCLEIMAGEVIEW_STATE = true;
			}
			cameraBusinessService.callback(mImageView,requestCode, MainUI.this, data,new CameraBusinessService.Notify() {
				@Override
				public void notify(String msg) {
					// childId is read when the callback runs, so it is the id from the most recent
					// doChooseImage call.
					ChildUploadImageBusinessService businessService = new ChildUploadImageBusinessService(childId);
					businessService.uploadImage(msg);
				}
			});
		}
	}


}
