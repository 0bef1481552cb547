/*
 * Robolectric tests for the thread screen and the report screen, run against a stub server that is
 * started before each test. openThread builds the thread screen with a tid extra and waits until
 * its WebView has loaded a url. The other helpers then read that url, call the page's "android"
 * JavaScript bridge directly, or click entries of the "more" popup menu by position. The tests
 * seen here use position 2 to sort, 3 to collect, 4 to open the page picker and 5 to report. The
 * checks cover url substrings, started intents, toasts and rows counted in the server's data
 * through ForumBoardsTest.count.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.signIn;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static com.qualanex.base.activity.ForumBoardsTest.count;
import static com.qualanex.base.activity.ForumBoardsTest.db;
import static com.qualanex.base.activity.PersonalDataTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.HttpHelper;
import com.qualanex.common.data.manager.interfaces.JavaScriptInterface;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading a thread (PostDetailActivity and its page's JS bridge) and reporting it (ReportActivity). */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadTest {

	@Before
	public void setUp() {
		// The server must be up before any screen is built, because the thread page and
		// HttpHelper.httpGet below both fetch from it.
		AppTestSupport.startServer();
	}

	static PostDetailActivity openThread(String tid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
		intent.putExtra("tid", tid);
		// setup() runs the lifecycle through resume, but the page load can come later, so the
		// method polls until the WebView reports a loaded url (null means none yet).
		final PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		waitUntil("the thread page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pageUrl(detail) != null;
			}
		});
		return detail;
	}

	/** The url the thread's WebView loaded last. */
	static String pageUrl(PostDetailActivity detail) {
		// The shadow remembers the argument of the latest loadUrl call, so every check on the page
		// state is a substring test on this one url.
		return shadowOf((WebView) detail.findViewById(R.id.wv_post_detail)).getLastLoadedUrl();
	}

	/** The page's "android" bridge, as the page's script calls it. */
	static void js(PostDetailActivity detail, String action, String json) {
		((JavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.wv_post_detail)).getJavascriptInterface("android"))
				.showToast(action, json);
	}

	/**
	 * This has to be called after openThread, because the check calls contains on pageUrl's value
	 * and that value is null before the first load; pageUrl is re-read on every poll, so later
	 * loads are seen.
	 */
	static Callable<Boolean> urlHas(final PostDetailActivity detail, final String part) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pageUrl(detail).contains(part);
			}
		};
	}

	/** Opens the thread's "more" menu. */
	static ListView openMenu(PostDetailActivity detail) {
		// The popup is shown anew on each click, and getLatestPopupWindow picks the newest one, so
		// every helper call works on a freshly opened menu.
		detail.findViewById(R.id.rl_post_detail_title_more_bg).performClick();
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_popup_windows_content);
	}

	/** Picks an entry of the thread's "more" menu. */
	static void menu(PostDetailActivity detail, int position) {
		// The view is passed as null, and the position doubles as the id, so the menu's item
		// handler must rely on those numbers alone.
		openMenu(detail).performItemClick(null, position, position);
	}

	/** What the menu's collect entry reads. */
	static String collectEntry(PostDetailActivity detail) {
		ListView items = openMenu(detail);
		// Row 3 is the collect entry; building it with getView from the adapter reflects the
		// current collect state, not a view cached from an earlier open.
		return rowText(items.getAdapter().getView(3, null, items)).trim();
	}

	@Test
	public void threadPageShowsPostsAndItsBridgeOpensProfileAndReply() throws Exception {
		signIn("2");
		PostDetailActivity detail = openThread("1");
		// A freshly opened thread asks for its first page of all posts, so tid 1 gives
		// "func=threadhtml&tid=1&type=all".
		assertTrue(pageUrl(detail).contains("func=threadhtml&tid=1&type=all"));
		String html = HttpHelper.httpGet(pageUrl(detail));
		assertTrue(html.contains("新剪的短发") && html.contains("很精神，好看！"));

		// The bridge's JSON carries only uid 3 here, so the profile screen must receive it
		// unchanged.
		js(detail, "toUserHome", "{uid:'3'}");
		assertEquals("3", waitForStarted(PersonalHomepageActivity.class).getStringExtra("uid"));
		js(detail, "toReply", "{replyuid:'1',replypid:'2'}");
		Intent reply = waitForStarted(ReplyPostActivity.class);
		assertEquals("2", reply.getStringExtra("postDetailReplyPid"));
		assertEquals("1", reply.getStringExtra("themeId"));
		// fid is not in the bridge's JSON, so this 10 must come from thread 1's own data held by
		// the screen; themeId carries the thread id and postDetailReplyPid the replied post's pid.
		assertEquals("10", reply.getStringExtra("fid"));
		js(detail, "toThread", "{tid:'2'}");
		assertEquals("2", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void bridgePagesThroughTheThreadWithinItsPages() throws Exception {
		// These ten extra replies to thread 2 push it past one page, so the screen reports
		// mTotalPage 2.
		JSONArray posts = db().getJSONArray("posts");
		for (int i = 0; i < 10; i++) {
			posts.put(new JSONObject().put("pid", 100 + i).put("tid", 2).put("authorid", 2).put("first", 0)
					.put("dateline", 0).put("message", "第" + (i + 3) + "楼"));
		}
		PostDetailActivity detail = openThread("2");
		assertEquals(2, detail.mTotalPage);
		// On the first page, "left" only shows a toast and loads nothing.
		js(detail, "toPage", "{page:'left'}");
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		js(detail, "toPage", "{page:'right'}");
		// The url's page parameter is zero-based: the second page is "&page=1".
		waitUntil("page 2", urlHas(detail, "&page=1"));
		js(detail, "toPage", "{page:'right'}");
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

		// Another thread opened into this screen starts at its first page.
		detail.onNewIntent(new Intent().putExtra("tid", "1"));
		waitUntil("thread 1", urlHas(detail, "tid=1&"));
		// The message argument prints the url if it fails; a page index kept from thread 2 would
		// show as "&page=1".
		assertTrue(pageUrl(detail), pageUrl(detail).endsWith("&page=0"));
	}

	@Test
	public void onlyTheAuthorAndTheMenusSortAndPageControls() throws Exception {
		// No one is signed in here; the author filter, sort and page picker work for guests.
		final PostDetailActivity detail = openThread("1");
		TextView onlyHost = (TextView) detail.findViewById(R.id.tv_post_detail_title_only_host);
		onlyHost.performClick();
		waitUntil("the author's posts", urlHas(detail, "type=author"));
		// While the author filter is on, the toggle reads 查看全部 and a second click restores
		// type=all.
		assertEquals("查看全部", onlyHost.getText().toString());
		onlyHost.performClick();
		waitUntil("all posts", urlHas(detail, "type=all"));

		menu(detail, 2);
		// Menu position 2 switches to the sort shown as type=order in the url.
		waitUntil("newest first", urlHas(detail, "type=order"));

		// 跳页: the picker lists the thread's pages, 确定 reloads the chosen one.
		menu(detail, 4);
		AlertDialog pages = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) pages.findViewById(R.id.lv_item_list_post_detail_page_select_data);
		// Thread 1 fits in one page, so the picker lists exactly one entry.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// The page reloads with the same address, so clear it first to see the reload.
		((WebView) detail.findViewById(R.id.wv_post_detail)).loadUrl("about:blank");
		// Only the positive button loads the chosen page; picking a row alone does not.
		pages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the chosen page", urlHas(detail, "&page=0"));
	}

	@Test
	public void likeAndUnlikeTheThread() throws Exception {
		signIn("1");
		final PostDetailActivity detail = openThread("1");
		final TextView likes = (TextView) detail.findViewById(R.id.tv_recommend_post_data_detail_add);
		// 张三 already likes thread 1.
		assertEquals(1, detail.mIsLike);
		// The count label shows the server's like count for the thread; after unliking, both the
		// label and the likes table drop to 0.
		assertEquals("1", likes.getText().toString());
		detail.findViewById(R.id.rl_post_detail_tab_add).performClick();
		waitUntil("unliked", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The unlike request finishes asynchronously, so the test waits on the flag before
				// reading the label and the table.
				return detail.mIsLike == 0;
			}
		});
		assertEquals("0", likes.getText().toString());
		assertEquals(0, count("likes", "uid", 1, "tid", 1));
	}

	@Test
	public void collectAndUncollectFollowTheServersState() throws Exception {
		signIn("1");
		final PostDetailActivity detail = openThread("1");
		// 张三 has collected thread 1 (has_favorite 1): the menu's entry uncollects it.
		assertTrue(detail.mIsCollection);
		assertEquals("已收藏", collectEntry(detail));
		menu(detail, 3);
		waitUntil("uncollected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !detail.mIsCollection;
			}
		});
		// The state is checked in the server's favorites table, not only in the screen's flag.
		assertEquals(0, count("favorites", "uid", 1, "idtype", "thread", "id", 1));
		// After uncollecting, the same menu position collects again, and its label follows
		// mIsCollection.
		assertEquals("收藏", collectEntry(detail));
		menu(detail, 3);
		waitUntil("collected", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.mIsCollection;
			}
		});
		assertEquals(1, count("favorites", "uid", 1, "idtype", "thread", "id", 1));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", collectEntry(detail));
	}

	@Test
	public void guestsAreSentToSignInToLikeCollectOrReply() throws Exception {
		// Without signIn the viewer is a guest, so the server reports no collection.
		PostDetailActivity detail = openThread("1");
		assertFalse(detail.mIsCollection);
		// Each of the four actions is checked in turn, so each one must start LoginActivity on its
		// own: the like tab, the collect entry, the reply tab and the bridge's toReply.
		detail.findViewById(R.id.rl_post_detail_tab_add).performClick();
		waitForStarted(LoginActivity.class);
		menu(detail, 3);
		waitForStarted(LoginActivity.class);
		detail.findViewById(R.id.rl_post_detail_tab_reply).performClick();
		waitForStarted(LoginActivity.class);
		js(detail, "toReply", "{replyuid:'1',replypid:'2'}");
		waitForStarted(LoginActivity.class);
	}

	@Test
	public void shareOffersTheThreadsLink() throws Exception {
		PostDetailActivity detail = openThread("1");
		detail.findViewById(R.id.rl_post_detail_tab_share).performClick();
		// Sharing goes through a chooser, and the actual send intent sits inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject is thread 1's title; the text holds the thread page's address.
		assertEquals("新剪的短发，大家看看怎么样", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("func=threadhtml&tid=1"));
	}

	@Test
	public void reportTheThreadFromItsMenu() throws Exception {
		signIn("2");
		PostDetailActivity detail = openThread("1");
		menu(detail, 5);
		// The author's name, 李四 for thread 1, travels to the report screen in the intent.
		Intent intent = waitForStarted(ReportActivity.class);
		assertEquals("李四", intent.getStringExtra("report_author"));
		// Robolectric only records the started intent, so the report screen is built from that
		// intent by hand.
		final ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		assertTrue(AppTestSupport.shownText(report).contains("新剪的短发，大家看看怎么样"));

		// An empty reason is refused without a request.
		report.findViewById(R.id.btn_report_commit).performClick();
		// The empty reason is refused before any request is sent, so no report row can exist yet.
		assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_report_content)).setText("广告内容");
		report.findViewById(R.id.btn_report_commit).performClick();
		waitUntil("the report sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen finishes itself once the report is sent, which is the signal that the
				// request has completed.
				return report.isFinishing();
			}
		});
		// The row records the thread, the reporter (uid 2, the signed-in user) and the reason
		// text.
		assertEquals(1, count("reports", "tid", 1, "uid", 2, "report", "广告内容"));
		assertEquals("举报成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
