/*
 * Tests ForumActivity's board directory and SectionActivity's thread list against ForumServer's
 * JSON store, which tests read and may extend before opening a screen. The static helpers are
 * shared with ForumPostingTest. openBoard builds a SectionActivity from a board id and name,
 * listHas and shown build poll conditions for waitUntil, tid reads a row's thread id, and count
 * queries a server table. Loading is asynchronous, so most tests wait for a list size before
 * asserting the order, the filters, paging, following or posting rights. Who is signed in (signIn)
 * decides whether following and posting go through or open LoginActivity.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.signIn;
import static com.qualanex.base.AppTestSupport.tapRow;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.common.net.model.BoardInfo;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.net.model.ForumGroup;
import com.qualanex.common.net.model.PostItem2;
import com.qualanex.stub.server.ForumServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forum tab's board directory and one board's thread list (ForumActivity, SectionActivity). */
@RunWith(RobolectricTestRunner.class)
public class ForumBoardsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** The server's store (ForumServer.db). */
	static JSONObject db() {
		// Returns the server's static store itself, so rows a test appends are included in what
		// the server answers afterwards.
		return ForumServer.db;
	}

	/** Rows of a server table that match all key/value pairs. */
	static int count(String table, Object... kv) throws Exception {
		// optJSONArray gives null for a missing table, and the rows != null guard then returns 0.
		JSONArray rows = db().optJSONArray(table);
		int n = 0;
		for (int i = 0; rows != null && i < rows.length(); i++) {
			boolean all = true;
			// kv is read as key/value pairs. Both sides go through String.valueOf, so 10 matches
			// "10", and a missing key compares as "null". For example, count("favorites", "uid",
			// 2, "idtype", "forum", "id", 10) counts rows printing uid "2", idtype "forum" and id
			// "10". With no pairs, every row counts.
			for (int k = 0; k < kv.length; k += 2) {
				all = all && String.valueOf(rows.getJSONObject(i).opt((String) kv[k])).equals(String.valueOf(kv[k + 1]));
			}
			n += all ? 1 : 0;
		}
		return n;
	}

	static Callable<Boolean> listHas(final AbsListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// False while the adapter is unset, meaning not loaded yet. It becomes true only
				// when the count equals exactly, so a larger list does not pass.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	/** The list holds that many rows, the first being that thread. */
	static Callable<Boolean> listHas(final ListView list, final int count, final String firstTid) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compares the first row's tid as a string, so "2" means thread 2 leads the list.
				return list.getAdapter().getCount() == count && tid(list, 0).equals(firstTid);
			}
		};
	}

	static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// True once the view is VISIBLE. GONE and INVISIBLE both keep the poll waiting.
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	static SectionActivity openBoard(String fid, String name) {
		// SectionActivity reads the board from a DetailInfo, with the fid in its title and the
		// board name in its content, under "forumChildDataId".
		DetailInfo board = new DetailInfo();
		board.setTitle(fid);
		board.setContent(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class);
		intent.putExtra("forumChildDataId", board);
		return Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
	}

	static String tid(ListView list, int position) {
		// The thread lists hold PostItem2 items, whose tid is a string.
		return ((PostItem2) list.getAdapter().getItem(position)).getTid();
	}

	@Test
	public void boardDirectoryListsGroupsAndOpensABoard() throws Exception {
		// Signing in as user 1 fills the followed-boards list. For guests that area is GONE (see
		// the ad test).
		signIn("1");
		ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		ListView groups = (ListView) forum.findViewById(R.id.lv_forum_borad_title);
		ListView recommended = (ListView) forum.findViewById(R.id.lv_forum_borad_recommend_content);
		ListView collected = (ListView) forum.findViewById(R.id.lv_forum_borad_collection_content);
		// Only the group list is waited for. The recommended and followed lists are read straight
		// after, without a wait of their own.
		waitUntil("the board groups", listHas(groups, 2));
		assertEquals("美发沙龙", ((ForumGroup) groups.getAdapter().getItem(0)).getName());
		assertEquals(2, recommended.getAdapter().getCount());
		// 张三 follows 发型交流, so his own list shows it.
		assertEquals(1, collected.getAdapter().getCount());
		assertEquals("发型交流", ((DetailInfo) collected.getAdapter().getItem(0)).getContent());

		// The second group shows its own boards; a tap opens the board.
		groups.performItemClick(null, 1, 1);
		ListView others = (ListView) forum.findViewById(R.id.lv_forum_borad_content);
		assertEquals(View.VISIBLE, forum.findViewById(R.id.sv_forum_borad_content_other_bg).getVisibility());
		assertEquals("闲置转让", ((DetailInfo) others.getAdapter().getItem(0)).getContent());
		others.performItemClick(null, 0, 0);
		Intent section = waitForStarted(SectionActivity.class);
		// The tapped board's fid, "12", travels in the DetailInfo title.
		assertEquals("12", ((DetailInfo) section.getSerializableExtra("forumChildDataId")).getTitle());
	}

	@Test
	public void forumAdOpensItsThreadAndGuestsSeeNoCollection() throws Exception {
		ForumActivity forum = Robolectric.buildActivity(ForumActivity.class).setup().get();
		// The ad image is shown only once the ad has loaded.
		waitUntil("the forum ad", shown(forum.adImage));
		assertEquals(View.GONE, forum.findViewById(R.id.ll_forum_borad_collection_bg).getVisibility());
		forum.adImage.performClick();
		// The ad's thread id reaches PostDetailActivity as the "tid" extra.
		assertEquals("1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void boardShowsHeaderPinnedAndThreadsAndFilters() throws Exception {
		final SectionActivity section = openBoard("10", "发型交流");
		ListView posts = (ListView) section.findViewById(R.id.rlv_section_posts);
		ListView pinned = (ListView) section.findViewById(R.id.rlv_section_top_posts);
		// Board 10 has two regular threads, with thread 3 in the separate pinned list.
		waitUntil("the board's threads", listHas(posts, 2));
		assertEquals("发型交流", ((TextView) section.findViewById(R.id.tv_section_board_name)).getText().toString());
		assertEquals(1, pinned.getAdapter().getCount());
		assertEquals("3", tid(pinned, 0));
		// Default order: latest reply first.
		assertEquals("1", tid(posts, 0));

		// The "new" order puts thread 2 first, ahead of the default leader, thread 1.
		section.findViewById(R.id.tv_section_board_type_new).performClick();
		waitUntil("newest first", listHas(posts, 2, "2"));
		section.findViewById(R.id.tv_section_board_type_essence).performClick();
		waitUntil("the essence threads", listHas(posts, 1));
		assertEquals("1", tid(posts, 0));

		// The type filter: the popup lists the board's types, 求助 keeps thread 2 only.
		section.findViewById(R.id.ll_section_board_type_more).performClick();
		// The type popup is taken from the application's shadow as the latest PopupWindow shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_popup_windows_content);
		assertEquals(2, types.getAdapter().getCount());
		types.performItemClick(null, 0, 0);
		waitUntil("the 求助 threads", listHas(posts, 1, "2"));

		// With the filter on, row 0 is thread 2, so the tap opens that thread.
		posts.performItemClick(null, 0, 0);
		assertEquals("2", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void boardPagesUntilAllThreadsAreLoaded() throws Exception {
		JSONArray threads = db().getJSONArray("threads");
		// Adds 12 threads to board 10, making 14 with the two already there. Their lastpost values
		// fall from -100000 to -100011, so in latest-reply order they follow the two existing
		// threads, and tid 111 comes last.
		for (int i = 0; i < 12; i++) {
			threads.put(new JSONObject().put("tid", 100 + i).put("fid", 10).put("typeid", 1).put("authorid", 1)
					.put("subject", "第" + i + "帖").put("dateline", 0).put("lastpost", -100000 - i).put("views", 0)
					.put("digest", 0).put("sticky", 0).put("recommend", 0).put("thumb", "").put("description", ""));
		}
		final SectionActivity section = openBoard("10", "发型交流");
		ListView posts = (ListView) section.findViewById(R.id.rlv_section_posts);
		// A page holds 10 rows, while listCount reports the board's 14 threads.
		waitUntil("the first page", listHas(posts, 10));
		assertEquals(14, section.listCount);

		// onFooterRefresh loads the next page. idleFor runs main-looper tasks due within two
		// seconds, including delayed ones.
		section.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the second page", listHas(posts, 14));
		// Row 13 is tid 111, which has the lowest lastpost.
		assertEquals("111", tid(posts, 13));

		// Everything is loaded: the next pull adds the end-of-list footer and stops paging.
		PullToRefreshView refresh = (PullToRefreshView) section.findViewById(R.id.rv_section);
		// With all 14 threads loaded, this pull fetches nothing more.
		section.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, posts.getFooterViewsCount());
		assertFalse(refresh.hasMore);
		// Tapping the last row, the footer, starts no activity.
		tapRow(posts, posts.getCount() - 1);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Another order starts at its first page, with paging on again; so does going back.
		section.findViewById(R.id.tv_section_board_type_new).performClick();
		// Changing the order reloads page one with 10 rows and sets hasMore again. Thread 2 leads
		// under "new".
		waitUntil("the newest first page", listHas(posts, 10, "2"));
		assertTrue(refresh.hasMore);
		section.findViewById(R.id.tv_section_board_type_default).performClick();
		waitUntil("the default first page", listHas(posts, 10, "1"));

		// After paging on, pulling down reloads the first page.
		section.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the second page", listHas(posts, 14));
		// A header refresh after paging drops the list back to the first 10 rows.
		section.onHeaderRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the first page again", listHas(posts, 10));
	}

	@Test
	public void followAndUnfollowTheBoard() throws Exception {
		// User 2 does not follow board 10, so the favorites count goes from 0 to 1 and back to 0.
		signIn("2");
		final SectionActivity section = openBoard("10", "发型交流");
		waitUntil("the board", listHas((ListView) section.findViewById(R.id.rlv_section_posts), 2));
		// The follow and followed layouts swap visibility, and the wait keys on the one that
		// should appear.
		section.collectionLayout.performClick();
		waitUntil("followed", shown(section.collectionedLayout));
		assertEquals(View.GONE, section.collectionLayout.getVisibility());
		assertEquals(1, count("favorites", "uid", 2, "idtype", "forum", "id", 10));

		section.collectionedLayout.performClick();
		waitUntil("unfollowed", shown(section.collectionLayout));
		assertEquals(0, count("favorites", "uid", 2, "idtype", "forum", "id", 10));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestsFollowOrPostOnlyAfterSigningIn() throws Exception {
		final SectionActivity section = openBoard("10", "发型交流");
		waitUntil("the board", listHas((ListView) section.findViewById(R.id.rlv_section_posts), 2));
		// As a guest, following opens LoginActivity instead of writing a favorite.
		section.collectionLayout.performClick();
		waitForStarted(LoginActivity.class);
		// Posting as a guest is sent to login too.
		section.findViewById(R.id.ll_common_title_posting).performClick();
		waitForStarted(LoginActivity.class);
		// Only 张三's own follow of the board is stored.
		assertEquals(1, count("favorites", "idtype", "forum", "id", 10));
	}

	@Test
	public void postingHereCarriesTheBoardOrExplainsWhyNot() throws Exception {
		// User 1 may post in board 10.
		signIn("1");
		final SectionActivity open = openBoard("10", "发型交流");
		waitUntil("the board", listHas((ListView) open.findViewById(R.id.rlv_section_posts), 2));
		open.findViewById(R.id.ll_common_title_posting).performClick();
		Intent posting = waitForStarted(PostingActivity.class);
		// The board travels as a BoardInfo under "mChooseBoardInfo", so the editor starts with the
		// board already chosen.
		assertEquals("10", ((BoardInfo) posting.getSerializableExtra("mChooseBoardInfo")).getFid());

		// 同城活动 does not let members post (postperm 2).
		final SectionActivity closed = openBoard("13", "同城活动");
		// Board 13 has a single thread.
		waitUntil("the board", listHas((ListView) closed.findViewById(R.id.rlv_section_posts), 1));
		closed.findViewById(R.id.ll_common_title_posting).performClick();
		assertEquals("该版块仅限商家发帖", ShadowToast.getTextOfLatestToast());
		// The refusal is only a toast, and no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
