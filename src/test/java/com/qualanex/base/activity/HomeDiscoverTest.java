/*
 * Robolectric tests for screens reached from home: the function list, the street, search, the web
 * page and the recommend list. Each runs against the stub server, and some first add rows to
 * ForumServer.db. A test either builds a screen directly or reaches it through home's controls and
 * builds it from the started intent. It then polls with waitUntil until asynchronous loads fill
 * its lists, and checks the intents that taps start. StreetActivity and RecommendActivity run
 * slide threads, so they are held in fields and stopped in @After. later() advances the paused
 * main looper for work that the pull-to-refresh calls post.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.net.model.ForumItem2;
import com.qualanex.stub.server.ForumServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screens reached from home: discover list, street, search, web page and the recommend list. */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoverTest {

	/**
	 * These stay null unless a test built that screen; only the street test and the recommend test
	 * set them.
	 */
	private StreetActivity street;
	private RecommendActivity recommend;

	/** The slide threads tick every four seconds while active; end them with the test. */
	@After
	public void stopSlideThreads() {
		if (street != null) {
			street.active = false;
			street.slideThread.interrupt();
		}
		if (recommend != null) {
			recommend.active = false;
			recommend.slideThread.interrupt();
		}
	}

	@Before
	public void setUp() {
		// Rows added to ForumServer.db in a test are served by this server to the screens the test
		// opens.
		AppTestSupport.startServer();
	}

	static void later() {
		// Moves the main looper's clock forward two seconds, running everything posted within that
		// time, such as work posted by onFooterRefresh or onHeaderRefresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void functionListFromHomeRefreshesPagesAndOpensThreads() throws Exception {
		// Eleven threads in board 13, together with the one the later counts imply is already
		// seeded there, make 12: a first page of 10 and a second page of 2.
		for (int i = 0; i < 11; i++) {
			ForumServer.db.getJSONArray("threads").put(new JSONObject().put("tid", 100 + i).put("fid", 13)
					.put("authorid", 3).put("subject", "往期活动" + i).put("dateline", 1000 + i).put("views", 1)
					.put("digest", 0).put("recommend", 0));
		}
		HomeActivity home = HomeFeedTest.openHome();
		GridView grid = (GridView) home.findViewById(R.id.gv_home_header_hot_navigation);
		// Tile 3 of home's hot navigation grid opens the function list.
		grid.getAdapter().getView(3, null, grid).performClick();
		final FunctionActivity function = Robolectric
				.buildActivity(FunctionActivity.class, waitForStarted(FunctionActivity.class)).setup().get();
		waitUntil("the first page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return function.adapter.getCount() == 10;
			}
		});
		String shown = AppTestSupport.shownText(function);
		assertTrue(shown, shown.contains("周末免费剪发体验活动\n活动\n还有3天结束"));
		assertTrue(shown, shown.contains("往期活动10\n活动\n活动已结束"));

		// The refresh callbacks are called directly in place of a pull gesture, and later() lets
		// their posted work run.
		function.onFooterRefresh(function.refreshView);
		later();
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return function.adapter.getCount() == 12;
			}
		});
		// All loaded: pulling up again loads nothing more.
		function.onFooterRefresh(function.refreshView);
		later();
		// After all 12 rows are loaded, another pull adds nothing and turns hasMore off.
		assertFalse(function.refreshView.hasMore);

		// A header refresh reloads from the first page, so the count falls back from 12 to 10.
		function.onHeaderRefresh(function.refreshView);
		later();
		waitUntil("the refreshed list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return function.adapter.getCount() == 10;
			}
		});
		ListView list = (ListView) function.findViewById(R.id.lv_function_list);
		list.performItemClick(null, 0, 0);
		// Row 0 after the refresh is the seeded activity thread, tid 6.
		assertEquals("6", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void streetShowsSlidesAndForumsAndOpensThem() throws Exception {
		// A street push opens the screen with no extras.
		street = Robolectric.buildActivity(StreetActivity.class, new Intent()).setup().get();
		final ListView list = (ListView) street.findViewById(R.id.lv_street_banner);
		// The list is wrapped in a HeaderViewListAdapter; its row 0 is the header that holds the
		// slide flipper.
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		final ViewFlipper flipper = (ViewFlipper) header.findViewById(R.id.vf_street_focus_photo);
		waitUntil("the street forums and slide", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This count includes the header row, so 3 means the header plus two forums; the
				// slide is one flipper child.
				return list.getAdapter().getCount() == 3 && flipper.getChildCount() == 1;
			}
		});
		assertEquals(View.VISIBLE, header.findViewById(R.id.rl_street_slide).getVisibility());

		// Position 2 counts the header, so it opens the second forum, fid 11, passed as a
		// serialized ForumItem2.
		list.performItemClick(null, 2, 0);
		Intent section = waitForStarted(SectionActivity.class);
		assertEquals("11", ((ForumItem2) section.getSerializableExtra("forumStreetDataId")).getFid());
		flipper.getChildAt(0).performClick();
		assertEquals("3", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	static SearchActivity openSearch(String key) throws Exception {
		HomeActivity home = HomeFeedTest.openHome();
		// The search screen is reached from home's title bar, then built from the started intent.
		home.findViewById(R.id.ll_common_title_search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, waitForStarted(SearchActivity.class))
				.setup().get();
		EditText input = (EditText) search.findViewById(R.id.et_search_input);
		input.setText(key);
		// Firing the IME search action runs the editor-action listener, which starts the search
		// with the typed key.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void searchFindsThreadsUsersAndShops() throws Exception {
		// "王五" matches two threads, one user and one shop in the stub data, as the waits below
		// expect.
		final SearchActivity search = openSearch("王五");
		waitUntil("the threads found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.posts.size() == 2;
			}
		});
		assertTrue(AppTestSupport.shownText(search).contains("在王五造型做的烫发，分享一下体验"));
		((ListView) search.findViewById(R.id.lv_search_posts_message)).performItemClick(null, 0, 0);
		assertEquals("4", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		// Each radio button switches the list type and runs the same key against that type.
		search.findViewById(R.id.rb_search_user).performClick();
		waitUntil("the users found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.users.size() == 1;
			}
		});
		((ListView) search.findViewById(R.id.lv_search_user_message)).performItemClick(null, 0, 0);
		assertEquals("3", waitForStarted(PersonalHomepageActivity.class).getStringExtra("uid"));

		search.findViewById(R.id.rb_search_businesses).performClick();
		waitUntil("the shops found", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.businesses.size() == 1;
			}
		});
		assertTrue(AppTestSupport.shownText(search).contains("王五造型\n商家"));
		((ListView) search.findViewById(R.id.lv_search_businesses_message)).performItemClick(null, 0, 0);
		assertEquals("1", waitForStarted(ShopDetailActivity.class).getStringExtra("shopId"));

		// Switching type shows none of the earlier rows while the new search runs.
		search.findViewById(R.id.rb_search_user).performClick();
		// Right after the switch, the adapter is already empty, before the new search has
		// answered.
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_search_user_message)).getAdapter().getCount());
		search.findViewById(R.id.rb_search_post).performClick();
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_search_posts_message)).getAdapter().getCount());
		waitUntil("both searches answered", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return search.users.size() == 1 && search.posts.size() == 2;
			}
		});
	}

	@Test
	public void searchPagesEachList() throws Exception {
		// Twelve matches of each type for "测试" give one full page of 10 and a second page of 2 in
		// every list.
		for (int i = 0; i < 12; i++) {
			ForumServer.db.getJSONArray("threads").put(new JSONObject().put("tid", 100 + i).put("fid", 10)
					.put("authorid", 1).put("subject", "测试" + i).put("dateline", 1000 + i));
			ForumServer.db.getJSONArray("posts").put(new JSONObject().put("pid", 100 + i).put("tid", 100 + i)
					.put("authorid", 1).put("message", "内容").put("dateline", 1000 + i).put("first", 1));
			ForumServer.db.getJSONArray("users").put(new JSONObject().put("uid", 100 + i).put("username", "测试" + i)
					.put("grouptitle", "会员"));
			ForumServer.db.getJSONArray("shops").put(new JSONObject().put("shopid", 100 + i).put("shopname", "测试" + i)
					.put("umid", 100 + i).put("state", 0));
		}
		final SearchActivity search = openSearch("测试");
		pageThrough(search, R.id.lv_search_posts_message, new Callable<Integer>() {
			@Override
			public Integer call() {
				return search.posts.size();
			}
		});
		search.findViewById(R.id.rb_search_user).performClick();
		pageThrough(search, R.id.lv_search_user_message, new Callable<Integer>() {
			@Override
			public Integer call() {
				return search.users.size();
			}
		});
		search.findViewById(R.id.rb_search_businesses).performClick();
		pageThrough(search, R.id.lv_search_businesses_message, new Callable<Integer>() {
			@Override
			public Integer call() {
				return search.businesses.size();
			}
		});
	}

	/** Waits for a first page of 10, scrolls to its end and waits for the last 2. */
	static void pageThrough(SearchActivity search, int listId, final Callable<Integer> size) throws Exception {
		waitUntil("a first page", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return size.call() == 10;
			}
		});
		ListView list = (ListView) search.findViewById(listId);
		// onScroll with first 0, visible 10 and total 10 puts the last row on screen. The idle
		// scroll state (0) that follows is what asks for the next page.
		search.onScroll(list, 0, 10, 10);
		search.onScrollStateChanged(list, 0);
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return size.call() == 12;
			}
		});
	}

	@Test
	public void emptyKeywordSearchesNothing() throws Exception {
		SearchActivity search = openSearch("   ");
		search.findViewById(R.id.rb_search_user).performClick();
		// A search would first show the loading dialog over the search screen.
		assertTrue(ShadowDialog.getLatestDialog().getOwnerActivity() != search);
		// Both page counters stay 0, so neither the post nor the user list has requested a page.
		assertEquals(0, search.postPage + search.userPage);
		assertTrue(search.posts.isEmpty() && search.users.isEmpty());
	}

	@Test
	public void webPageLoadsTheLinkAndBackReturnsHome() throws Exception {
		String url = "http://www.forum.example/about.html";
		WebViewActivity page = Robolectric
				.buildActivity(WebViewActivity.class, new Intent().putExtra("pushMessage", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_webview_url);
		// The pushMessage extra is loaded into the WebView unchanged.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Without webFlag, back starts HomeActivity and finishes the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForStarted(HomeActivity.class);
		assertTrue(page.isFinishing());

		// Opened from a thread (webFlag 1), back only closes the page.
		WebViewActivity fromThread = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("pushMessage", url).putExtra("webFlag", 1)).setup().get();
		fromThread.findViewById(R.id.ll_common_title_back).performClick();
		assertTrue(fromThread.isFinishing());
		// No new start is recorded, so back from a thread page closes it and goes nowhere else.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void recommendListStartedByIntentPagesAndOpensThreads() throws Exception {
		// Twelve recommended threads in board 10 join the three seeded ones, 15 in all: a first
		// page of 10 and a second page of 5.
		HomeFeedTest.addThreads(12, 10, 1);
		recommend = Robolectric.buildActivity(RecommendActivity.class, new Intent()).setup().get();
		final ListView list = (ListView) recommend.findViewById(R.id.lv_recommend_list);
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Index 1 of the wrapped adapter is the header with the slide flipper.
		View header = adapter.getView(1, null, list);
		final ViewFlipper flipper = (ViewFlipper) header.findViewById(R.id.vf_recommend_focus_photo);
		waitUntil("the first page and its slides", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wrapped adapter counts data rows only; the flipper holds one view per slide,
				// here 2.
				return adapter.getWrappedAdapter().getCount() == 10 && flipper.getChildCount() == 2;
			}
		});
		// The indicator group has one icon per slide.
		assertEquals(2, ((android.view.ViewGroup) header.findViewById(R.id.rg_recommend_slide_icon)).getChildCount());

		recommend.onLoadMore();
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getWrappedAdapter().getCount() == 15;
			}
		});
		// Position 2 counts the header rows, and it opens tid 4.
		list.performItemClick(null, 2, 0);
		assertEquals("4", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
		// The slides arrive in any order; each opens its own thread.
		flipper.getChildAt(0).performClick();
		String first = waitForStarted(PostDetailActivity.class).getStringExtra("tid");
		flipper.getChildAt(1).performClick();
		// The two ids are sorted as strings before comparing, so the check passes whichever slide
		// holds thread 1 and whichever holds 6; "1" and "6" compare below "6" only for "1".
		assertEquals("1+6", first.compareTo("6") < 0 ? first + "+6" : "1+" + first);
		// The second slide must open the thread the first one did not.
		assertEquals("1".equals(first) ? "6" : "1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}
}
