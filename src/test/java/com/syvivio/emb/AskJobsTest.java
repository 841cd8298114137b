/*
 * Exercises the ask screens under Robolectric against the shared Backend, with a fresh user logged
 * in before each test. It covers the ask home list, hot questions, the mom forum with posting, my
 * questions, doctors and question details. Data is mostly seeded with AppTestSupport.send on the
 * app's own request paths; the activity is then built and the helpers wait for its list. rows
 * waits for a PullToRefreshListView's first load, and data unwraps the HeaderViewListAdapter so
 * indexes count only data rows. pullUp and openList drive load-more with real touch events.
 * BACKEND.down switches the Backend off and on to reach failure and retry paths, and answered
 * watches Volley's queue to wait for like requests.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelderen.server.domain.vo.community.IssueReplyVO;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.core.Page;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvivio.emb.base.tab.ask.AskAskMaActivity;
import com.syvivio.emb.base.tab.ask.AskAskdocActivity;
import com.syvivio.emb.base.tab.ask.AskHotActivity;
import com.syvivio.emb.base.tab.ask.AskMineActivity;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.base.tab.ask.DoctorActivity;
import com.syvivio.emb.base.tab.ask.DoctorReplyDetailUI;
import com.syvivio.emb.base.tab.ask.ViewPagerActivity;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.network.VolleyTools;
import com.syvivio.emb.tools.multiphotopicker.view.PublishActivity;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 问问：分区、热门问题、妈妈说与发帖、我的问题、问医生、问题详情，经真实界面对后端替身（issue 13）。
 */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {

	static {
		// 后端替身先于应用类启动，UrlsParams 才会读到它的地址
		AppTestSupport.BACKEND.baseUrl();
	}

	@Before
	public void logIn() {
		// Each test gets a newly registered user, so "my" lists start empty.
		AppTestSupport.loggedIn();
	}

	@Test
	public void askTabLoadsSectionsAndOpensThem() {
		// 我在妈妈说的提问有另一位用户的一条新回复
		String me = CacheUtils.getString(RuntimeEnvironment.getApplication(), "userToken");
		IssueVO mine = posted("{\"title\":\"打完疫苗能洗澡吗\"}");
		// A second user replies, so the first user's question has one new reply.
		AppTestSupport.loggedIn();
		AppTestSupport.send(UrlsParams.USER_ASK_REPLY_ISSUE, "{\"issueId\":" + mine.getArticleId() + ",\"replyContent\":\"第二天再洗\"}");
		CacheUtils.setString(RuntimeEnvironment.getApplication(), "userToken", me);
		// The position extra is the string "1", and the ask home list is found below.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainUI.class).putExtra("position", "1");
		MainUI main = Robolectric.buildActivity(MainUI.class, start).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.lv_ask_home);
		// Three section rows.
		assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// 妈妈说一行带新回复的角标；这一行再用来显示没有新回复的热门问题时不带角标
		View badged = list.getAdapter().getView(2, null, list);
		assertEquals("1", ((TextView) badged.findViewById(R.id.tv_red_point)).getText().toString());
		assertEquals(View.VISIBLE, badged.findViewById(R.id.tv_red_point).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(0, badged, list).findViewById(R.id.tv_red_point).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent hot = AppTestSupport.startedActivity(AskHotActivity.class);
		assertNotNull(hot);
		// The hot row opens AskHotActivity with modelType "100".
		assertEquals("100", hot.getStringExtra("modelType"));
	}

	@Test
	public void hotQuestionsListAndLike() {
		// section builds the Intent with the modelType and modelName extras that these screens are
		// opened with.
		AskHotActivity hot = Robolectric.buildActivity(AskHotActivity.class, section(AskHotActivity.class, "100", "热门问题")).setup().get();
		ListView list = rows(hot, R.id.lv_question_home_hot2);
		// The first hot question's id, used to read isLike back from the Backend after each tap.
		final Long id = ((IssueVO) data(list).getItem(0)).getArticleId();
		View row = data(list).getView(0, null, list);
		final TextView likes = (TextView) row.findViewById(R.id.item_tv_total1);
		// The like count comes from the row's text. A like must raise it by one and an unlike must
		// bring it back.
		final int before = Integer.parseInt(likes.getText().toString());
		row.findViewById(R.id.ll_question_like).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> likes.getText().toString().equals("" + (before + 1))));
		// After a like, the Backend reports isLike 1; after the unlike below, it reports 2.
		assertEquals(Integer.valueOf(1), hotIssue(id).getIsLike());
		row.findViewById(R.id.ll_question_unLike).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> likes.getText().toString().equals("" + before)));
		assertEquals(Integer.valueOf(2), hotIssue(id).getIsLike());
	}

	@Test
	public void listsLoadMoreAndRetryFromFirstPage() {
		// 10 more posts give each list more than one page, so load more must add rows.
		for (int i = 0; i < 10; i++) {
			AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE, "{\"title\":\"第" + i + "个问题\",\"issueDetails\":\"内容\"}");
		}
		// The same load-more and retry steps run on three screens.
		for (Class<? extends Activity> screen : Arrays.asList(AskHotActivity.class, AskAskMaActivity.class, AskAskdocActivity.class)) {
			Activity activity = openList(screen, section(screen, "100", "问问"));
			final ListView list = rows(activity, R.id.lv_question_home_hot2);
			// The first item is kept as JSON so the item shown after the retry can be compared by
			// value.
			final String first = JsonUtils.tojson(data(list).getItem(0));
			final int count = list.getCount();
			pullUp(activity);
			assertTrue(screen.getSimpleName(), AppTestSupport.idleUntil(() -> list.getCount() > count));
			// 断网时加载更多失败，重试从第一页起
			AppTestSupport.BACKEND.down(true);
			// With the Backend down, the load-more pull fails and the retry view appears.
			pullUp(activity);
			View retry = activity.findViewById(R.id.tv_home_refresh2);
			assertTrue(AppTestSupport.idleUntil(retry::isShown));
			AppTestSupport.BACKEND.down(false);
			retry.performClick();
			// After the retry, the first item matches the original first item, so loading
			// restarted at page 1 rather than at the failed page.
			assertTrue(screen.getSimpleName(), AppTestSupport.idleUntil(() -> list.isShown() && first.equals(JsonUtils.tojson(data(list).getItem(0)))));
		}
	}

	@Test
	public void likeAndUnlikeTapAgainAfterAFailure() {
		// A new question with no likes, which tapAgainAfterFailures needs.
		IssueVO issue = posted("{\"title\":\"打针后能吃奶吗\"}");
		AskHotActivity hot = Robolectric.buildActivity(AskHotActivity.class, section(AskHotActivity.class, "100", "热门问题")).setup().get();
		// The same sequence runs on the hot, forum and my-questions rows and on the detail screen,
		// each with its own button and count ids.
		tapAgainAfterFailures(row(rows(hot, R.id.lv_question_home_hot2), issue), R.id.ll_question_like, R.id.ll_question_unLike, R.id.item_tv_total1, issue);
		AskAskMaActivity forum = Robolectric.buildActivity(AskAskMaActivity.class, section(AskAskMaActivity.class, "2", "妈妈说")).setup().get();
		tapAgainAfterFailures(row(rows(forum, R.id.lv_question_home_hot2), issue), R.id.ll_askdoc_like, R.id.ll_askdoc_unLike, R.id.item_tv_like, issue);
		AskMineActivity mine = Robolectric.buildActivity(AskMineActivity.class).setup().get();
		tapAgainAfterFailures(row(rows(mine, R.id.lv_question_home_hot2), issue), R.id.ll_askdoc_mine_like, R.id.ll_askdoc_mine_unLike, R.id.item_tv_mine_like, issue);
		CommunityDetailUI detail = Robolectric.buildActivity(CommunityDetailUI.class, detailOf(CommunityDetailUI.class, issue)).setup().get();
		final ListView replies = ((PullToRefreshListView) detail.findViewById(R.id.lv_community_detail)).getRefreshableView();
		// The detail screen's buttons are only tapped once its reply list has loaded.
		assertTrue(AppTestSupport.idleUntil(() -> replies.getAdapter() != null));
		tapAgainAfterFailures(detail.getWindow().getDecorView(), R.id.ll_detail_like, R.id.ll_detail_unLike, R.id.detail_like_total, issue);
	}

	@Test
	public void momForumListsAndPostsWithPhoto() throws Exception {
		// An 8x8 PNG is written to the app's files folder, and its path is handed to Images.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "baby.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Images.path = picture.getAbsolutePath();
		// Registers Images under the authority "media", so media queries the app makes are
		// answered by it.
		Robolectric.buildContentProvider(Images.class).create("media");

		ActivityController<AskAskMaActivity> forum = Robolectric.buildActivity(AskAskMaActivity.class,
				section(AskAskMaActivity.class, "2", "妈妈说")).setup();
		// 界面线程的优先级不被降低
		assertEquals(Thread.NORM_PRIORITY, Thread.currentThread().getPriority());
		final ListView list = rows(forum.get(), R.id.lv_question_home_hot2);
		// The forum's bar button starts PublishActivity. The forum is stopped while publishing and
		// resumed afterwards, and that resume reloads its list.
		forum.get().findViewById(R.id.bar_vaccinate).performClick();
		Intent publish = AppTestSupport.startedActivity(PublishActivity.class);
		forum.pause().stop();

		PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
		((EditText) activity.findViewById(R.id.et_publish_title)).setText("接种后发烧");
		((EditText) activity.findViewById(R.id.et_publish_content)).setText("需要吃退烧药吗");
		// After the add tap, the picture grid holds one entry, which the item click below selects.
		activity.findViewById(R.id.tv_publish_add).performClick();
		GridView images = (GridView) activity.findViewById(R.id.gv_publish_images);
		assertEquals(1, images.getAdapter().getCount());
		images.performItemClick(null, 0, 0);
		activity.findViewById(R.id.bar_vaccinate).performClick();
		// A successful post finishes PublishActivity.
		assertTrue(AppTestSupport.idleUntil(activity::isFinishing));

		forum.restart().start().resume();
		// The new post is first in the list and carries one picture.
		assertTrue(AppTestSupport.idleUntil(() -> "接种后发烧".equals(((IssueVO) data(list).getItem(0)).getTitle())));
		assertEquals(1, ((IssueVO) data(list).getItem(0)).getPicUrl().size());
	}

	@Test
	public void myQuestionsListOwnIssues() {
		// Only this user's question is listed, so count 1 shows that other users' questions are
		// left out.
		AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE, "{\"title\":\"我的第一个问题\",\"issueDetails\":\"内容\"}");
		AskMineActivity mine = Robolectric.buildActivity(AskMineActivity.class).setup().get();
		ListView list = rows(mine, R.id.lv_question_home_hot2);
		assertEquals(1, data(list).getCount());
		assertEquals("我的第一个问题", ((IssueVO) data(list).getItem(0)).getTitle());
	}

	@Test
	public void myQuestionsLoadMore() {
		// 11 posts make a first page of 10 and a second page of 1.
		for (int i = 0; i < 11; i++) {
			AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE, "{\"title\":\"我的问题" + i + "\",\"issueDetails\":\"内容\"}");
		}
		// openList holds back the rest of the lifecycle until the slow-load hint has fired.
		AskMineActivity mine = openList(AskMineActivity.class, new Intent(RuntimeEnvironment.getApplication(), AskMineActivity.class));
		final ListView list = rows(mine, R.id.lv_question_home_hot2);
		final PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.lv_question_home_hot2);
		// 断网时第二页没加载到，恢复后再拉仍是第二页
		AppTestSupport.BACKEND.down(true);
		pullUp(mine);
		assertTrue(AppTestSupport.idleUntil(() -> !pull.isRefreshing()));
		AppTestSupport.BACKEND.down(false);
		pullUp(mine);
		// After recovery, the next pull still loads the second page, for 11 rows, so the failed
		// attempt was not counted as a loaded page.
		assertTrue(AppTestSupport.idleUntil(() -> !pull.isRefreshing() && data(list).getCount() == 11));
		// 已到最后一页，再拉也结束加载
		pullUp(mine);
		assertTrue(AppTestSupport.idleUntil(() -> !pull.isRefreshing()));
	}

	@Test
	public void doctorsListDetailAndAsk() {
		AskAskdocActivity doctors = Robolectric.buildActivity(AskAskdocActivity.class, section(AskAskdocActivity.class, "1", "问医生")).setup().get();
		ListView list = rows(doctors, R.id.lv_question_home_hot2);
		// 王医生有两个科室；没有科室的陈医生用他的行时，不留下第二个科室
		View row = data(list).getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_hot_tab2).getVisibility());
		assertEquals(View.GONE, data(list).getView(3, row, list).findViewById(R.id.tv_hot_tab2).getVisibility());
		// List position 1 opens the first doctor's DoctorActivity.
		list.performItemClick(null, 1, 0);
		DoctorActivity first = Robolectric.buildActivity(DoctorActivity.class, AppTestSupport.startedActivity(DoctorActivity.class)).setup().get();
		final ListView firstIssues = rows(first, R.id.lv_comment);
		assertEquals("儿童预防接种", ((TextView) first.findViewById(R.id.tv_doctordetail_desc)).getText().toString());
		// The last entry of the doctor's question list.
		assertEquals("发热能接种吗", ((IssueVO) data(firstIssues).getItem(data(firstIssues).getCount() - 1)).getTitle());
		// 它有张医生的回答，带医生的标志
		int last = data(firstIssues).getCount() - 1;
		// The ListView position is the data index plus 2, for the two header views ahead of the
		// data rows.
		firstIssues.performItemClick(data(firstIssues).getView(last, null, firstIssues), last + 2, 0);
		DoctorReplyDetailUI answers = AppTestSupport.next(DoctorReplyDetailUI.class);
		final ListView replies = ((PullToRefreshListView) answers.findViewById(R.id.lv_community_detail)).getRefreshableView();
		assertTrue(AppTestSupport.idleUntil(() -> replies.getAdapter() != null && data(replies).getCount() > 0));
		// The doctor's reply row shows iv_askdoc_iv2 as the doctor mark.
		assertEquals(View.VISIBLE, data(replies).getView(0, null, replies).findViewById(R.id.iv_askdoc_iv2).getVisibility());

		// 刘医生还没有人问：他自己的介绍（不是缓存里张医生的）与空的提示；再次打开时先显示缓存
		ActivityController<DoctorActivity> detail = null;
		// Opens the same doctor twice. The second time, values cached from the first load are
		// shown first.
		for (int open = 0; open < 2; open++) {
			list.performItemClick(null, 2, 0);
			// Only create runs here, so the description can be checked before the doctor's answer
			// arrives: it must not still show the previous doctor's text.
			detail = Robolectric.buildActivity(DoctorActivity.class, AppTestSupport.startedActivity(DoctorActivity.class)).create();
			final TextView desc = (TextView) detail.get().findViewById(R.id.tv_doctordetail_desc);
			assertNotEquals("儿童预防接种", desc.getText().toString());
			detail.start().postCreate(null).resume().visible();
			final View empty = detail.get().findViewById(R.id.ll_askdoc_empty2);
			// Once loaded, the screen shows this doctor's own description together with the empty
			// hint.
			assertTrue(AppTestSupport.idleUntil(() -> "新生儿保健".equals(desc.getText().toString()) && empty.isShown() && desc.isShown()));
		}
		DoctorActivity doctor = detail.get();

		doctor.findViewById(R.id.bar_vaccinate).performClick();
		Intent ask = AppTestSupport.startedActivity(PublishActivity.class);
		detail.pause().stop();
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, ask).setup().get();
		// A post with no content fails with the "发帖失败" toast. With content, the next tap posts and
		// finishes the screen.
		publish.findViewById(R.id.bar_vaccinate).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> "发帖失败".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) publish.findViewById(R.id.et_publish_content)).setText("接种后哭闹正常吗");
		publish.findViewById(R.id.bar_vaccinate).performClick();
		assertTrue(AppTestSupport.idleUntil(publish::isFinishing));

		detail.restart().start().resume();
		final ListView issues = rows(doctor, R.id.lv_comment);
		// Back on the doctor screen, the new question is first.
		assertEquals("接种后哭闹正常吗", ((IssueVO) data(issues).getItem(0)).getIssueDetails());
		View screen = doctor.getWindow().getDecorView();
		// A 480x800 measure and layout give the views real sizes, so isShown reflects the new
		// data.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertTrue(doctor.findViewById(R.id.tv_doctordetail_desc).isShown());
		// The empty hint is hidden now that the doctor has a question.
		assertEquals(View.GONE, doctor.findViewById(R.id.ll_askdoc_empty2).getVisibility());
	}

	@Test
	public void questionDetailRepliesAndPictures() {
		// Posts a question with two pictures and reads it back as IssueVO.
		IssueVO issue = JsonUtils.toObject(JsonUtils.tojson(AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE,
				"{\"title\":\"疹子\",\"issueDetails\":\"看图\",\"picUrl\":[\"a.png\",\"b.png\"],\"miniPicUrl\":[\"a.png\",\"b.png\"]}").getData()),
				IssueVO.class);
		// 第一条回复带图；没有图的回复用它的行时不带它的图
		AppTestSupport.send(UrlsParams.USER_ASK_REPLY_ISSUE, "{\"issueId\":" + issue.getArticleId()
				+ ",\"replyContent\":\"像这样\",\"replyPic\":[\"c.png\"],\"miniReplyPic\":[\"c.png\"]}");
		// Both detail screens run the same checks; DoctorReplyDetailUI is a CommunityDetailUI.
		for (Class<? extends CommunityDetailUI> screen : Arrays.asList(CommunityDetailUI.class, DoctorReplyDetailUI.class)) {
			CommunityDetailUI detail = Robolectric.buildActivity(screen, detailOf(screen, issue)).setup().get();
			final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_community_detail)).getRefreshableView();
			assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null));
			final String text = "多喝水，" + screen.getSimpleName();
			((EditText) detail.findViewById(R.id.et_community_reply)).setText(text);
			// Sends a reply from the screen, which must then show it as the last row.
			detail.findViewById(R.id.tv_community_send).performClick();
			assertTrue(AppTestSupport.idleUntil(() -> data(list).getCount() > 0
					&& text.equals(((IssueReplyVO) data(list).getItem(data(list).getCount() - 1)).getReplyContent())));
			// The reply picture view has a different id on each screen.
			int picture = screen == CommunityDetailUI.class ? R.id.item_iv_replypic : R.id.item_iv_replypic2;
			View row = data(list).getView(0, null, list);
			assertEquals(View.VISIBLE, row.findViewById(picture).getVisibility());
			// The first reply shows its picture. The last reply has none, and reusing the first
			// row's view for it must hide the picture again.
			assertEquals(View.GONE, data(list).getView(data(list).getCount() - 1, row, list).findViewById(picture).getVisibility());
		}
		// 问题里的第二张图打开大图浏览
		CommunityDetailUI detail = Robolectric.buildActivity(CommunityDetailUI.class, detailOf(CommunityDetailUI.class, issue)).setup().get();
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_community_detail)).getRefreshableView();
		assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null));
		// Tapping the question's second picture opens ViewPagerActivity, whose index reads "2/2".
		detail.findViewById(R.id.detail_iv_iv2).performClick();
		Intent pictures = AppTestSupport.startedActivity(ViewPagerActivity.class);
		ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, pictures).setup().get();
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_view_pager_index)).getText().toString());
	}

	/** 用后端的发帖路径发一个问题 */
	private static IssueVO posted(String json) {
		// Returns the posted question as the Backend sent it back, with its id.
		return JsonUtils.toObject(JsonUtils.tojson(AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE, json).getData()), IssueVO.class);
	}

	/** 列表里这个问题的一行 */
	private static View row(ListView list, IssueVO issue) {
		// Finds the question by articleId among the data rows. Fails if the question is not on the
		// loaded page.
		for (int i = 0; i < data(list).getCount(); i++) {
			if (issue.getArticleId().equals(((IssueVO) data(list).getItem(i)).getArticleId())) {
				return data(list).getView(i, null, list);
			}
		}
		throw new AssertionError("no row for " + issue.getTitle());
	}

	/**
	 * 别处已点了赞，这里点赞失败；别处取消后，这里再点就赞上了。取消赞也一样。问题原本没有赞。
	 */
	private static void tapAgainAfterFailures(View screen, int like, int unlike, int total, IssueVO issue) {
		// The request body used for likes and cancels made outside the screen.
		String id = "{\"issueId\":" + issue.getArticleId() + "}";
		TextView count = (TextView) screen.findViewById(total);
		// A like made elsewhere makes the screen's like tap fail. After a cancel elsewhere, the
		// next tap succeeds and the count reads "1". The unlike half mirrors this and ends at "0".
		AppTestSupport.send(UrlsParams.USER_LOOK_LIKE_ARTICAL, id);
		answered(screen.findViewById(like));
		AppTestSupport.send(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL, id);
		answered(screen.findViewById(like));
		assertEquals("1", count.getText().toString());
		AppTestSupport.send(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL, id);
		answered(screen.findViewById(unlike));
		AppTestSupport.send(UrlsParams.USER_LOOK_LIKE_ARTICAL, id);
		answered(screen.findViewById(unlike));
		assertEquals("0", count.getText().toString());
	}

	/** 点一下，等到它发出的赞或取消赞有了回答 */
	private static void answered(View button) {
		final AtomicBoolean done = new AtomicBoolean();
		// compareAndSet(false, …) latches: only a finished like or cancel-like request sets done,
		// and once it is true, other requests cannot clear it.
		RequestQueue.RequestFinishedListener<Object> like = request -> done.compareAndSet(false,
				request.getUrl().equals(UrlsParams.USER_LOOK_LIKE_ARTICAL) || request.getUrl().equals(UrlsParams.USER_LOOK_CANCE_LIKE_ARTICAL));
		RequestQueue queue = VolleyTools.getInstance(RuntimeEnvironment.getApplication()).getQueue();
		// Added before the click so the request cannot finish unseen. Removed afterwards so
		// listeners do not pile up across calls.
		queue.addRequestFinishedListener(like);
		button.performClick();
		assertTrue("no answer to a tap", AppTestSupport.idleUntil(done::get));
		queue.removeRequestFinishedListener(like);
	}

	private static Intent section(Class<?> screen, String type, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("modelType", type).putExtra("modelName", name);
	}

	private static Intent detailOf(Class<?> screen, IssueVO issue) {
		Bundle bundle = new Bundle();
		// The IssueVO goes in as a Serializable inside a Bundle under "bundle", and the detail
		// screens read it from there.
		bundle.putSerializable("issueVO", issue);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
	}

	/** 下拉刷新列表，等到有了条目 */
	private static ListView rows(Activity activity, int id) {
		final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// Waits for the adapter and at least one data row.
		assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && data(list).getCount() > 0));
		return list;
	}

	/** 打开列表界面，等过加载慢的提示（3 秒后）再显示，免得提示盖住已处理的首页 */
	private static <T extends Activity> T openList(Class<T> screen, Intent intent) {
		// Only create runs at first. The wait below is wall-clock time while the looper is idled,
		// and the other lifecycle steps follow after it.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
		final long hinted = System.currentTimeMillis() + 4000;
		assertTrue(AppTestSupport.idleUntil(() -> System.currentTimeMillis() > hinted));
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** 把列表滚到底，向上拉过底部的加载视图后松手：加载下一页 */
	private static void pullUp(Activity activity) {
		final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_question_home_hot2);
		// 上一次加载后列表滚回原处
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(AppTestSupport.idleUntil(pull::isShown));
		View screen = activity.getWindow().getDecorView();
		// The selection near the end only takes effect through layout, so each pass measures and
		// lays out the whole window at 480x800.
		for (int i = 0; i < 2; i++) {
			pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 2);
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
		}
		long now = SystemClock.uptimeMillis();
		// Touch down at y 400, two moves to 380, then a jump to 0 and a release there: a 400 px
		// upward drag past the footer. All events share one timestamp.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380},
				{MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 240, e[1], 0));
		}
		// The list must be refreshing right after the release.
		assertTrue(pull.isRefreshing());
	}

	/** 列表自己的适配器（不含下拉刷新和医生的头） */
	private static ListAdapter data(ListView list) {
		// Needs the ListView to wrap its adapter for header and footer views. The wrapped
		// adapter's indexes start at the first data row.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static IssueVO hotIssue(Long id) {
		// A page size of 100 brings every hot question back on one page.
		Object data = AppTestSupport.send(UrlsParams.USER_ASK_HOTISSUE_GET_LIST, "{\"currentPage\":1,\"pageSize\":100}").getData();
		// A TypeToken keeps Page's generic item type, so the items are parsed as IssueVO.
		Page<IssueVO> page = new Gson().fromJson(JsonUtils.tojson(data), new TypeToken<Page<IssueVO>>() {
		}.getType());
		for (IssueVO issue : page.getObjList()) {
			if (id.equals(issue.getArticleId())) {
				return issue;
			}
		}
		throw new AssertionError("no issue " + id);
	}

	/** 手机的媒体库：一张图片 */
	public static class Images extends ContentProvider {
		/**
		 * Set by the test before the provider is created, and read at query time.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// One row of three values, matching a three-column projection in order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"1", path, "Camera"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
