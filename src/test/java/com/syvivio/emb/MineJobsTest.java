/*
 * Robolectric tests for the screens reached from the Mine tab: person info with avatar upload,
 * reminder times, the message centre, feedback, the about page with its version check and
 * download, and logout. Each test logs in, drives the real activities by clicking views,
 * dispatching touch events or advancing the main looper, and waits on the result with idleUntil.
 * Server state is checked through send, with small helpers (user, pushTime, messages) that read
 * the user record, push times and message list. Toasts are checked only through the most recent
 * one, so each toast assertion must follow the action that produces it.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.service.business.luncher.LauncherBusinessService;
import com.syvivio.emb.utils.image.ImageUtils;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.CancelReservationDialog2;
import com.syvivio.emb.widgt.NormalTopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.syvivio.emb.AppTestSupport.BACKEND;
import static com.syvivio.emb.AppTestSupport.idleUntil;
import static com.syvivio.emb.AppTestSupport.loggedIn;
import static com.syvivio.emb.AppTestSupport.next;
import static com.syvivio.emb.AppTestSupport.send;
import static com.syvivio.emb.AppTestSupport.startedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 14: the screens behind the Mine tab (personal info, reminders, messages, feedback, about
 * and the version check), through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Reading the non-constant BACKEND field here makes AppTestSupport run its static
	 * initialisation when this class is initialised.
	 */
	private static final Backend BACKEND_UP = BACKEND;
	private final Context app = RuntimeEnvironment.getApplication();

	private static <T extends Activity> T start(Class<T> screen) {
		// The activity is built without an intent, and setup() takes it through create, start,
		// postCreate and resume.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(Activity screen, int id) {
		// Unlike a null-returning lookup, this throws if the id is missing, because the cast
		// result is dereferenced at once.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		// Only the latest toast counts; with no toast the comparison is with null and gives false.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> user() {
		// The current user record as the server returns it, read fresh on every call.
		return (Map<String, Object>) send(UrlsParams.USER_GETUSERINFO, null).getData();
	}

	@Test
	public void personInfoRenamesSetsAvatarAndOpensPasswordChange() throws Exception {
		loggedIn();
		// Position "3" opens the Mine tab directly.
		MainUI main = Robolectric.buildActivity(MainUI.class, new Intent(app, MainUI.class).putExtra("position", "3")).setup().get();
		// The name must be loaded before the person entry is clicked, so the next screen is opened
		// with the user's data.
		assertTrue(idleUntil(() -> text(main, R.id.tv_mine_name).length() > 0));
		main.findViewById(R.id.ll_mine_person).performClick();
		PersonInfoUI person = next(PersonInfoUI.class);

		((EditText) person.findViewById(R.id.et_person_name)).setText("小明妈妈");
		((NormalTopBar) person.findViewById(R.id.nb_person_title)).getViewVaccinate().performClick();
		// Saving finishes the screen only once the rename request has completed, so the server
		// check below follows the wait.
		assertTrue(idleUntil(person::isFinishing));
		assertEquals("小明妈妈", user().get("userName"));

		// 头像：相册选图、裁剪，再上传并写到用户信息里
		person = start(PersonInfoUI.class);
		// Recorded so the upload can be detected as a change of avatar URL.
		String before = (String) user().get("userAvatar");
		person.findViewById(R.id.iv_person_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery result with a content URI makes the screen go on to start the crop activity.
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// This plays the cropper's part by writing a 60×60 PNG to the path in ImageUtils.imageurl,
		// the file the screen uses after cropping.
		try (FileOutputStream out = new FileOutputStream(ImageUtils.imageurl)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The cropped bytes are snapshotted so the final check can prove the upload step leaves
		// this file unchanged.
		byte[] cropped = Files.readAllBytes(new File(ImageUtils.imageurl).toPath());
		// The crop result carries no data intent, so the screen must take the image from the file.
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(idleUntil(() -> !before.equals(user().get("userAvatar"))));
		// The new avatar must be a URL under the backend's "files/" path.
		assertTrue(((String) user().get("userAvatar")).startsWith(BACKEND.baseUrl() + "files/"));
		// 上传用的压缩图不覆盖裁剪好的图片
		assertArrayEquals(cropped, Files.readAllBytes(new File(ImageUtils.imageurl).toPath()));

		person.findViewById(R.id.rl_person_repassword).performClick();
		assertNotNull(startedActivity(RevisePasswordUI.class));
	}

	/** 按住选择器向上拖过 items 项 */
	private static void drag(View picker, int items) {
		// One picker item is taken as 2.5 times 16sp in pixels; at a scale of 1 that is 40 px, so
		// two items means a drag of 81 px.
		float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				picker.getResources().getDisplayMetrics()) * 2.5f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		// The extra pixel pushes the drag just past the last item boundary, so the picker settles
		// the given number of items further on.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - item * items - 1, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - item * items - 1, 0));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> pushTime(String type) {
		// Scans the push-time entries for the one whose type matches; gives null if no entry has
		// it.
		for (Map<String, Object> t : (List<Map<String, Object>>) send(UrlsParams.USER_GETPUSHACCEPTTIME, null).getData()) {
			if (type.equals(t.get("type"))) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void remindSettingShowsTimesChangesThemAndSwitchesOne() {
		loggedIn();
		RemindSettingUI remind = start(RemindSettingUI.class);
		// The second row's label being filled is the sign that the settings have loaded.
		assertTrue(idleUntil(() -> "逾期提醒".equals(text(remind, R.id.tv_remind_info2))));
		assertEquals("1天前", text(remind, R.id.tv_remind_day));
		assertEquals("08:00~20:00", text(remind, R.id.tv_remind_time));
		assertEquals("08:00~20:00", text(remind, R.id.tv_remind_time2));
		assertTrue(((ToggleButton) remind.findViewById(R.id.tb_remind_togglebtn_02)).isChecked());

		// 开始时间不动：仍是 8 点
		remind.findViewById(R.id.rl_remind_message1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dragging the day picker two items moves it from 1 day to 3 days; dragging the end-hour
		// picker two items moves it from 20:00 to 22:00.
		drag(dialog.findViewById(R.id.pv_remind_day), 2);
		drag(dialog.findViewById(R.id.pv_remind_time2), 2);
		dialog.findViewById(R.id.tv_remind_confirm1).performClick();
		// The labels are checked without waiting, so the screen must update them on confirm,
		// before the server replies.
		assertEquals("3天前", text(remind, R.id.tv_remind_day));
		assertEquals("08:00~22:00", text(remind, R.id.tv_remind_time));
		assertTrue(idleUntil(() -> toast("修改成功")));
		// The type "2" entry holds the times shown in the first row; the server keeps its values
		// as strings.
		Map<String, Object> vaccinate = pushTime("2");
		assertEquals("3", vaccinate.get("earlyDate"));
		assertEquals("8", vaccinate.get("startTime"));
		assertEquals("22", vaccinate.get("endTime"));

		// 关掉逾期提醒：行不能再点
		remind.findViewById(R.id.tb_remind_togglebtn_02).performClick();
		// Status "2" on the type "3" entry is what turning the overdue reminder off writes.
		assertTrue(idleUntil(() -> "2".equals(pushTime("3").get("status"))));
		assertTrue(!remind.findViewById(R.id.rl_remind_message2).isClickable());
	}

	/** 让主线程的时钟走过几帧（布局与动画） */
	private static void frames() {
		// Advances the main looper clock by 200 ms, running every task posted to run within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** 手指在列表上向上划过 400 像素 */
	private static void swipeUp(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger moves from y=400 to y=0 in 10-pixel steps over 40 moves; event times grow 10
		// ms per step, so the gesture runs at 1 px/ms and gives a velocity tracker a real speed.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		for (int y = 390; y >= 0; y -= 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 0, 0));
	}

	/** 消息中心当前列出的条数 */
	private static int listed(ListView list) {
		// Gives -1 until an adapter is set; the list's adapter is wrapped with header views, so
		// the wrapped count is the number of messages, without headers or footers.
		return list.getAdapter() == null ? -1
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> messages() {
		// Asks for page 1 with 50 rows, enough to hold every message this test creates.
		return (List<Map<String, Object>>) ((Map<String, Object>) send(UrlsParams.USER_GETMYMESSAGELIST,
				"{\"currentPage\":1,\"pageSize\":50}").getData()).get("objList");
	}

	@Test
	public void newsCenterPagesMarksReadAndDeletesOneAndAll() {
		// 用户提问，另一位用户回复 11 次：11 条“您的问题有新回复”消息
		loggedIn();
		// The asker's token is kept so the session can switch back after the replies.
		String asker = CacheUtils.getString(app, "userToken");
		@SuppressWarnings("unchecked")
		Object issueId = ((Map<String, Object>) send(UrlsParams.USER_ASK_POST_ISSUE, "{\"title\":\"宝宝发烧能接种吗\"}").getData())
				.get("articleId");
		// A second login switches to the replying user, and the replies below are sent with that
		// user's token.
		loggedIn();
		for (int i = 1; i <= 11; i++) {
			// Each reply must succeed ("0"), and each one gives the asker one new message, so
			// there are 11 in all.
			assertEquals("0", send(UrlsParams.USER_ASK_REPLY_ISSUE, "{\"issueId\":" + ((Number) issueId).longValue()
					+ ",\"replyContent\":\"回复" + i + "\"}").getRtn_code());
		}
		// Restores the asker's token so the message centre shows the asker's messages.
		CacheUtils.setString(app, "userToken", asker);

		NewsCenterUI news = start(NewsCenterUI.class);
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.lv_news_listview);
		ListView list = pull.getRefreshableView();
		// The first page shows 10 of the 11 messages.
		assertTrue(idleUntil(() -> listed(list) == 10));
		// 列出的未读消息在显示时被设为已读
		frames();
		// isNew "1" means read and "2" unread: the first message becomes read once it is
		// displayed, while the eleventh, index 10, which is not on page 1, stays unread.
		assertTrue(idleUntil(() -> "1".equals(messages().get(0).get("isNew"))));
		assertEquals("2", messages().get(10).get("isNew"));

		// 上拉加载第二页时网络不通：之后上拉仍加载第二页
		BACKEND.down(true);
		// Each pull-up runs while the server is unreachable; the wait's result is ignored and only
		// the later count matters.
		for (int i = 0; i < 3; i++) {
			swipeUp(pull);
			idleUntil(() -> {
				frames();
				return !pull.isRefreshing();
			});
		}
		BACKEND.down(false);
		// Failed loads must leave the list at 10 rows, with no page skipped.
		assertEquals(10, listed(list));
		// 上拉加载第二页：滑到底再上拉
		for (int i = 0; i < 5 && listed(list) < 11; i++) {
			swipeUp(pull);
			idleUntil(() -> {
				frames();
				return !pull.isRefreshing();
			});
		}
		assertEquals(11, listed(list));

		// 打开一条：未读标记消失
		list.setSelection(0);
		frames();
		// Child 0 is the pull-to-refresh header, so child 1 is the first message row at adapter
		// position 1.
		View row = list.getChildAt(1);
		list.performItemClick(row, 1, 0);
		assertEquals(View.GONE, row.findViewById(R.id.iv_notice_read_flag).getVisibility());

		// 长按删除一条
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		((CancelReservationDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
		// The count drops at once, before the server reply, and the server list must shrink to 10
		// as well.
		assertEquals(10, listed(list));
		assertTrue(idleUntil(() -> toast("删除消息成功")));
		assertEquals(10, messages().size());

		// 编辑：全部已读，再全部清空
		TextView edit = ((NormalTopBar) news.findViewById(R.id.nt_news_title)).getViewVaccinate();
		edit.performClick();
		// The edit menu reuses the photo-picker ids: "gallery" here marks every message read.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		assertTrue(idleUntil(() -> toast("全部至为已读成功")));
		for (Map<String, Object> m : messages()) {
			assertEquals("1", m.get("isNew"));
		}
		edit.performClick();
		// "carema_1" is the clear-all entry, which asks for confirmation in a second dialog before
		// deleting.
		ShadowDialog.getLatestDialog().findViewById(R.id.carema_1).performClick();
		((CancelReservationDialog2) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
		assertTrue(idleUntil(() -> toast("清空所有的消息成功")));
		assertTrue(idleUntil(() -> news.findViewById(R.id.ll_news_empty).getVisibility() == View.VISIBLE));
		assertTrue(messages().isEmpty());
	}

	@Test
	public void feedbackNeedsTextOfAtMost200CharactersAndIsSent() {
		loggedIn();
		SuggestionFeekBack feedback = start(SuggestionFeekBack.class);
		EditText box = (EditText) feedback.findViewById(R.id.et_bar_feekBack);
		View submit = feedback.findViewById(R.id.ll_bar_submit);
		// Whitespace-only text counts as empty, so the check runs on the trimmed text.
		box.setText("   ");
		submit.performClick();
		assertTrue(toast("请输入反馈内容"));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 201; i++) {
			text.append('好');
		}
		box.setText(text);
		submit.performClick();
		assertTrue(toast("反馈的内容请限制在200字以内"));
		// Dropping one character leaves exactly 200, the largest length accepted.
		box.setText(text.substring(1));
		submit.performClick();
		assertTrue(idleUntil(() -> toast("谢谢您的反馈,您的意见我们已经收到,我们将会尽快给您回复")));
		// A sent feedback clears the input box.
		assertEquals("", box.getText().toString());
	}

	@Test
	public void aboutOpensItsPagesChecksTheVersionDownloadsAndLogsOut() throws Exception {
		loggedIn();
		MainUI main = Robolectric.buildActivity(MainUI.class, new Intent(app, MainUI.class).putExtra("position", "3")).setup().get();
		// Client info is initialised here with MainUI as the context, before any request from the
		// about screen.
		new LauncherBusinessService().initClientInfo(main);
		main.findViewById(R.id.ll_mine_about).performClick();
		AboutInfoUI about = next(AboutInfoUI.class);
		assertEquals("当前版本V1.0", text(about, R.id.tv_about_info_version));
		about.findViewById(R.id.rl_about_law).performClick();
		next(LawStatementUI.class);
		about.findViewById(R.id.rl_about_abouts).performClick();
		next(AboutWeUI.class);
		about.findViewById(R.id.rl_about_suggestion).performClick();
		next(SuggestionFeekBack.class);

		about.findViewById(R.id.rl_about_updata).performClick();
		// While the published release is 1.0, the check reports that the app is up to date.
		assertTrue(idleUntil(() -> toast("已是最新的版本")));

		byte[] apk = "新版本安装包".getBytes("UTF-8");
		// Publishes release 1.1 with release notes and these bytes as the package, so the next
		// check finds an update.
		BACKEND.release("1.1", "修复已知问题", false, apk);
		try {
			about.findViewById(R.id.rl_about_updata).performClick();
			assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog message is the release notes prefixed with a fixed label.
			assertEquals("更新详情:修复已知问题", shadowOf(update).getMessage().toString());
			update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(idleUntil(() -> toast("已经更新到最新版本了")));
			Intent install = shadowOf(about).getNextStartedActivityForResult().intent;
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The package must be saved under the app's external files directory, and the bytes
			// must match what was published.
			assertTrue(install.getData().getPath().startsWith(about.getExternalFilesDir(null).getPath()));
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			// Puts release 1.0 back even when an assertion fails, so other tests still see no
			// update.
			BACKEND.release("1.0", null, false, new byte[0]);
		}

		about.findViewById(R.id.tv_about_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_dialog_confirm).performClick();
		assertNotNull(startedActivity(LoginUI.class));
		assertTrue(about.isFinishing());
		// Logging out finishes the about screen, opens LoginUI and removes the cached token.
		assertNull(CacheUtils.getString(app, "userToken"));
	}
}
