/*
 * Drives the article screens under Robolectric against the shared Backend, with a freshly
 * registered user logged in before every test. Each test builds real activities and waits with
 * idleUntil for Volley answers to reach the views. It then checks what the views show, what the
 * Backend holds (read through favorites()) and which Intents the app starts. pull fakes finger
 * gestures on a PullToRefreshListView, so refresh and load-more run through the library's own
 * touch handling. titles, rows and shown read list contents without the header and footer rows.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.emiaobao.emiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelderen.server.domain.vo.community.IssueVO;
import com.pelderen.server.domain.vo.favorite.FavoriteVO;
import com.pelderen.server.domain.vo.look.LookArticleVO;
import com.syvivio.emb.base.tab.ask.CommunityDetailUI;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.widgt.CancelReservationDialog;
import com.syvivio.emb.widgt.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syvivio.emb.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文章的几项工作，从登录后的起点经真实界面对着后端替身：看看标签、文章详情（收藏、分享）、我的收藏、更多推荐。
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	static {
		// Touching BACKEND initialises AppTestSupport before any app class that reads the base
		// URL.
		AppTestSupport.BACKEND.baseUrl();
	}

	@Before
	public void login() {
		// A new phone number for each test, so favorites and other per-user data start empty.
		AppTestSupport.loggedIn();
	}

	@Test
	public void lookTabShowsCategoriesBannersAndArticlesInPages() {
		// The position extra is the string "2", and with it MainUI comes up with the look pager
		// found below.
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class,
				new Intent(RuntimeEnvironment.getApplication(), MainUI.class).putExtra("position", "2")).setup();
		MainUI main = controller.get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_look_pager);
		// Two child pages mean both category pages have been created.
		assertTrue(idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2));
		LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tp_look_indicator)).getChildAt(0);
		assertEquals("疫苗知识", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("育儿护理", ((TextView) tabs.getChildAt(1)).getText().toString());

		View page = pager.getChildAt(0);
		final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_look_listview);
		final ViewPager banner = (ViewPager) page.findViewById(R.id.vp_look2_pager);
		// Waits for both the article answer (two titles) and the banner answer (adapter set).
		// These arrive separately.
		assertTrue(idleUntil(() -> titles(list).size() == 2 && banner.getAdapter() != null));
		assertEquals(Arrays.asList("接种前要注意什么", "一类和二类疫苗"), titles(list));
		// One indicator point for the banner's pictures.
		assertEquals(1, ((LinearLayout) page.findViewById(R.id.look_point_container)).getChildCount());

		// A pull down refreshes and a pull up loads more. Both must start and then end, and the
		// titles stay the same, because there is only one page.
		pull(list, true);
		assertTrue(list.isRefreshing());
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		pull(list, false);
		assertTrue(list.isRefreshing());
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		assertEquals(Arrays.asList("接种前要注意什么", "一类和二类疫苗"), titles(list));

		// The position counts header views, so header count + 1 is the second article. Its title
		// is then checked on the detail screen.
		list.getRefreshableView().performItemClick(null, list.getRefreshableView().getHeaderViewsCount() + 1, 0);
		// next takes the started ArticleDetail Intent and builds that screen.
		final TextView title = (TextView) AppTestSupport.next(ArticleDetail.class).findViewById(R.id.tv_article_title);
		assertEquals("一类和二类疫苗", title.getText().toString());

		// 轮播图自动切换，离开界面后不再切换
		int item = banner.getCurrentItem();
		// idleFor moves the looper clock 4 seconds, enough for the banner's auto-scroll to move at
		// least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(item != banner.getCurrentItem());
		item = banner.getCurrentItem();
		// After destroy, another 7 seconds of looper time must leave the item unchanged. This
		// shows the scroll callbacks no longer run once the screen is gone.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(item, banner.getCurrentItem());
	}

	@Test
	public void articleDetailShowsAddsToFavoritesAndShares() {
		// The id is put as a long; open() sets the component on this Intent.
		final ArticleDetail detail = open(ArticleDetail.class, new Intent().putExtra("articleId", 1L));
		final TextView title = (TextView) detail.findViewById(R.id.tv_article_title);
		assertTrue(idleUntil(() -> "接种前要注意什么".equals(title.getText().toString())));
		// The body reaches the WebView through loadDataWithBaseURL, and Robolectric keeps the last
		// such call.
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_article_wv))
				.getLastLoadDataWithBaseURL().data.contains("接种前请保持宝宝健康"));

		favorite(detail);
		// The Backend now lists exactly this one favorite for the new user.
		assertEquals(1, favorites().size());

		detail.findViewById(R.id.iv_article_share).performClick();
		final List<Intent> shared = new ArrayList<Intent>();
		// Sharing starts an ACTION_CHOOSER Intent from the detail screen. The real share Intent is
		// wrapped in its EXTRA_INTENT. Any other started Intents are taken and dropped.
		assertTrue(idleUntil(() -> {
			Intent i = shadowOf(detail).getNextStartedActivity();
			if (i != null && Intent.ACTION_CHOOSER.equals(i.getAction())) {
				shared.add((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT));
			}
			return !shared.isEmpty();
		}));
		String text = shared.get(0).getStringExtra(Intent.EXTRA_TEXT);
		// Expected text: the title, a newline, the summary line, a newline and so on, ending in
		// the article link with articleId=1.
		assertTrue(text, text.startsWith("接种前要注意什么\n接种前的准备\n") && text.endsWith("articleId=1"));
	}

	@Test
	public void myCollectListsFavoritesAndDeletesOne() {
		// Three favorites are added through the detail screen, for articles 1, 2 and 3.
		favorite(open(ArticleDetail.class, new Intent().putExtra("articleId", 1L)));
		favorite(open(ArticleDetail.class, new Intent().putExtra("articleId", 2L)));
		favorite(open(ArticleDetail.class, new Intent().putExtra("articleId", 3L)));

		ActivityController<MyCollectUI> controller = Robolectric.buildActivity(MyCollectUI.class).setup();
		final PullToRefreshListView list = (PullToRefreshListView) controller.get().findViewById(R.id.cl_collect_data);
		final ListView lv = list.getRefreshableView();
		assertTrue(idleUntil(() -> rows(lv) == 3));
		// Position 1 is the first data row after the one header. Rows run newest first: article 3,
		// then 2, then 1, as the later id checks show.
		assertEquals("宝宝发热怎么办", ((FavoriteVO) lv.getAdapter().getItem(1)).getLookArticleVO().getArticleTitle());
		// 只有一页：上拉提示已是最后一页
		pull(list, false);
		assertTrue(idleUntil(() -> "已经到最后一页了".equals(ShadowToast.getTextOfLatestToast())));

		// 长按第一条，确认删除
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		((CancelReservationDialog) ShadowDialog.getLatestDialog()).getConfirmView().performClick();
		assertTrue(idleUntil(() -> favorites().size() == 2));
		assertEquals(2, rows(lv));
		// Article 3 is gone, so article 2 is now the first row.
		assertEquals(Long.valueOf(2), ((FavoriteVO) lv.getAdapter().getItem(1)).getLookArticleVO().getArticleId());

		// 打开一篇看看就回来：还是两条；在详情里取消收藏再回来：少了它
		for (int unfavorite = 0; unfavorite < 2; unfavorite++) {
			// Opens the detail screen of the first row, article 2.
			lv.performItemClick(null, 1, 0);
			final View collected = AppTestSupport.open(AppTestSupport.startedActivity(ArticleDetail.class)).findViewById(R.id.iv_article_collect);
			// Stopping the list screen here and restarting it below is the same lifecycle as
			// leaving and coming back, which is when the list must match the Backend.
			controller.pause().stop();
			// The collected icon shows once the detail screen knows the article is a favorite.
			assertTrue(idleUntil(() -> collected.getVisibility() == View.VISIBLE));
			if (unfavorite == 1) {
				collected.performClick();
				assertTrue(idleUntil(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast())));
				assertEquals(1, favorites().size());
			}
			controller.restart().start().resume();
			// Rows after returning: 2 after only viewing, 1 after removing the favorite in the
			// detail screen.
			assertEquals(2 - unfavorite, rows(lv));
		}
		assertEquals(Long.valueOf(1), ((FavoriteVO) lv.getAdapter().getItem(1)).getLookArticleVO().getArticleId());
	}

	@Test
	public void moreRecommendedListsArticlesAndQuestions() {
		// The type extra "1" lists articles; type "2" below lists questions.
		MoreRecommendUI articles = open(MoreRecommendUI.class,
				new Intent().putExtra("id", 1L).putExtra("type", "1").putExtra("label", "推荐阅读"));
		final PullToRefreshListView list = (PullToRefreshListView) articles.findViewById(R.id.lv_more_data);
		assertTrue(idleUntil(() -> titles(list).size() == 3));
		// 同一行先后显示没有标签、一个标签、“自费”在前的两个标签的文章：“自费”不显示，另一个标签显示
		ListView rows = list.getRefreshableView();
		// Adapter positions here include the header views, so data row k is at first + k.
		int first = rows.getHeaderViewsCount();
		// The third row is built with no view to reuse, and that view is then reused for the
		// others. This checks that visibility is reset when a row view is recycled.
		View row = rows.getAdapter().getView(first + 2, null, rows);
		// The third article has no labels, so the label container is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.ll_more_display).getVisibility());
		row = rows.getAdapter().getView(first, row, rows);
		// The first article has one label: the container is shown and the second label is hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_more_display).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_more_cost2).getVisibility());
		// The second article has two labels with "自费" first. The first label view is hidden and
		// the second one shows "疫苗".
		row = rows.getAdapter().getView(first + 1, row, rows);
		assertEquals(View.GONE, row.findViewById(R.id.tv_more_cost).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_more_cost2).getVisibility());
		assertEquals("疫苗", ((TextView) row.findViewById(R.id.tv_more_cost2)).getText().toString());
		// Load more on a one-page list must end with the same 3 rows.
		pull(list, false);
		assertTrue(list.isRefreshing());
		assertTrue(idleUntil(() -> !list.isRefreshing()));
		assertEquals(3, titles(list).size());

		// 热门问题共 12 个（种子 2 个，再提 10 个）
		for (int i = 0; i < 10; i++) {
			AppTestSupport.send(UrlsParams.USER_ASK_POST_ISSUE, "{\"title\":\"问题" + i + "\"}");
		}
		MoreRecommendUI questions = open(MoreRecommendUI.class,
				new Intent().putExtra("id", 2L).putExtra("type", "2").putExtra("label", "热门问题"));
		final PullToRefreshListView more = (PullToRefreshListView) questions.findViewById(R.id.lv_more_data);
		final ListView lv = more.getRefreshableView();
		assertTrue(idleUntil(() -> shown(lv) == 10));

		// 上拉显示第二页；加载更多时网络不通，点刷新后再上拉，仍是第二页
		pull(more, false);
		assertTrue(idleUntil(() -> !more.isRefreshing() && shown(lv) == 12));
		// With the Backend down, the load-more pull ends in the error layout.
		AppTestSupport.BACKEND.down(true);
		pull(more, false);
		assertTrue(idleUntil(() -> questions.findViewById(R.id.ll_more_error).getVisibility() == View.VISIBLE));
		AppTestSupport.BACKEND.down(false);
		// Refresh reloads from the first page (10 rows), and the next pull loads the second page
		// again, giving 12.
		questions.findViewById(R.id.tv_more_refresh).performClick();
		assertTrue(idleUntil(() -> more.getVisibility() == View.VISIBLE && shown(lv) == 10));
		pull(more, false);
		assertTrue(idleUntil(() -> !more.isRefreshing() && shown(lv) == 12));
		// Position 1 is the first data row. The started CommunityDetailUI carries its IssueVO as a
		// Serializable inside the "bundle" extra.
		lv.performItemClick(null, 1, 0);
		IssueVO opened = (IssueVO) AppTestSupport.startedActivity(CommunityDetailUI.class).getBundleExtra("bundle").getSerializable("issueVO");
		assertEquals(((IssueVO) lv.getAdapter().getItem(1)).getTitle(), opened.getTitle());
	}

	private static <T extends Activity> T open(Class<T> activity, Intent intent) {
		// setClass sets the component on the caller's Intent, which AppTestSupport.open needs in
		// order to load the class.
		return activity.cast(AppTestSupport.open(intent.setClass(RuntimeEnvironment.getApplication(), activity)));
	}

	/** 文章详情载入后点收藏，等到显示已收藏 */
	private static void favorite(ArticleDetail detail) {
		final TextView title = (TextView) detail.findViewById(R.id.tv_article_title);
		final View collected = detail.findViewById(R.id.iv_article_collect);
		// Waits until the title is filled, so the article's answer has arrived before the favorite
		// tap.
		assertTrue(idleUntil(() -> title.getText().length() > 0));
		// iv_article_normal is the not-yet-favorited icon. After the tap, iv_article_collect must
		// become visible.
		detail.findViewById(R.id.iv_article_normal).performClick();
		assertTrue(idleUntil(() -> collected.getVisibility() == View.VISIBLE));
	}

	/** 后端里当前用户的收藏 */
	private static List<?> favorites() {
		// Reads the first page of up to 10 type-2 favorites. The tests here add at most 3. getData
		// arrives as a Map, and objList holds the items.
		Object data = AppTestSupport.send(UrlsParams.USER_GET_FAVORITE_LIST, "{\"currentPage\":1,\"pageSize\":10,\"type\":2}").getData();
		return (List<?>) ((java.util.Map<?, ?>) data).get("objList");
	}

	/** 列表的条目数（不算头尾） */
	private static int rows(ListView lv) {
		// The ListView's adapter includes header and footer views, so they are subtracted. No
		// adapter yet counts as 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** 列表显示的条目数（不算头尾） */
	private static int shown(ListView lv) {
		// Same count taken from the ListView itself, which works before the adapter is inspected.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** 列表里文章的标题（跳过头尾） */
	private static List<String> titles(PullToRefreshListView list) {
		List<String> titles = new ArrayList<String>();
		Adapter adapter = list.getRefreshableView().getAdapter();
		// Only LookArticleVO items are kept, which skips header and footer entries.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof LookArticleVO) {
				titles.add(((LookArticleVO) adapter.getItem(i)).getArticleTitle());
			}
		}
		return titles;
	}

	/** 画出一帧后用手指慢慢拉动列表：down 为下拉刷新，否则先滑到底再上拉加载更多 */
	private static void pull(PullToRefreshListView list, boolean down) {
		// 100 ms of looper time lets a frame lay out, so the list's width and height are no longer
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Five scrolls of a full list height each reach the end before the pull up.
		for (int i = 0; !down && i < 5; i++) {
			list.getRefreshableView().scrollListBy(list.getHeight());
		}
		// 40 moves of 8 px each give a 320 px drag from the middle, positive for down and negative
		// for up. Moves are 10 ms apart and the release comes at t + 500 ms.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, step = down ? 8 : -8;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			boolean h = list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + step * 40, 0));
	}

}
