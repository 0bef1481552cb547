/*
 * Robolectric tests for the home screen's recommend feed and thread tabs, run against the stub
 * server. openHome builds HomeActivity and waits for the first recommended threads. pullUp calls
 * the refresh view's footer callback and then advances the main looper so its posted work runs.
 * addThreads appends old threads to ForumServer.db before the screen loads, which makes the page
 * counts and totals predictable. The tests read the activity's lists, page counters and hasMore
 * flag, and check the intents that taps start.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.stub.server.ForumServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home: the recommend feed (slides, hot ticker, hot navigation, paging) and the thread tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** Adds n old threads to board fid (recommended or not), below the seed threads in every order. */
	static void addThreads(int n, int fid, int recommend) throws Exception {
		// Timestamps are in seconds; 400000 seconds back, minus i, keeps every added thread older
		// than the seed threads and each one older than the one before. In a dateline or lastpost
		// order they therefore come last, with 旧帖11 at the very end.
		long old = System.currentTimeMillis() / 1000 - 400000;
		for (int i = 0; i < n; i++) {
			// The tids start at 100 to stay clear of the seeded ids.
			ForumServer.db.getJSONArray("threads").put(new JSONObject().put("tid", 100 + i).put("fid", fid)
					.put("typeid", 0).put("authorid", 1).put("subject", "旧帖" + i).put("dateline", old - i)
					.put("lastpost", old - i).put("views", 1).put("digest", 0).put("sticky", 0)
					.put("recommend", recommend).put("thumb", "").put("description", ""));
		}
	}

	static HomeActivity openHome() throws Exception {
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil("the home feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The feed arrives asynchronously; a non-empty list means the first page has been
				// applied.
				return !home.recommendThreads.isEmpty();
			}
		});
		return home;
	}

	static void pullUp(HomeActivity home) {
		home.onFooterRefresh(home.refreshView);
		// Two seconds on the main looper's clock runs the work that onFooterRefresh posts, before
		// the test starts polling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void recommendFeedPagesThroughTheRecommendedThreads() throws Exception {
		addThreads(12, 10, 1);
		final HomeActivity home = openHome();
		// Twelve added plus three seeded recommended threads give a total of 15, of which the
		// first page shows 10, so more can load.
		assertEquals(10, home.recommendThreads.size());
		assertEquals(15, home.recommendTotal);
		assertTrue(home.refreshView.hasMore);
		assertTrue(AppTestSupport.shownText(home).contains("在王五造型做的烫发，分享一下体验"));

		pullUp(home);
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.recommendThreads.size() == 15;
			}
		});
		// recommendPage is zero-based, so 1 means the second page, which brought rows 11 to 15.
		assertEquals(1, home.recommendPage);
		assertFalse(home.refreshView.hasMore);
		// Index 14 is the last row, the oldest added thread.
		assertEquals("旧帖11", home.recommendThreads.get(14).getTitle());
	}

	@Test
	public void signedInFeedShowsTheUnreadBadge() throws Exception {
		// The uid is set before the screen is built, so the first feed request already carries it.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("2");
		HomeActivity home = openHome();
		// The feed was asked with the viewer's (encrypted) uid, so it carries the unread count.
		assertEquals(View.VISIBLE, home.mTvNewsCount.getVisibility());
		assertTrue(Integer.parseInt(home.mTvNewsCount.getText().toString()) > 0);
	}

	@Test
	public void slideTapOpensItsThread() throws Exception {
		HomeActivity home = openHome();
		// The stub server seeds two slides; pager child 0 is the first and opens thread 1.
		assertEquals(2, home.sliderList.size());
		ViewPager pager = (ViewPager) home.slideShowView.findViewById(R.id.layout_slideshow_viewPager);
		pager.getChildAt(0).performClick();
		assertEquals("1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void hotNavigationTilesOpenTheirScreens() throws Exception {
		HomeActivity home = openHome();
		GridView grid = (GridView) home.findViewById(R.id.gv_home_header_hot_navigation);
		// The grid shows four tiles; their order decides which screen each position opens.
		assertEquals(4, grid.getAdapter().getCount());

		grid.getAdapter().getView(0, null, grid).performClick();
		Intent section = waitForStarted(SectionActivity.class);
		assertEquals("10", ((ForumGroup2) section.getSerializableExtra("hotNavigationInfo")).getId());

		grid.getAdapter().getView(1, null, grid).performClick();
		Intent mall = waitForStarted(ShopListActivity.class);
		ForumGroup2 mallInfo = (ForumGroup2) mall.getSerializableExtra("hotNavigationInfo");
		assertEquals("1", mallInfo.getId());
		// The mall tile passes its whole group, with both of its forums, to the shop list.
		assertEquals(2, mallInfo.getForums().size());

		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals("1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		grid.getAdapter().getView(3, null, grid).performClick();
		waitForStarted(FunctionActivity.class);
	}

	@Test
	public void hotTickerRotatesAndOpensTheShownItem() throws Exception {
		// The added url item goes after the seeded hot items, so it appears only after the ticker
		// has rotated.
		ForumServer.db.getJSONArray("hot").put(new JSONObject().put("type", "url")
				.put("id", "http://www.forum.example/about.html").put("title", "关于本站").put("intro", "新"));
		HomeActivity home = openHome();
		TextView shown = (TextView) ((android.widget.TextSwitcher) home.findViewById(R.id.atv_home_header_hot_recommend))
				.getCurrentView();
		assertTrue(shown.getText().toString().contains("新剪的短发，大家看看怎么样"));
		home.findViewById(R.id.ll_home_header_hot_recommend_bg).performClick();
		assertEquals("1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		// Every three seconds the next item shows; a tap opens the one on screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		home.findViewById(R.id.atv_home_header_hot_recommend).performClick();
		Intent web = waitForStarted(WebViewActivity.class);
		assertEquals("http://www.forum.example/about.html", web.getStringExtra("pushMessage"));
	}

	@Test
	public void threadTabsListRefreshAndLoadMore() throws Exception {
		// Twelve plain threads are added to board 10, with recommend 0, so they feed the latest
		// tab and not the recommend feed.
		addThreads(12, 10, 0);
		final HomeActivity home = openHome();

		home.findViewById(R.id.ll_home_child_latest).performClick();
		waitUntil("the latest tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.latestThreads.size() == 10;
			}
		});
		assertEquals("周末免费剪发体验活动", home.latestThreads.get(0).getTitle());
		// The seeded newest thread leads the latest tab, and 18 rows in all (12 added plus the
		// seeded ones) leave more after the first 10.
		assertTrue(home.refreshView.hasMore);
		pullUp(home);
		waitUntil("the latest tab's second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.latestThreads.size() == 18;
			}
		});
		assertFalse(home.refreshView.hasMore);
		// Pull to refresh starts again from the first page.
		home.onHeaderRefresh(home.refreshView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the refreshed latest tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.latestThreads.size() == 10;
			}
		});

		home.findViewById(R.id.iv_home_child_hot).performClick();
		waitUntil("the hot tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.hotThreads.size() == 10;
			}
		});
		assertEquals("【王五造型】本店作品展示", home.hotThreads.get(0).getTitle());
		// Back to a cached tab: its own count and total decide whether more can load.
		home.findViewById(R.id.ll_home_child_latest).performClick();
		pullUp(home);
		waitUntil("the latest tab loaded in full", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.latestThreads.size() == 18;
			}
		});
		home.findViewById(R.id.ll_home_child_hot).performClick();
		// Latest has just loaded in full, yet hot's own 10 rows are still below its own total, so
		// hasMore is on again for hot.
		assertTrue(home.refreshView.hasMore);

		home.findViewById(R.id.ll_home_child_essence).performClick();
		waitUntil("the essence tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.essenceThreads.size() == 2;
			}
		});
		for (ThreadItem t : home.essenceThreads) {
			// Every row of the essence tab has digest 1.
			assertEquals(1, t.getDigest());
		}
		home.findViewById(R.id.ll_home_child_unused).performClick();
		waitUntil("the second-hand tab", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.unusedThreads.size() == 1;
			}
		});
		assertEquals("九成新吹风机转让", home.unusedThreads.get(0).getTitle());
		home.postListView.performItemClick(null, 0, 0);
		// Row 0 of the second-hand tab is its only thread, tid 5.
		assertEquals("5", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}
}
