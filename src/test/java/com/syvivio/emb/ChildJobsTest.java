/*
 * Exercises the child screens under Robolectric against the backend held by AppTestSupport. Tests
 * log in, build the real activity and drive its views and dialogs, then read the backend's child
 * list back to check what was saved. Screens started for a result are answered by hand through the
 * shadow's receiveResult: the city chooser, the barcode scanner, and the album and crop steps. The
 * scanner is fed a synthetic NV21 preview frame that frame paints from a real CODE_128 encoding.
 */
package com.syvivio.emb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.emiaobao.emiaobao.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pelderen.server.domain.enums.BusinessResultCode;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.domain.enums.BackSourceEnums;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.utils.image.ImageUtils;
import com.syvivio.emb.utils.json.JsonUtils;
import com.syvivio.emb.widgt.NormalTopBar;
import com.syvivio.emb.widgt.RelevanceDialog;
import com.syvivio.emb.widgt.VaccinumConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import backend.Backend;

import static com.syvivio.emb.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The children's jobs (issue 9) through the real screens against the backend stand-in: add a child,
 * bind the children the backend offers, relate one by a scanned card or by phone, my babies, and a
 * baby's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildJobsTest {

	/** 种子数据里 13800000001 名下接种档案的宝宝 */
	private static final String RECORD_BARCODE = "690000000011";
	/**
	 * Together with RECORD_BARCODE, this birthday matches the seeded record when the child is
	 * related or bound.
	 */
	private static final String RECORD_BIRTHDAY = "2024-01-10";

	/**
	 * Reading AppTestSupport.BACKEND initialises that class, and with it the backend, as soon as
	 * this test class loads.
	 */
	private static final Backend BACKEND_UP = AppTestSupport.BACKEND;

	/**
	 * Submitting reports a missing nickname before a missing birthday. Once every field is filled,
	 * the child is saved and the vaccine confirmation dialog opens.
	 */
	@Test
	public void addChildChecksItsFieldsThenAddsIt() {
		AppTestSupport.loggedIn();
		ChildInfoUI ui = Robolectric.buildActivity(ChildInfoUI.class).setup().get();
		ui.findViewById(R.id.bt_toNext).performClick();
		assertEquals("请输入宝宝的昵称", ShadowToast.getTextOfLatestToast());
		((EditText) ui.findViewById(R.id.childinfo_name)).setText("豆豆");
		ui.findViewById(R.id.bt_toNext).performClick();
		assertEquals("请选择宝宝的生日", ShadowToast.getTextOfLatestToast());

		((EditText) ui.findViewById(R.id.childinfo_data)).setText("2024-05-01");
		// The gender row opens a dialog whose rl_nan choice is saved as 男.
		ui.findViewById(R.id.childinfo_gender).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_nan).performClick();
		// The city comes back from the chooser as 440300 with the name 深圳.
		chooseCity(ui, R.id.childinfo_city);
		ui.findViewById(R.id.bt_toNext).performClick();

		// 等对话框的列表载入，它的应答不会落到下一个测试里
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VaccinumConfirmDialog
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_confirm_data)).getAdapter() != null));
		// The saved child is read back from the backend as the first entry of the user's list.
		JSONObject child = children().getJSONObject(0);
		assertEquals("豆豆", child.getString("nickName"));
		assertEquals("男", child.getString("sex"));
		assertEquals("2024-05-01", child.getString("birthDay"));
	}

	/**
	 * The Type, channelsource and city extras start the screen in its after-register mode. In that
	 * mode it offers the backend's matching records in a RelevanceDialog.
	 */
	@Test
	public void afterRegisteringTheUserBindsTheChildrenTheBackendOffers() {
		// This phone owns the seeded record, so the backend has a child to offer.
		AppTestSupport.loggedIn("13800000001");
		Intent fromRegister = new Intent(RuntimeEnvironment.getApplication(), ChildInfoUI.class)
				.putExtra("Type", "1").putExtra("channelsource", BackSourceEnums.SOURCE_REGISTER.getKey())
				.putExtra("city_id", "440300").putExtra("bar_city", "深圳");
		Robolectric.buildActivity(ChildInfoUI.class, fromRegister).setup();

		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RelevanceDialog));
		RelevanceDialog dialog = (RelevanceDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// populateItems lays out the rows, so getChildAt returns real views to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 0);// 第一行是表头
		// Confirming binds the chosen record and opens the home screen.
		dialog.getConfirmView().performClick();

		assertNotNull(AppTestSupport.startedActivity(MainUI.class));
		JSONObject child = children().getJSONObject(0);
		assertEquals("小明", child.getString("nickName"));
		// isBind "1" marks the record as bound to this user.
		assertEquals("1", child.getString("isBind"));
	}

	/**
	 * The barcode is read through the real scanner screen from a camera preview frame, and barcode
	 * plus birthday then relate the seeded record.
	 */
	@Test
	public void relatesAChildByTheBarcodeScannedFromItsCard() throws Exception {
		AppTestSupport.loggedIn();
		RelateUI ui = Robolectric.buildActivity(RelateUI.class).setup().get();
		chooseCity(ui, R.id.childinfo_city1);
		// The barcode icon starts the scanner for a result, which the shadow records instead of
		// launching.
		ui.findViewById(R.id.iv_bcode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(ui).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());

		// 相机是设备：给扫描界面一帧拍到条码的预览画面（NV21，亮度在前）
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// CAMERA is granted first so the capture screen can open the camera while it is set up.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		// The private camera field is read by reflection; under Robolectric it is a shadowed
		// Camera whose preview callback can be invoked by hand.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to 640×480, the frame's own size, so the decoder reads the bytes
		// in the layout frame wrote.
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		shadowOf(camera).invokePreviewCallback(frame(RECORD_BARCODE, 640, 480));
		// Decoding a code makes the scanner finish with the code in its result.
		assertTrue(capture.isFinishing());
		// The scan result is delivered to the relate screen, which writes the code into the
		// barcode field.
		shadowOf(ui).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(RECORD_BARCODE, ((EditText) ui.findViewById(R.id.childinfo_barCode)).getText().toString());

		((EditText) ui.findViewById(R.id.childinfo_data1)).setText(RECORD_BIRTHDAY);
		// Barcode and birthday identify the record; a match binds it and returns to the home
		// screen with a toast.
		ui.findViewById(R.id.bt_toNext1).performClick();
		assertNotNull(AppTestSupport.startedActivity(MainUI.class));
		assertEquals("小明宝宝已经关联成功，为您跳转首页！", ShadowToast.getTextOfLatestToast());
		assertEquals(RECORD_BARCODE, children().getJSONObject(0).getString("barCode"));
	}

	/**
	 * Relating by phone and birthday shows the backend's reason on a mismatch and succeeds on a
	 * match.
	 */
	@Test
	public void relatingByPhoneShowsTheBackendsMessageWhenNoRecordMatches() {
		AppTestSupport.loggedIn();
		RelateUI ui = Robolectric.buildActivity(RelateUI.class).setup().get();
		chooseCity(ui, R.id.childinfo_city1);
		((EditText) ui.findViewById(R.id.childinfo_phonenumber)).setText("13800000002");
		((EditText) ui.findViewById(R.id.childinfo_data1)).setText("2023-06-02");
		ui.findViewById(R.id.bt_toNext1).performClick();
		// The toast text is the backend's detail message for the not-found business code.
		assertTrue(idleUntil(() -> BusinessResultCode.RELATION_CHILD_CHILD_NOTFOUND.getDetail().equals(ShadowToast.getTextOfLatestToast())));

		((EditText) ui.findViewById(R.id.childinfo_data1)).setText("2023-06-01");
		// With the matching birthday, the same phone finds the seeded record named 小红.
		ui.findViewById(R.id.bt_toNext1).performClick();
		assertNotNull(AppTestSupport.startedActivity(MainUI.class));
		assertEquals("小红", children().getJSONObject(0).getString("nickName"));
	}

	/**
	 * The baby list shows both added children, opens the first one and unbinds the second.
	 */
	@Test
	public void myBabiesListsTheChildrenOpensOneAndUnbindsAnother() {
		AppTestSupport.loggedIn();
		// Two unbound children are added through the API so the screen has rows to list.
		addChild("大宝");
		addChild("二宝");
		BabyInfoUI ui = Robolectric.buildActivity(BabyInfoUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_baby_myBaby);
		// The list becomes visible once the child-list reply has arrived.
		assertTrue(idleUntil(() -> list.getVisibility() == View.VISIBLE));
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		// Rows follow the order in which the children were added.
		assertEquals("大宝", ((TextView) list.getChildAt(0).findViewById(R.id.tv_baby_name)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(ui).getNextStartedActivity();
		assertEquals(BadyInfoDetailUI.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the childId of the tapped child.
		assertEquals(children().getJSONObject(0).getIntValue("childId"), detail.getIntExtra("childId", 0));

		// Long-pressing the second row asks to unbind it; confirming removes it from both the
		// backend and the list.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm).performClick();
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals("删除宝宝成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, children().size());
	}

	/**
	 * An unbound child's nickname, sex and relation can be edited and then saved.
	 */
	@Test
	public void babyDetailsEditsAnUnboundChild() {
		AppTestSupport.loggedIn();
		int childId = addChild("大宝");
		BadyInfoDetailUI ui = detail(childId);
		assertEquals("大宝", ((EditText) ui.findViewById(R.id.tv_baby_info_nickName2)).getText().toString());
		// The sex row of an unbound child stays clickable; addChild sent sex "1", which is shown
		// as 男.
		assertTrue(ui.findViewById(R.id.rl_baby_info_sex).isClickable());
		assertEquals("男", ((TextView) ui.findViewById(R.id.tv_baby_info_sex2)).getText().toString());

		((EditText) ui.findViewById(R.id.tv_baby_info_nickName2)).setText("小宝");
		ui.findViewById(R.id.rl_baby_info_sex).performClick();
		// rl_nv is the choice saved as 女.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_nv).performClick();
		ui.findViewById(R.id.rl_baby_info_parents).performClick();
		// rl_select2 in the relation dialog is saved as 妈妈.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_select2).performClick();
		// The save control is the top bar's action view, not a view found by id in the layout.
		TextView save = (TextView) ((NormalTopBar) ui.findViewById(R.id.nb_baby_info_title)).getActionView();
		save.performClick();

		// Saving returns to the baby list and toasts success.
		assertNotNull(AppTestSupport.startedActivity(BabyInfoUI.class));
		assertEquals("更新宝宝信息成功", ShadowToast.getTextOfLatestToast());
		JSONObject child = children().getJSONObject(0);
		assertEquals("小宝", child.getString("nickName"));
		assertEquals("女", child.getString("sex"));
		assertEquals("妈妈", child.getString("relation"));
	}

	/**
	 * Leaving with unsaved edits offers to submit them, and a double tap submits only once.
	 */
	@Test
	public void babyDetailsBackWithEditsSubmitsThemOnceWhenTappedTwice() {
		AppTestSupport.loggedIn();
		BadyInfoDetailUI ui = detail(addChild("大宝"));
		((EditText) ui.findViewById(R.id.tv_baby_info_nickName2)).setText("小宝");
		((NormalTopBar) ui.findViewById(R.id.nb_baby_info_title)).getBackView().performClick();
		// Backing out with a changed nickname opens a dialog whose confirm view submits the edits.
		View submit = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reservation_dialog_confirm);
		submit.performClick();
		// The second tap lands on the same confirm view and must not send another update.
		submit.performClick();

		// A successful submit opens the baby list, so one BabyInfoUI start shows exactly one
		// submission.
		assertNotNull(AppTestSupport.startedActivity(BabyInfoUI.class));
		assertNull(AppTestSupport.startedActivity(BabyInfoUI.class));// 第二次点击没有再发请求
	}

	/**
	 * A bound child's detail shows the record's barcode and locks the fields the record owns.
	 */
	@Test
	public void babyDetailsOfABoundChildShowItsBarcodeAndLockTheRecordsFields() {
		AppTestSupport.loggedIn();
		// Bound through the API to the seeded record, so the screen treats it as a record child.
		BadyInfoDetailUI ui = detail(AppTestSupport.boundChild(RECORD_BARCODE, RECORD_BIRTHDAY));

		ImageView barcode = (ImageView) ui.findViewById(R.id.iv_baby_info_iv);
		assertEquals(View.VISIBLE, barcode.getVisibility());
		// The barcode is rendered into a bitmap on the screen.
		assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
		assertEquals("条码:" + RECORD_BARCODE, ((TextView) ui.findViewById(R.id.tv_bady_info_code)).getText().toString());
		// Date, sex and city come from the record and cannot be changed here.
		assertFalse(ui.findViewById(R.id.rl_baby_info_date).isClickable());
		assertFalse(ui.findViewById(R.id.rl_baby_info_sex).isClickable());
		assertFalse(ui.findViewById(R.id.rl_baby_info_city).isClickable());
	}

	/**
	 * The avatar is picked from the album, cropped into the screen's file and uploaded, which
	 * changes the child's avatarUrl.
	 */
	@Test
	public void theChildsAvatarIsSetFromTheAlbumOnTheHome() throws Exception {
		AppTestSupport.loggedIn();
		int childId = AppTestSupport.boundChild(RECORD_BARCODE, RECORD_BIRTHDAY);
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		// The home screen's child header is filled from a reply, so the test waits until the view
		// exists and shows the name.
		assertTrue(idleUntil(() -> main.findViewById(R.id.tv_prevent_name) != null
				&& "小明".equals(((TextView) main.findViewById(R.id.tv_prevent_name)).getText().toString())));
		// The URL before the change lets the test detect when the upload has replaced it.
		String before = children().getJSONObject(0).getString("avatarUrl");

		main.findViewById(R.id.iv_prevent_icon).performClick();
		// The avatar dialog's gallery choice starts an ACTION_PICK intent for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries an image content URI, and the screen answers it by starting the
		// crop.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// Only the crop action is checked; the cropped image itself is written by the test.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// 裁剪界面是系统的：它把裁好的图写到给它的文件里
		try (FileOutputStream out = new FileOutputStream(ImageUtils.imageurl)) {
			// A blank 60×60 PNG is written to ImageUtils.imageurl, the file the screen reads the
			// crop from.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The crop result carries no data, so the screen has only the file to upload.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);

		assertTrue(idleUntil(() -> !before.equals(children().getJSONObject(0).getString("avatarUrl"))));
		JSONObject child = children().getJSONObject(0);
		assertEquals(childId, child.getIntValue("childId"));
		// Uploaded files are served under the backend's files/ path.
		assertTrue(child.getString("avatarUrl").startsWith(AppTestSupport.BACKEND.baseUrl() + "files/"));
	}

	private static BadyInfoDetailUI detail(int childId) {
		// Opens the detail screen for one child by its childId extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadyInfoDetailUI.class).putExtra("childId", childId);
		BadyInfoDetailUI ui = Robolectric.buildActivity(BadyInfoDetailUI.class, intent).setup().get();
		// The screen is returned only once ll_bady_info_success is visible, so callers can read
		// its fields at once.
		assertTrue(idleUntil(() -> ui.findViewById(R.id.ll_bady_info_success).getVisibility() == View.VISIBLE));
		return ui;
	}

	/** 点城市一栏，选城市页带回深圳 */
	private static void chooseCity(Activity ui, int cityField) {
		// Clicks the field and checks that the city chooser was started for a result. The chooser
		// is then answered with RESULT_OK, city_id 440300 and bar_city 深圳.
		ui.findViewById(cityField).performClick();
		ShadowActivity.IntentForResult city = shadowOf(ui).getNextStartedActivityForResult();
		assertEquals("com.syvivio.emb.citylist.CityChooseActivity", city.intent.getComponent().getClassName());
		shadowOf(ui).receiveResult(city.intent, Activity.RESULT_OK,
				new Intent().putExtra("city_id", "440300").putExtra("bar_city", "深圳"));
	}

	private static int addChild(String name) {
		// Adds an unbound child straight through the API with a fixed birthday, sex and city.
		ResultCode added = AppTestSupport.send(UrlsParams.CHILD_ADDCHILD,
				"{\"nickName\":\"" + name + "\",\"birthDay\":\"2024-03-01\",\"sex\":\"1\",\"cityId\":440300}");
		// The reply data is turned into JSON text and parsed again to read childId.
		return JSON.parseObject(JsonUtils.tojson(added.getData())).getIntValue("childId");
	}

	private static JSONArray children() {
		// Fetches the user's child list with an empty request body and parses it as an array, so
		// entries read as JSONObjects.
		return JSON.parseArray(JsonUtils.tojson(AppTestSupport.send(UrlsParams.USER_GET_CHILD_LIST, "{}").getData()));
	}

	/** 条码的预览帧：白底黑条，640×480 */
	private static byte[] frame(String code, int width, int height) throws Exception {
		// Encodes the code as CODE_128 bars 80 pixels narrower than the frame and a third of its
		// height; for 640×480 that is 560×160.
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width - 80, height / 3);
		// NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size each:
		// for 640×480, 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// A luma value of 0xff makes the whole picture white.
		java.util.Arrays.fill(nv21, 0, width * height, (byte) 0xff);
		// A chroma value of 0x80 is neutral, so the frame stays grey-scale.
		java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					// Each set module becomes a black luma pixel, moved down by a third of the
					// height and right by 40, which centres the 560-wide bars. In a 640×480 frame,
					// the bars fill rows 160 to 319 and columns 40 to 599.
					nv21[(y + height / 3) * width + x + 40] = 0;
				}
			}
		}
		return nv21;
	}
}
