/*
 * A splash screen that sets up analytics and push, registers the client and routes the user
 * onward; it also broadcasts a home-screen shortcut request. Registration is started in initData,
 * and its result arrives in callback. A successful registration starts a city-list download when
 * none is cached, then opens the guide on first launch or else requests launcher images. A failed
 * registration, a null result or a finished image request ends in gotoLaucher. gotoLaucher opens
 * GuideUI when images exist; otherwise it opens MainUI or LoginUI according to the cached
 * loginSuccess flag.
 */
package com.syvivio.emb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.RelativeLayout;

import com.syvivio.emb.activity.business.BusinessActivity;
import com.syvivio.emb.domain.ClientInfoVO;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.enums.BusinessCacheEnums;
import com.syvivio.emb.domain.enums.BusinessTypeEnums;
import com.syvivio.emb.service.business.city.CityBusinessService;
import com.syvivio.emb.service.business.luncher.LauncherBusinessService;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.emiaobao.emiaobao.R;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 欢迎界面
 * 
 */
public class WelcomeUI extends BusinessActivity {

	private SharedPreferences sp;
	private String desc;
	private String downloadUrl;

	private static final int NEWVERSON = 1;
	private static final int LOADMAIN = 2;
	private RelativeLayout rl_root;

	CityBusinessService cityBusinessService;
	LauncherBusinessService laucherBusinessService;

	public static final String KEY_IS_FIRST = "is_first";
	private String TAG = "WelcomUI";
	private PackageManager pm;
	private ClientInfoVO clientInfo;
	private ArrayList<String> imgList;
	private boolean dataok = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(this);
		PushManager.getInstance().initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		laucherBusinessService = new LauncherBusinessService();
		cityBusinessService = new CityBusinessService();
		// 初始化界面
		initView();
		// 初始化数据
		initData();
		createShortCut();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this running instance closes it instead of restarting the
		// startup flow.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart routes onward only when isupdateapp has been set to true; nothing in this class
		// sets it.
		if (isupdateapp)
			gotoLaucher();
	}

	public boolean isupdateapp = false;

	

	private void initData() {
		// Client info is initialized before registration; callback handles the
		// LAUCHER_SYSTEM_LAUNCHER_REGISTER result.
		laucherBusinessService.initClientInfo(this);
		laucherBusinessService.registerClient(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 内容界面
		setContentView(R.layout.activity_main);
		// 根布局
		rl_root = (RelativeLayout) findViewById(R.id.rl_welcome_root);

	}

	private void createShortCut() {
		Intent intent = new Intent();
		// duplicate false asks the launcher not to add a second shortcut when one with this name
		// already exists.
		intent.putExtra("duplicate", false);
		// 发送广播
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "ymb");
		// 快捷方式的图标
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher2);
		// icon是一个Bitmap
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		// 跳转的意图
		Intent thingintent = new Intent();
		// Tapping the shortcut starts whichever activity handles this action.
		thingintent.setAction("com.emiaobao.emiaobao");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, thingintent);
		// 发送对象
		sendBroadcast(intent);



	}

	@Override
	public void callback(SerializableVO obj) {
        if (obj != null) {
            String type = obj.getType();
            if (type != null) {
                // valueOf throws IllegalArgumentException when type is not the name of a
                // BusinessTypeEnums constant; known types other than these two reach default and
                // do nothing.
                switch (BusinessTypeEnums.valueOf(type)) {
                    case LAUCHER_SYSTEM_LAUCHER_GETIMAGE:
                        if (obj.isSuccess()) {
                            // On failure imgList keeps its previous value, so gotoLaucher takes
                            // the login-based route unless images were stored earlier.
                            imgList = (ArrayList<String>) obj.getData();
                        }
                        gotoLaucher();
                        break;
                    case LAUCHER_SYSTEM_LAUNCHER_REGISTER:
                        if (obj.isSuccess()) {
                            // 判断城市是否存在
                            Boolean isCityExist = CacheUtils.getBoolean(this,
                                    BusinessCacheEnums.CACHE_CITY_ISEXIST.getKey());
                            // A null cache entry counts as not cached, so the city list is fetched
                            // when the flag is absent or false.
                            if (isCityExist == null || !isCityExist) {
                                // 启动缓存全国城市
                                cityBusinessService.getCityListFromServer();
                            }

                            // KEY_IS_FIRST defaults to true, so a device with no stored value is
                            // treated as a first launch and sent to the guide.
                            boolean isFirst = CacheUtils.getBoolean(this, KEY_IS_FIRST,
                                    true);
                            if (isFirst) {
                                gotoGuide();
                            } else {
                                // 获取启动页
                                laucherBusinessService.getLaucherImage(this);
                            }
                        } else {
                            gotoLaucher();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                gotoLaucher();
            }
        } else {
            gotoLaucher();
        }

	}

	private void gotoLaucher() {
		try {
			// Blocks the calling thread for one second before navigating; an interrupt only prints
			// the stack trace, and navigation still continues.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Launcher images take precedence over login state: with at least one image, the user goes
		// to GuideUI with the image list.
		if (imgList != null && imgList.size() > 0) {
			Intent intent = new Intent(WelcomeUI.this, GuideUI.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("clientInfoVO", clientInfo);
			bundle.putStringArrayList("images", imgList);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.launcher_left_in,
					R.anim.launcher_right_out);
		} else {
			// loginSuccess defaults to false, so without a cached value the user lands on LoginUI.
			boolean loginSuccess = CacheUtils.getBoolean(WelcomeUI.this,
					"loginSuccess", false);
			if (loginSuccess) {
				// 跳到主页
				Intent mainIntent = new Intent(WelcomeUI.this, MainUI.class);
				startActivity(mainIntent);

				finish();
			}

			if (!loginSuccess) {
				// 跳转到登录界面
				Intent intent = new Intent(WelcomeUI.this, LoginUI.class);
				startActivity(intent);
				finish();
			}
		}

	}

	
	
	private void gotoGuide() {
		// Unlike the image branch of gotoLaucher, this route passes no image list to GuideUI.
		Intent intent = new Intent(WelcomeUI.this, GuideUI.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("clientInfoVO", clientInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.launcher_left_in,
				R.anim.launcher_right_out);
	}

	

	class WelcomeAnimationListener implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
