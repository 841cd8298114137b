/*
 * Robolectric tests that drive the account screens end to end against BACKEND: first launch and
 * relaunch, registration with a city choice and an SMS code, login with wrong and right passwords
 * and token renewal, forgotten password, verifying an old clinic user, and changing the password.
 * Each step clicks or types into real views, then waits with idleUntil or checks the next started
 * activity through the AppTestSupport helpers. The string that loggedIn returns is used as the
 * account's phone, and BACKEND.lastSmsCode supplies the code the app asked for.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.emiaobao.emiaobao.R;
import com.syvivio.emb.citylist.CityChooseActivity;
import com.syvivio.emb.domain.enums.BusinessCacheEnums;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.widgt.ToLoginDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syvivio.emb.AppTestSupport.BACKEND;
import static com.syvivio.emb.AppTestSupport.PASSWORD;
import static com.syvivio.emb.AppTestSupport.idleUntil;
import static com.syvivio.emb.AppTestSupport.loggedIn;
import static com.syvivio.emb.AppTestSupport.next;
import static com.syvivio.emb.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7: start, register, log in, forgotten and changed password, through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@BeforeClass
	public static void backendFirst() {
		// 后端替身先于应用类启动，UrlsParams 才会读到它的地址
		assertNotNull(BACKEND);
	}

	/**
	 * Robolectric's application, used as the context for cache reads and for the package manager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void startShowsGuideThenLoginAndLaterLaunchImagesThenMain() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppTestSupport.open(launcher);
		GuideUI guide = next(GuideUI.class);
		assertNull(guide.getIntent().getStringArrayListExtra("images"));
		assertNotNull(CacheUtils.getString(app, "encryptionVersion"));
		// The flag is awaited with idleUntil rather than read once, since it becomes true only
		// after start-up work finishes.
		assertTrue(idleUntil(() -> CacheUtils.getBoolean(app, BusinessCacheEnums.CACHE_CITY_ISEXIST.getKey(), false)));
		click(guide, R.id.guide_btn_start);
		assertNotNull(startedActivity(LoginUI.class));

		// 再次启动且已登录：启动图，然后主页
		loggedIn();
		AppTestSupport.open(launcher);
		GuideUI images = next(GuideUI.class);
		assertEquals(1, images.getIntent().getStringArrayListExtra("images").size());
		click(images, R.id.guide_btn_start);
		assertNotNull(startedActivity(MainUI.class));
	}

	@Test
	public void registerPicksCityAsksCodeAndChecksIt() {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		click(login, R.id.login_toRegister);
		CityChooseActivity cities = next(CityChooseActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// Searching by pinyin narrows the list to a single city.
		type(cities, R.id.city_search, "beijing");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北京", list.getAdapter().getItem(0));
		type(cities, R.id.city_search, "");
		// Scans the unfiltered list for 深圳 and clicks that row as a user would.
		int shenzhen = 0;
		while (!"深圳".equals(list.getAdapter().getItem(shenzhen))) {
			shenzhen++;
		}
		list.performItemClick(null, shenzhen, shenzhen);
		RegistUI regist = next(RegistUI.class);

		// Asking for a code with an empty phone is refused with a toast.
		click(regist, R.id.tv_capcha);
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		String phone = AppTestSupport.freshPhone();
		type(regist, R.id.regist_phone, phone);
		click(regist, R.id.tv_capcha);
		assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		String code = BACKEND.lastSmsCode(phone);
		type(regist, R.id.regist_password, PASSWORD);
		type(regist, R.id.regist_repassword, PASSWORD);
		// Makes a wrong code of the same length by changing the first digit: 1 becomes 2, and
		// anything else becomes 1.
		type(regist, R.id.regist_capcha, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
		click(regist, R.id.bt_toRegist);
		assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		type(regist, R.id.regist_capcha, code);
		click(regist, R.id.bt_toRegist);
		// 深圳已开通、没有接种记录：去关联宝宝
		Intent relate = startedActivity(RelateUI.class);
		assertNotNull(relate);
		assertEquals("440300", relate.getStringExtra("city_id"));
		assertNotNull(CacheUtils.getString(app, "userToken"));
	}

	@Test
	public void loginShowsBackendMessageThenStoresLoginAndLogsInAgainWhenTokenExpires() {
		String phone = loggedIn();
		// Removing the cached token and login flag makes the login screen start from a logged-out
		// state.
		CacheUtils.deleteCache(app, "userToken");
		CacheUtils.deleteCache(app, "loginSuccess");
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.bt_login);
		assertTrue(idleUntil(() -> "您输入的手机号码或密码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
		logInOnScreen(phone, PASSWORD);
		assertTrue(CacheUtils.getBoolean(app, "loginSuccess", false));

		String token = CacheUtils.getString(app, "userToken");
		// After the backend expires tokens, an ordinary request still succeeds with code "0" and
		// the cached token changes, which shows the app logged in again on its own.
		BACKEND.expireTokens();
		assertEquals("0", AppTestSupport.send(UrlsParams.USER_GETPUSHACCEPTTIME, "{}").getRtn_code());
		assertNotEquals(token, CacheUtils.getString(app, "userToken"));
	}

	@Test
	public void forgottenPasswordIsSetAgainWithSmsCode() {
		String phone = loggedIn();
		// Opened directly with the forgotten-password title; the register flow opens the same
		// screen with a different title.
		ForgetPasswordUI forget = Robolectric.buildActivity(ForgetPasswordUI.class,
				new Intent(app, ForgetPasswordUI.class).putExtra("title", "忘记密码")).setup().get();
		setPasswordWithSmsCode(forget, phone, "new456");
	}

	@Test
	public void oldUserOfTheClinicVerifiesThePhoneAndSetsAPassword() {
		// 社康登记过、还没有密码的号码（种子数据）在注册页要验证码：去设密码
		RegistUI regist = Robolectric.buildActivity(RegistUI.class).setup().get();
		type(regist, R.id.regist_phone, "13800000003");
		click(regist, R.id.tv_capcha);
		// For this number the register screen shows a ToLoginDialog instead of sending a code, and
		// its button leads on to setting a password.
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ToLoginDialog));
		ToLoginDialog toSet = (ToLoginDialog) ShadowDialog.getLatestDialog();
		assertEquals("去设密码", toSet.getLoginView().getText().toString());
		toSet.getLoginView().performClick();
		ForgetPasswordUI fromRegist = next(ForgetPasswordUI.class);
		assertEquals("验证手机号", fromRegist.getIntent().getStringExtra("title"));
		// The number typed on the register screen is carried over into the phone field.
		assertEquals("13800000003", ((EditText) fromRegist.findViewById(R.id.et_phoneNumber)).getText().toString());

		String registered = loggedIn();
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		click(login, R.id.login_oleUser);
		ForgetPasswordUI verify = next(ForgetPasswordUI.class);
		type(verify, R.id.et_phoneNumber, registered);
		click(verify, R.id.tv_gain);
		// Must be a new dialog, not the one from the register step, so the registered number is
		// shown to trigger a dialog of its own.
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != toSet && ShadowDialog.getLatestDialog() instanceof ToLoginDialog));
		// Then the seeded number, still without a password, goes through the SMS code and sets
		// one.
		setPasswordWithSmsCode(verify, "13800000003", "old123");
	}

	/** 在忘记密码（或验证手机号）页用短信验证码设新密码：进入主页，之后能用它登录 */
	private void setPasswordWithSmsCode(ForgetPasswordUI forget, String phone, String password) {
		type(forget, R.id.et_phoneNumber, phone);
		click(forget, R.id.tv_gain);
		assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		// The code is read back from the backend for that phone, so it matches the one that was
		// sent.
		type(forget, R.id.et_code, BACKEND.lastSmsCode(phone));
		click(forget, R.id.tv_next);
		SettingPasswordUI setting = next(SettingPasswordUI.class);
		type(setting, R.id.et_password, password);
		type(setting, R.id.et_resPassword, password);
		click(setting, R.id.tv_submit);
		assertNotNull(startedActivity(MainUI.class));
		logInOnScreen(phone, password);
	}

	@Test
	public void changedPasswordNeedsTheOldOneAndLogsOut() {
		String phone = loggedIn();
		RevisePasswordUI revise = Robolectric.buildActivity(RevisePasswordUI.class).setup().get();
		// Wrong old password first: the error shows as a toast and nothing changes.
		type(revise, R.id.et_re_password, "wrong1");
		type(revise, R.id.et_re_resPassword, "new789");
		type(revise, R.id.et_re_resPassword2, "new789");
		click(revise, R.id.tv_re_submit);
		assertTrue(idleUntil(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// Only the old-password field is corrected; the new values typed earlier stay in place.
		type(revise, R.id.et_re_password, PASSWORD);
		click(revise, R.id.tv_re_submit);
		assertNotNull(startedActivity(LoginUI.class));
		assertNull(CacheUtils.getString(app, "userToken"));
		logInOnScreen(phone, "new789");
	}

	/** 在登录页登录，应进入主页 */
	private void logInOnScreen(String phone, String password) {
		LoginUI login = Robolectric.buildActivity(LoginUI.class).setup().get();
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.bt_login);
		assertNotNull(startedActivity(MainUI.class));
	}

	private static void click(Activity screen, int id) {
		// performClick returns true only when a click listener ran, so clicking a view without one
		// fails the test.
		assertTrue(screen.findViewById(id).performClick());
	}

	/**
	 * Sets the text directly, so text watchers run but no key events are sent.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
