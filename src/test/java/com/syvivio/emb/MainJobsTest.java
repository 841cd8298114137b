/*
 * Robolectric tests for MainUI: the four-tab pager, the update-info dialog, the home tab and the
 * mine tab. Each test first logs in through AppTestSupport, and most also bind a child. It then
 * builds MainUI through the full lifecycle with main(). Server replies arrive asynchronously, so
 * assertions on views are polled with idleUntil. Server-side effects are checked by calling the
 * API directly with send, and follow-up screens are picked up with next or startedActivity.
 */
package com.syvivio.emb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.widgt.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.syvivio.emb.AppTestSupport.BACKEND;
import static com.syvivio.emb.AppTestSupport.boundChild;
import static com.syvivio.emb.AppTestSupport.idleUntil;
import static com.syvivio.emb.AppTestSupport.loggedIn;
import static com.syvivio.emb.AppTestSupport.next;
import static com.syvivio.emb.AppTestSupport.send;
import static com.syvivio.emb.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the main screen with its four tabs, the home tab and the mine tab, through the real
 * screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * Reading the non-constant BACKEND field here makes AppTestSupport run its static
	 * initialisation when this test class is initialised, before any test body runs.
	 */
	private static final Backend BACKEND_UP = BACKEND;
	/**
	 * Robolectric's application context, used to build intents and to query the package manager
	 * against the merged manifest.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** 登录并用条形码关联一个在医院 H001 建档的宝宝“小明” */
	private static void withBoundChild() {
		loggedIn();
		// Login comes first, so the child with this barcode and birth date is bound to the account
		// that the test goes on to use.
		boundChild("690000000011", "2024-01-10");
	}

	private static MainUI main(Intent intent) {
		// setup() runs create, start, postCreate, resume and makes the activity visible, so views
		// are inflated and requests started in those callbacks have already been issued.
		return Robolectric.buildActivity(MainUI.class, intent).setup().get();
	}

	private static String text(MainUI main, int id) {
		TextView view = (TextView) main.findViewById(id);
		// Gives null rather than throwing when the id is not in the current hierarchy, so
		// idleUntil predicates can run before a tab's views exist; a present but empty view gives
		// "".
		return view == null ? null : view.getText().toString();
	}

	/** 手指从上往下拉 */
	private static void pullDown(View view) {
		// Every event reuses one timestamp, so the gesture carries no elapsed time, only distance.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// There are 24 moves, from y=60 to y=1210 in 50-pixel steps, so the finger travels 1200
		// pixels downward from its touch at y=10.
		for (int y = 60; y <= 1210; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		// The finger lifts at the last move position, so releasing adds no extra travel.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1210, 0));
	}

	@Test
	public void tabsSwitchByTapExtraOrNoticeAddressAndBackTwiceExits() {
		withBoundChild();
		MainUI main = main(new Intent(app, MainUI.class));
		NoScrollViewPager pager = (NoScrollViewPager) main.findViewById(R.id.content_pager);
		// Without a "position" extra the pager starts on page 0.
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.tab_mine).performClick();
		assertEquals(3, pager.getCurrentItem());
		// Only checks that the mine page's name view has become reachable after switching, not
		// what it shows.
		assertTrue(idleUntil(() -> text(main, R.id.tv_mine_name) != null));

		// The position extra is a String, not an int; "1" selects the second page.
		MainUI ask = main(new Intent(app, MainUI.class).putExtra("position", "1"));
		assertEquals(1, ((NoScrollViewPager) ask.findViewById(R.id.content_pager)).getCurrentItem());

		// 推送通知的地址 emb://mainpage?position=2 经清单打开 MainUI 的“看看”
		Intent notice = new Intent("com.syvivio.emb.push.notify", Uri.parse("emb://mainpage?position=2"));
		// Proves that the manifest's intent filter routes this action and emb URI to MainUI.
		assertEquals(MainUI.class.getName(), app.getPackageManager().resolveActivity(notice, 0).activityInfo.name);
		// buildActivity does not resolve through filters, so the intent is made explicit; page 2
		// must then come from the URI's position query.
		MainUI look = main(notice.setClassName(app, MainUI.class.getName()));
		assertEquals(2, ((NoScrollViewPager) look.findViewById(R.id.content_pager)).getCurrentItem());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press must leave the activity running, and only an immediate second press
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateInfoPageReadsNoFilesAndItsPhoneLinkOpensTheDialer() {
		// A logged-in user with no bound child; MainUI's setup then shows the dialog holding the
		// update web page.
		loggedIn();
		main(new Intent(app, MainUI.class));
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.update_webview);
		assertFalse(page.getSettings().getAllowFileAccess());
		// Returning true means the client handles tel: links itself instead of letting the WebView
		// load them.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
		Intent started;
		// Other activities started during setup are drained from the queue until the first intent
		// with the tel scheme.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& !"tel".equals(started.getScheme())) {
		}
		assertEquals(Intent.ACTION_DIAL, started.getAction());
	}

	@Test
	public void homeShowsChildPlanRecommendedUnreadRefreshesAndOpensHospitalAddress() {
		withBoundChild();
		MainUI main = main(new Intent(app, MainUI.class));
		assertTrue(idleUntil(() -> "小明".equals(text(main, R.id.tv_prevent_name))));
		assertTrue(idleUntil(() -> "立即预约".equals(text(main, R.id.tv_prevent_preventInfo))));
		// Requires a positive whole number with no leading zero, so "0" or an empty text fails.
		assertTrue(text(main, R.id.tv_prevent_number).matches("[1-9][0-9]*"));
		ListView recommended = (ListView) main.findViewById(R.id.lv_prevent_home_data);
		assertTrue(idleUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 2));
		// 医院 H001 的公告一条未读
		assertTrue(idleUntil(() -> "1".equals(text(main, R.id.tv_prevent_notify))
				&& main.findViewById(R.id.tv_prevent_notify).isShown()));

		// 读过公告后下拉刷新：未读数消失
		assertEquals("0", send(UrlsParams.USER_SETALLNOTICEISREAD, "{}").getRtn_code());
		PullToRefreshScrollView sv = (PullToRefreshScrollView) main.findViewById(R.id.sv_home_sv);
		pullDown(sv);
		// Waits for both conditions, so the badge check cannot pass on a stale screen while the
		// refresh is still running.
		assertTrue(idleUntil(() -> !main.findViewById(R.id.tv_prevent_notify).isShown() && !sv.isRefreshing()));

		main.findViewById(R.id.ll_prevent_hide1).performClick();
		HospitalAddressWebView address = next(HospitalAddressWebView.class);
		String url = address.getIntent().getStringExtra("url");
		// The hospital address page must be served from the backend's base URL, and the WebView
		// must load exactly the URL passed in the extra.
		assertTrue(url.startsWith(BACKEND.baseUrl()));
		assertEquals(url, shadowOf((WebView) address.findViewById(R.id.wv_hospital_address)).getLastLoadedUrl());
	}

	@Test
	public void homeOfUserWithoutChildLeadsToAddingOne() {
		loggedIn();
		MainUI main = main(new Intent(app, MainUI.class));
		// A user without a child is sent to ChildInfoUI, and MainUI finishes itself.
		assertNotNull(startedActivity(ChildInfoUI.class));
		assertTrue(main.isFinishing());
	}

	@Test
	public void mineTabShowsUserAndOpensItsScreens() {
		// loggedIn returns the account's phone number, which the mine tab and the person screen
		// are expected to show.
		String phone = loggedIn();
		MainUI main = main(new Intent(app, MainUI.class).putExtra("position", "3"));
		assertTrue(idleUntil(() -> phone.equals(text(main, R.id.tv_mine_name))));
		// entries and screens are parallel arrays: each row id at index i must start the screen
		// class at the same index.
		int[] entries = {R.id.ll_mine_baby, R.id.ll_mine_reservation, R.id.ll_mine_collect, R.id.ll_mine_news,
				R.id.ll_mine_remind, R.id.ll_mine_about};
		Class<?>[] screens = {BabyInfoUI.class, MyReservationUI.class, MyCollectUI.class, NewsCenterUI.class,
				RemindSettingUI.class, AboutInfoUI.class};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// The class name is used as the assertion message, so a failure names the screen that
			// did not open.
			assertNotNull(screens[i].getSimpleName(), startedActivity(screens[i]));
		}
		main.findViewById(R.id.ll_mine_person).performClick();
		PersonInfoUI person = next(PersonInfoUI.class);
		assertEquals(phone, ((TextView) person.findViewById(R.id.et_person_name)).getText().toString());
		// The person screen shows the phone number in both the name and the number fields.
		assertEquals(phone, ((TextView) person.findViewById(R.id.et_person_number)).getText().toString());
	}
}
