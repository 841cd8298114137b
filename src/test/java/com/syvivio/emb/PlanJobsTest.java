/*
 * Robolectric tests for the vaccination plan: listing doses by month age, delaying the next dose,
 * the vaccine detail page marking a dose done and undone, feedback after a vaccination, the
 * confirm dialog's dose picking, and a reminder push that ends in moving the child out. Tests
 * create children either bound by barcode or added directly, then drive the real screens and
 * compare them with the server's plan. The plan helpers (plan, dose, nextUndone) read the server's
 * plan for a child on every call. Inoculation status "1" is done and "0" not done, as the
 * assertions use them.
 */
package com.syvivio.emb;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;
import com.igexin.sdk.PushManager;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.pelderen.server.domain.vo.inoculation.InoculationVO;
import com.pelderen.server.domain.vo.vaccine.VaccineLowVO;
import com.syvivio.emb.activity.push.InoculationBeforeNotifyActivity;
import com.syvivio.emb.domain.PushReceiveVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.SerializableVO;
import com.syvivio.emb.domain.VaccinumInfo;
import com.syvivio.emb.domain.enums.InculationStatusEnums;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.notification.NotificationService;
import com.syvivio.emb.service.business.inoculation.InoculationBusinessService;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.InoculationDoneDialog;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.VaccinumConfirmDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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
 * Issue 10: vaccination plan, vaccine details, feedback, confirming vaccinations and push notices,
 * through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

	@BeforeClass
	public static void backendFirst() {
		// Reading BACKEND here makes AppTestSupport's static initialisation run once, before the
		// first test.
		assertNotNull(BACKEND);
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void planListsDosesByMonthAndDelaysTheNext() {
		loggedIn();
		// boundChild returns the new child's id, which the plan screen and the lookups below need.
		int childId = boundChild("690000000011", "2024-01-10");// 小明：乙肝1、卡介苗已接种
		// The next dose is found before the delay, so the expected date is based on its original
		// planned date.
		InoculationVO next = nextUndone(childId);
		// isBind "1" marks a child bound by barcode; the added child below uses "2".
		VaccinatePlan plan = Robolectric.buildActivity(VaccinatePlan.class, new Intent(app, VaccinatePlan.class)
				.putExtra("childId", childId).putExtra("isBind", "1")).setup().get();
		ListView list = (ListView) plan.findViewById(R.id.lv_plan_planData);
		assertTrue(idleUntil(() -> list.getAdapter() != null));
		// Row 0 is a month-age header (flag set) and row 1 is the first dose under it.
		VaccinumInfo month = (VaccinumInfo) list.getAdapter().getItem(0), first = (VaccinumInfo) list.getAdapter().getItem(1);
		assertTrue(month.isFlag());
		assertFalse(first.isFlag());
		assertEquals("乙肝疫苗", first.getVaccineName());
		assertEquals("1", first.getInoculateStatus());

		// 推迟：下一次接种的剂次晚 7 天，回到主页
		NormalTopBar title = (NormalTopBar) plan.findViewById(R.id.nb_plan_title);
		assertEquals("推迟", title.getViewVaccinate().getText().toString());
		title.getViewVaccinate().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm).performClick();
		assertNotNull(startedActivity(MainUI.class));
		assertEquals("推迟接种成功", ShadowToast.getTextOfLatestToast());
		// The delay counts from today if the planned date has passed, otherwise from the planned
		// date; for a plan of 2024-02-10 checked on a later day, the new date is today plus 7.
		LocalDate from = LocalDate.parse(next.getInocDate()).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(next.getInocDate());
		assertEquals(from.plusDays(7).toString(), dose(childId, next.getVaccineVO().getCode(), next.getTime()).getInocDate());

		// 推迟后的计划仍按月龄排（每个新月龄加一个表头）
		ListView again = (ListView) Robolectric.buildActivity(VaccinatePlan.class, plan.getIntent()).setup().get().findViewById(R.id.lv_plan_planData);
		assertTrue(idleUntil(() -> again.getAdapter() != null));
		int months = 0;
		for (int i = 0; i < again.getAdapter().getCount(); i++) {
			VaccinumInfo row = (VaccinumInfo) again.getAdapter().getItem(i);
			if (!row.isFlag()) {
				// Dose rows must come in non-decreasing month age, each looked up on the server by
				// code and dose number.
				assertTrue(row.getVaccineName() + row.getTime(), dose(childId, row.getCode(), row.getTime()).getMonths() >= months);
				months = dose(childId, row.getCode(), row.getTime()).getMonths();
			}
		}
	}

	@Test
	public void vaccineDetailShowsTheVaccineAndMarksItDoneThenUndone() {
		loggedIn();
		// An added child born two months ago, so its first hepatitis B dose is not yet marked
		// done.
		int childId = addedChild(LocalDate.now().minusMonths(2));
		VaccinatePlan plan = Robolectric.buildActivity(VaccinatePlan.class, new Intent(app, VaccinatePlan.class)
				.putExtra("childId", childId).putExtra("isBind", "2")).setup().get();
		ListView list = (ListView) plan.findViewById(R.id.lv_plan_planData);
		assertTrue(idleUntil(() -> list.getAdapter() != null));
		// Position 1 is the first dose under the header row; no row view is needed for the click.
		list.performItemClick(null, 1, 1);
		VaccinateInfoUI info = next(VaccinateInfoUI.class);
		TextView action = ((NormalTopBar) info.findViewById(R.id.nb_vaccinum_detail_title)).getViewVaccinate();
		TextView hint = (TextView) info.findViewById(R.id.tv_detail_hink);
		// Both the action label and the hint must be loaded before the screen's values are
		// checked.
		assertTrue(idleUntil(() -> "完成接种".equals(action.getText().toString()) && hint.length() > 0));
		assertEquals("乙肝疫苗", ((TextView) info.findViewById(R.id.tv_vaccinum_vaccinumInfo)).getText().toString());
		assertEquals("预防乙型肝炎", hint.getText().toString());

		// 完成接种：日期预填为计划日期
		action.performClick();
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done instanceof InoculationDoneDialog);
		// Confirming without changing anything uses the pre-filled date.
		done.findViewById(R.id.rl_vac_done_ok).performClick();
		assertTrue(idleUntil(() -> "设为未接种".equals(action.getText().toString())));
		assertEquals(InculationStatusEnums.STATUS_FINISH.getStatus(), dose(childId, "HepB", 1).getInoculateStatus());

		action.performClick();
		assertTrue(idleUntil(() -> "完成接种".equals(action.getText().toString())));
		// Marking the dose undone again brings its status back to "0".
		assertEquals("0", dose(childId, "HepB", 1).getInoculateStatus());
	}

	@Test
	public void feedbackAfterAVaccinationIsSentOnce() {
		loggedIn();
		int childId = boundChild("690000000028", "2023-06-01");// 小红：乙肝1、2与卡介苗已接种
		// 首页的“接种反馈”先取可反馈的接种记录
		AtomicReference<SerializableVO> got = new AtomicReference<SerializableVO>();
		// The childId goes as a JSON string, and the callback receives the service's
		// SerializableVO.
		new InoculationBusinessService().getInculationFeedback("{\"childId\": \"" + childId + "\"}", o -> got.set((SerializableVO) o));
		// The && short-circuits, so isSuccess runs only after a result has arrived.
		assertTrue(idleUntil(() -> got.get() != null) && got.get().isSuccess());
		InoculationVO done = (InoculationVO) got.get().getData();
		VaccinateFeekback feedback = Robolectric.buildActivity(VaccinateFeekback.class, new Intent(app, VaccinateFeekback.class)
				.putExtra("inoculationVO", done).putExtra("childId", childId)).setup().get();
		// The hospital name comes from the InoculationVO passed in the intent.
		assertEquals("南山社康中心", ((TextView) feedback.findViewById(R.id.tv_feedback_hospital)).getText().toString());

		EditText text = (EditText) feedback.findViewById(R.id.et_feedback_feedbackInfo);
		text.setText("接种后有点低热");
		feedback.findViewById(R.id.tv_feedback_feedback).performClick();
		assertTrue(idleUntil(() -> "已经收到您的接种反馈".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", text.getText().toString());
		text.setText("再说一次");
		feedback.findViewById(R.id.tv_feedback_feedback).performClick();
		// A second feedback for the same vaccination is refused.
		assertTrue(idleUntil(() -> "您本次接种已经反馈过".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void confirmDialogSendsTheDosesTheUserPicked() {
		loggedIn();
		// At 22 months of age the due list has more rows than one screen of the dialog shows.
		int childId = addedChild(LocalDate.now().minusMonths(22));// 到期的剂次比列表一屏放得下的多
		ResultCode code = send(UrlsParams.VACCINE_GETMAYBEINOCULATION, "{\"childId\":" + childId + "}");
		// The data is turned back into JSON and parsed as a typed list to get the due doses.
		List<VaccineLowVO> due = JsonUtils.toObject(JsonUtils.tojson(code.getData()), new com.alibaba.fastjson.TypeReference<List<VaccineLowVO>>() {
		}.getType());
		// The activity is only constructed, not created; it serves as the dialog's context.
		VaccinumConfirmDialog dialog = new VaccinumConfirmDialog(Robolectric.buildActivity(MainUI.class).get(), R.style.dialog, childId);
		ListView list = (ListView) dialog.findViewById(R.id.lv_confirm_data);
		// The adapter also holds month header rows, so its count must exceed the number of due
		// doses.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > due.size()));
		list.measure(0, 0);
		// A 480×300 layout gives the list child views only for the rows that fit.
		list.layout(0, 0, 480, 300);
		// 行：0月龄、乙肝、卡介苗、1月龄、乙肝…；按卡介苗那行的勾选框点掉它，再往下翻两屏：那行的视图给下面的行复用，最下面的行始终没画
		View box = list.getChildAt(2).findViewById(R.id.ck_confirm_press);
		Rect at = new Rect();
		box.getDrawingRect(at);
		// The checkbox's bounds are converted to the list's coordinates, so the touch goes through
		// the list and reaches the row's box.
		list.offsetDescendantRectToMyCoords(box, at);
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
		}
		// Idling for a second runs the click work the touch posted to the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(((CheckBox) box).isChecked());
		int shown = list.getChildCount();
		// More than three screens of rows means that after two page scrolls, some rows have never
		// been given a view.
		assertTrue(shown * 3 < list.getAdapter().getCount());
		for (int page = 1; page <= 2; page++) {
			// Each jump by a screenful makes the list recycle the views of rows scrolled out,
			// including the BCG row's.
			list.setSelection(shown * page);
			list.measure(0, 0);
			list.layout(0, 0, 480, 300);
		}
		dialog.findViewById(R.id.tv_confirm_confirm).performClick();
		assertEquals("emb://mainpage?position=0", startedActivity(MainUI.class).getDataString());
		for (VaccineLowVO d : due) {
			boolean bcg = "BCG".equals(d.getCode()) && d.getTimes() == 1;
			// Every due dose must become done except BCG dose 1, which stays "0"; this holds for
			// rows that were never drawn and for the recycled BCG row.
			assertEquals(d.getCode() + "#" + d.getTimes(), bcg ? "0" : "1", dose(childId, d.getCode(), d.getTimes()).getInoculateStatus());
		}
	}

	@Test
	public void reminderPushOpensTheNoticeWhichMovesTheChildOut() {
		// 推送 SDK 把客户端ID交给首次启动的应用；再次启动后，请求的 clientInfo 带着它
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The app is opened twice; the client id check below relies on this.
		AppTestSupport.open(launcher);
		AppTestSupport.open(launcher);
		String phone = loggedIn();
		// The cached clientInfo must contain the push client id.
		assertTrue(CacheUtils.getString(app, "clientInfo").contains(PushManager.getInstance().getClientid(app)));
		boundChild("690000000011", "2024-01-10");
		BACKEND.remind();
		// The last push for this phone, created by remind, is delivered as if from the push SDK.
		PushManager.deliver(app, BACKEND.lastPush(phone));
		// The push must start NotificationService with the parsed push in the "result" extra.
		Intent started = idleFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		PushReceiveVO result = (PushReceiveVO) started.getSerializableExtra("result");
		assertEquals("emb://inoculationbefore", result.getUrl());

		// The service is created and given start command 1 with the same intent.
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Notification notification = posted.get(posted.size() - 1);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// The notification's content intent must resolve through the manifest to the
		// pre-vaccination notice screen.
		ResolveInfo screen = app.getPackageManager().resolveActivity(open, 0);
		assertEquals(InoculationBeforeNotifyActivity.class.getName(), screen.activityInfo.name);

		InoculationBeforeNotifyActivity notice = Robolectric.buildActivity(InoculationBeforeNotifyActivity.class,
				open.setClassName(app, screen.activityInfo.name)).setup().get();
		TextView name = (TextView) notice.findViewById(R.id.tv_push_name);
		assertTrue(idleUntil(() -> "小明".equals(name.getText().toString())));
		assertEquals(result.getMessageContent(), ((TextView) notice.findViewById(R.id.tv_push_data)).getText().toString());
		// The defer button is visible on this notice.
		assertTrue(notice.findViewById(R.id.tv_push_defer).isShown());

		// 离开本地：不再提醒
		notice.findViewById(R.id.tv_push_leave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm).performClick();
		assertTrue(idleUntil(() -> "迁出本市成功".equals(ShadowToast.getTextOfLatestToast())));
		BACKEND.remind();
		// After the child moves out, a new remind run sends nothing new, so the last push still
		// carries the same notice id.
		assertEquals(result.getNoticeId(), JsonUtils.toObject(new String(BACKEND.lastPush(phone)), PushReceiveVO.class).getNoticeId());
	}

	// ---------------------------------------------------------------- helpers

	/** 已登录用户新加的（未关联的）宝宝 */
	private static int addedChild(LocalDate birthDay) {
		// The body is built by string concatenation; LocalDate prints the birth day as yyyy-MM-dd.
		ResultCode code = send(UrlsParams.CHILD_ADDCHILD, "{\"nickName\":\"豆豆\",\"sex\":\"1\",\"cityId\":440300,\"realtionId\":1,\"birthDay\":\""
				+ birthDay + "\"}");
		assertEquals(code.getRtn_msg(), "0", code.getRtn_code());
		// Any other code fails with the server's message; the new child's id is read back from the
		// returned data.
		return JsonUtils.toObject(JsonUtils.tojson(code.getData()), ChildVO.class).getChildId();
	}

	private static List<InoculationVO> plan(int childId) {
		ResultCode code = send(UrlsParams.CHILD_GET_INOCULATION, "{\"childId\":" + childId + "}");
		assertEquals(code.getRtn_msg(), "0", code.getRtn_code());
		return JsonUtils.toObject(JsonUtils.tojson(code.getData()), new com.alibaba.fastjson.TypeReference<List<InoculationVO>>() {
		}.getType());
	}

	private static InoculationVO dose(int childId, String code, int time) {
		for (InoculationVO d : plan(childId)) {
			if (code.equals(d.getVaccineVO().getCode()) && d.getTime() == time) {
				return d;
			}
		}
		// A missing dose fails the test with the code and dose number, for example "HepB#1".
		throw new AssertionError(code + "#" + time);
	}

	private static InoculationVO nextUndone(int childId) {
		InoculationVO next = null;
		for (InoculationVO d : plan(childId)) {
			// Keeps the earliest planned dose not marked "1"; comparing the ISO date strings
			// orders them by date. Gives null when all doses are done.
			if (!"1".equals(d.getInoculateStatus()) && (next == null || d.getInocDate().compareTo(next.getInocDate()) < 0)) {
				next = d;
			}
		}
		return next;
	}

	private static <T> T idleFor(java.util.function.Supplier<T> what) {
		AtomicReference<T> got = new AtomicReference<T>();
		// updateAndGet keeps the first non-null value and calls the supplier only while nothing
		// has been found, so values taken from a consuming queue are not lost on later polls.
		assertTrue(idleUntil(() -> got.updateAndGet(v -> v != null ? v : what.get()) != null));
		return got.get();
	}
}
