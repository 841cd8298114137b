/*
 * Drives the booking screens under Robolectric against the backend held by AppTestSupport. Each
 * test logs in, seeds children or bookings through direct requests, then builds the real
 * activities, clicks their views and reads toasts, dialogs and list adapters. One screen's result
 * is handed to another by hand with receive, because Robolectric starts no activity by itself.
 * Replies arrive asynchronously, so every check on them waits with idleUntil first.
 * Pull-to-refresh lists count two more adapter rows than data rows, so the first data row is at
 * position 1 and counts are written as n + 2.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvivio.emb.calendar.CalendarActivity;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.widgt.ReservationDateDialog;
import com.syvivio.emb.widgt.ReservationDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.syvivio.emb.AppTestSupport.BACKEND;
import static com.syvivio.emb.AppTestSupport.boundChild;
import static com.syvivio.emb.AppTestSupport.idleUntil;
import static com.syvivio.emb.AppTestSupport.loggedIn;
import static com.syvivio.emb.AppTestSupport.next;
import static com.syvivio.emb.AppTestSupport.send;
import static com.syvivio.emb.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11: booking a vaccination, my bookings, changing hospital, hospital notices, through the
 * real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	/**
	 * Runs once before any test in the class; if the backend is missing, every test fails here at
	 * once.
	 */
	@BeforeClass
	public static void backendFirst() {
		// Reading BACKEND initialises AppTestSupport before the first test, and a null fails the
		// class at once rather than each test on its own.
		assertNotNull(BACKEND);
	}

	/**
	 * Application context used only to address the Intents that start screens directly.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Follows one booking end to end. The hospital comes from the bound child's record, and
	 * changing it clears the date. The calendar then gives a day with places and a time slot
	 * completes the form. Afterwards the calendar shows one place fewer on that day.
	 */
	@Test
	public void bookPicksHospitalDateAndTimeAndUsesUpAPlace() {
		loggedIn();
		// The seeded record is bound to the logged-in user, and its id is the childId extra the
		// booking screen is started with.
		int childId = boundChild("690000000028", "2023-06-01");// 小红，南山社康中心
		Intent start = new Intent(app, PreventButtonUI.class).putExtra("childId", childId)
				.putExtra("nickName", "小红").putExtra("cityId", 440300);
		PreventButtonUI booking = Robolectric.buildActivity(PreventButtonUI.class, start).setup().get();
		TextView address = (TextView) booking.findViewById(R.id.tv_prevent_button_address);
		TextView date = (TextView) booking.findViewById(R.id.tv_prevent_button_date);
		TextView time = (TextView) booking.findViewById(R.id.tv_prevent_button_time);
		// The default hospital arrives with the screen's first reply, so the test waits for the
		// address before comparing it.
		assertTrue(idleUntil(() -> address.length() > 0));
		assertEquals("南山社康中心", address.getText().toString());

		// 换接种点：日期和时间清空，没选日期就预约时提示
		click(booking, R.id.rl_prevent_button_vaccinate);
		// The chooser's list is clicked at position 1, the first hospital after the header row.
		ReplaceHospital hospitals = next(ReplaceHospital.class);
		((PullToRefreshListView) hospitals.findViewById(R.id.lv_replace_data)).getRefreshableView().performItemClick(null, 1, 1);
		// Returning a hospital to the booking screen clears the chosen date and time, which the
		// next assertion checks.
		receive(booking, hospitals);
		assertEquals("", date.getText().toString());
		// With no date chosen, the booking button refuses with a toast instead of booking.
		click(booking, R.id.tv_prevent_preventButton);
		assertEquals("请选择接种日期", ShadowToast.getTextOfLatestToast());

		// 月历里选有名额的日子，再选时段，预约
		CalendarActivity calendar = next(CalendarActivity.class);
		// The cell text is kept so the remaining places before booking can be compared with those
		// after.
		String label = pickFirstOpenDay(calendar);
		receive(booking, calendar);
		int places = places(label);
		// Once a date comes back, the booking screen opens the time-slot dialog; the wait also
		// covers the slots' reply.
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReservationDateDialog));
		GridView slots = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_reservation_grid);
		// Slot 0 is the morning slot, which the screen writes into the time field as 09:00~12:00.
		slots.performItemClick(null, 0, 0);
		assertEquals("09:00~12:00", time.getText().toString());
		click(booking, R.id.tv_prevent_preventButton);
		// A successful booking shows ReservationDialog, so waiting for it also waits for the
		// backend's answer.
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ReservationDialog));

		// 该日的名额少了一个
		String booked = date.getText().toString();
		// Opening the calendar again from the second date row reads the day's places anew, so one
		// fewer shows that the booking used one up.
		click(booking, R.id.rl_prevent_button_vaccinate2);
		CalendarActivity again = next(CalendarActivity.class);
		assertEquals(places - 1, placesOn(again, booked));
	}

	/**
	 * Seeds a booking through the API. It then checks that my bookings lists it and that its
	 * detail shows the code and a barcode. Cancelling there must leave the child with no booking
	 * on the backend.
	 */
	@Test
	public void myBookingsListAndOpenOneWithItsBarcodeWhichCancelsIt() {
		loggedIn();
		int childId = boundChild("690000000011", "2024-01-10");// 小明，福田社康中心
		// The first open day of hospital H001 is read from the raw reply, whose data is a list of
		// maps that each carry a date.
		ResultCode dates = send(UrlsParams.RESERVATION_GET_HOSPITAL_DATE, "{\"hospitalCode\":\"H001\",\"type\":\"1\",\"childId\":" + childId + "}");
		String day = (String) ((Map<?, ?>) ((List<?>) dates.getData()).get(0)).get("date");
		// The reply's data is the booking code that the detail screen must show later.
		ResultCode booked = send(UrlsParams.RESERVATION, "{\"childId\":" + childId + ",\"hospitalCode\":\"H001\",\"inocDate\":\"" + day
				+ "\",\"beginTime\":\"08:30\",\"endTime\":\"11:30\",\"vaccineCodeList\":[\"HepB\"]}");
		// rtn_msg is only the failure message; rtn_code "0" means the booking went through.
		assertEquals(booked.getRtn_msg(), "0", booked.getRtn_code());

		MyReservationUI mine = Robolectric.buildActivity(MyReservationUI.class).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_my_reservation_myBaby)).getRefreshableView();
		// More than two adapter rows means at least one booking besides the header and footer.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		list.performItemClick(null, 1, 1);
		CancelReservationUI detail = next(CancelReservationUI.class);
		assertEquals("预约编码:" + booked.getData(), ((TextView) detail.findViewById(R.id.tv_reservation_encoded)).getText().toString());
		// The barcode image is drawn by the screen from the code, so a non-null drawable shows it
		// was produced.
		assertNotNull(((ImageView) detail.findViewById(R.id.iv_cancle_code)).getDrawable());

		click(detail, R.id.tv_reservation_cancel);
		// Cancelling asks for confirmation in a dialog, and its confirm view sends the cancel
		// request.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm).performClick();
		assertTrue(idleUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast())));
		// The backend no longer reports a booking for this child once the screen has cancelled it.
		assertEquals(Boolean.FALSE, send(UrlsParams.RESERVATION_ISRESERVED, "{\"childId\":" + childId + "}").getData());
	}

	/**
	 * Uses up the day's cancellations through the API, then cancels from the screen to see the
	 * backend's refusal shown to the user.
	 */
	@Test
	public void cancellingABookingTheBackendRefusesShowsWhy() {
		loggedIn();
		ResultCode added = send(UrlsParams.CHILD_ADDCHILD, "{\"nickName\":\"豆豆\",\"birthDay\":\"2024-03-01\",\"sex\":\"1\",\"cityId\":440300}");
		int childId = ((Number) ((Map<?, ?>) added.getData()).get("childId")).intValue();// 预约留到最后，不占接种档案里宝宝的预约
		// Same lookup of the first open day as in the my-bookings test, but for the fresh child.
		ResultCode dates = send(UrlsParams.RESERVATION_GET_HOSPITAL_DATE, "{\"hospitalCode\":\"H001\",\"type\":\"1\",\"childId\":" + childId + "}");
		String day = (String) ((Map<?, ?>) ((List<?>) dates.getData()).get(0)).get("date");
		String booking = "{\"childId\":" + childId + ",\"hospitalCode\":\"H001\",\"inocDate\":\"" + day
				+ "\",\"beginTime\":\"08:30\",\"endTime\":\"11:30\",\"vaccineCodeList\":[\"HepB\"]}";
		// Each round books and cancels the same slot, so three rounds exhaust the allowance before
		// the screen is used.
		for (int i = 0; i < 3; i++) {// 一天最多取消三次
			Object code = send(UrlsParams.RESERVATION, booking).getData();
			// The booking reply's data is the reservation code the cancel request needs; childId
			// is sent as a string in this request.
			assertEquals("0", send(UrlsParams.RESERVATION_CANCEL, "{\"childId\":\"" + childId + "\",\"reservationCode\":\"" + code + "\"}").getRtn_code());
		}
		// A fourth booking is still accepted, because the limit counts cancellations, not
		// bookings.
		assertEquals("0", send(UrlsParams.RESERVATION, booking).getRtn_code());

		// Started with only childId, the screen loads the child's current booking itself, and the
		// filled code shows it has done so.
		Intent start = new Intent(app, CancelReservationUI.class).putExtra("childId", childId);
		CancelReservationUI detail = Robolectric.buildActivity(CancelReservationUI.class, start).setup().get();
		TextView encoded = (TextView) detail.findViewById(R.id.tv_reservation_encoded);
		assertTrue(idleUntil(() -> encoded.length() > 0));
		click(detail, R.id.tv_reservation_cancel);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm).performClick();
		assertTrue(idleUntil(() -> "一天最多允许取消三次".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * A city's hospital list is narrowed by the search box, and a tap returns the chosen hospital
	 * to the caller.
	 */
	@Test
	public void changeHospitalSearchesTheCitysHospitals() {
		loggedIn();
		Intent start = new Intent(app, ReplaceHospital.class).putExtra("cityId", 440300);
		ReplaceHospital hospitals = Robolectric.buildActivity(ReplaceHospital.class, start).setup().get();
		ListView list = ((PullToRefreshListView) hospitals.findViewById(R.id.lv_replace_data)).getRefreshableView();
		// This city has two hospitals, plus the header and footer rows.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2));
		((EditText) hospitals.findViewById(R.id.et_replace_search)).setText("南山");
		// After the search term is typed, only the one matching hospital remains listed.
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1 + 2));
		// Choosing a row sets TWOSUCCESS as the result code and puts the hospital's code in the
		// result intent.
		list.performItemClick(null, 1, 1);
		assertEquals(ReplaceHospital.TWOSUCCESS, shadowOf(hospitals).getResultCode());
		assertEquals("H002", shadowOf(hospitals).getResultIntent().getStringExtra("hospitalCode"));
	}

	/**
	 * Covers paging of the hospital list, and a list opened with no page data at all.
	 */
	@Test
	public void changeHospitalLoadsMorePagesAndANewSearchStartsAtItsFirstPage() {
		loggedIn();
		// 广州有 11 家接种点：每页 10 家
		Intent start = new Intent(app, ReplaceHospital.class).putExtra("cityId", 440100);
		ReplaceHospital hospitals = Robolectric.buildActivity(ReplaceHospital.class, start).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) hospitals.findViewById(R.id.lv_replace_data);
		ListView list = pull.getRefreshableView();
		// The first page holds ten of the city's eleven hospitals.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2));
		// Pulling up loads page two, which adds only the eleventh hospital.
		pullUp(pull);
		assertEquals(11 + 2, list.getAdapter().getCount());
		// Pulling up again on the last page; the search below must still start from page one
		// afterwards.
		pullUp(pull);
		((EditText) hospitals.findViewById(R.id.et_replace_search)).setText("社区");
		// A new search shows its first page of ten, so the page counter went back to the start
		// instead of staying after page two.
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 10 + 2));
		pullUp(pull);
		// The search's second page brings the count to eleven again.
		assertEquals(11 + 2, list.getAdapter().getCount());

		// 预约页在初始化应答之前点了换接种点：没有医院列表，上拉也不崩溃
		Bundle noPage = new Bundle();
		// The page extra carries a null mPage, which leaves the screen with no hospital list.
		noPage.putSerializable("mPage", null);
		Intent early = new Intent(app, ReplaceHospital.class).putExtra("currentPage", 1).putExtra("cityId", 440100)
				.putExtra("isFlag", true).putExtra("page", noPage);
		PullToRefreshListView empty = (PullToRefreshListView) Robolectric.buildActivity(ReplaceHospital.class, early).setup().get()
				.findViewById(R.id.lv_replace_data);
		// This must return with the refresh ended and without throwing, even though there is no
		// list to page.
		pullUp(empty);
	}

	/**
	 * Opens one notice and deletes it, then checks that the notices' relate page hands the child
	 * on to RelateUI.
	 */
	@Test
	public void hospitalNoticesShowOneAndDeleteIt() {
		loggedIn();
		int childId = boundChild("690000000011", "2024-01-10");
		Intent start = new Intent(app, HospitalNotice.class).putExtra("hospatilCode", "H001").putExtra("childId", childId);
		HospitalNotice notices = Robolectric.buildActivity(HospitalNotice.class, start).setup().get();
		ListView list = ((PullToRefreshListView) notices.findViewById(R.id.lv_nocted)).getRefreshableView();
		// H001 has one notice for this child.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2));
		assertEquals("福田社康中心", ((TextView) notices.findViewById(R.id.hospital_tv_title)).getText().toString());

		// A real row view is built from the adapter and passed to the click and long-click, rather
		// than the null view used elsewhere.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		HospitalNoticeInfo info = next(HospitalNoticeInfo.class);
		assertEquals("本周六上午接种门诊照常开放。", ((TextView) info.findViewById(R.id.tv_notice_content)).getText().toString());

		// The long-click listener is called directly; it opens an AlertDialog whose positive
		// button deletes the notice.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		// With the only notice deleted, the fl_notic_display view becomes shown.
		assertTrue(idleUntil(() -> notices.findViewById(R.id.fl_notic_display).isShown()));

		// 医院通知的关联页：去关联
		Intent relate = new Intent(app, HospitalNoticeRelate.class).putExtra("childId", childId).putExtra("nickName", "小明");
		HospitalNoticeRelate toRelate = Robolectric.buildActivity(HospitalNoticeRelate.class, relate).setup().get();
		// Tapping tv_to_relate starts RelateUI with the same childId.
		click(toRelate, R.id.tv_to_relate);
		assertEquals(childId, startedActivity(RelateUI.class).getIntExtra("childId", 0));
	}

	/**
	 * Deleting a notice after the last page has been reached keeps the remaining notice listed.
	 */
	@Test
	public void hospitalNoticesDeletingOneAfterTheLastPageKeepsTheOthers() {
		loggedIn();
		int childId = boundChild("690000000028", "2023-06-01");// 南山社康中心有两条通知
		Intent start = new Intent(app, HospitalNotice.class).putExtra("hospatilCode", "H002").putExtra("childId", childId);
		HospitalNotice notices = Robolectric.buildActivity(HospitalNotice.class, start).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) notices.findViewById(R.id.lv_nocted);
		ListView list = pull.getRefreshableView();
		// H002 has two notices, so both fit on the first page.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2));
		// Pulling up past the last page toasts instead of loading more rows.
		pullUp(pull);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One row is left after the delete, and the list stays visible instead of being swapped
		// for the empty view.
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1 + 2 && list.isShown()));
	}

	/**
	 * Both screens are only started; the date screen's picker is also checked against today.
	 */
	@Test
	public void selectCityAndCalendarDateOpen() {
		Robolectric.buildActivity(SelectCityUI.class).setup();
		CalendarDateUI dates = Robolectric.buildActivity(CalendarDateUI.class).setup().get();
		DatePicker picker = (DatePicker) dates.findViewById(R.id.dp_info_date);
		// The picker opens on today's day of the month.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
	}

	/** 把 from 的结果交回启动它的 to */
	private static void receive(Activity to, Activity from) {
		// from must already have finished; only then is its result read.
		assertTrue(from.isFinishing());
		// from's own intent is passed as the request, so the receiving screen gets it in
		// onActivityResult with from's result code and data.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 点月历里第一个有名额的日子，返回它的格子文字（"20\n剩2位"） */
	private static String pickFirstOpenDay(CalendarActivity calendar) {
		// Walks the cells in adapter order and clicks the first one that still has places; the
		// test fails if there is none.
		GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String cell = cell(grid, i);
			// 剩 appears only in the text of a day that still has places.
			if (cell.contains("剩")) {
				grid.performItemClick(null, i, i);
				return cell;
			}
		}
		throw new AssertionError("no open day");
	}

	/** 月历上某日（yyyy-MM-dd）所剩名额 */
	private static int placesOn(CalendarActivity calendar, String day) {
		// Finds the cell whose item formats to the given day and returns that cell's remaining
		// places.
		GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items may be null and are skipped; the others are cast to Calendar.
			Object item = grid.getAdapter().getItem(i);
			if (item != null && day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(((Calendar) item).getTime()))) {
				return places(cell(grid, i));
			}
		}
		// The day is not on the grid at all, which fails the test.
		throw new AssertionError(day + " not shown");
	}

	private static String cell(GridView grid, int position) {
		// Builds a fresh view for the position from the adapter, so its text can be read without
		// the grid being laid out.
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
	}

	private static int places(String cell) {
		// Takes the digits between 剩 and 位, so "20\n剩2位" gives 2; a cell without 剩 gives 0.
		return cell.contains("剩") ? Integer.parseInt(cell.substring(cell.indexOf('剩') + 1, cell.indexOf('位'))) : 0;
	}

	/** 列表拉到底后上拉松手（刷新监听收到一次上拉），等到刷新结束 */
	private static void pullUp(PullToRefreshListView pull) {
		// The private mode is set to PULL_FROM_END so the listener treats the refresh as a pull
		// up, not a pull down.
		ReflectionHelpers.setField(pull, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
		// setRefreshing(false) puts the list into its refreshing state without scrolling, so
		// isRefreshing stays true until the screen completes the refresh.
		pull.setRefreshing(false);
		// The listener field is private, so it is read by reflection and called as a released pull
		// would call it.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(pull, "mOnRefreshListener").onRefresh(pull);
		// Returns once the screen has ended the refresh, which callers take as the page reply
		// having been applied.
		assertTrue(idleUntil(() -> !pull.isRefreshing()));
	}

	private static void click(Activity screen, int id) {
		// performClick returns false when the view has no click listener, so a dead control fails
		// the test here.
		assertTrue(screen.findViewById(id).performClick());
	}
}
