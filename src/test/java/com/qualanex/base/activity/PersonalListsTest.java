/*
 * Robolectric tests of the list screens reached from the home page: threads, replies, collections,
 * fans and followed users. Each screen opens with uid "1". Where a test needs extra rows, it first
 * writes them straight into ForumServer.db. The three paged lists all go through refreshAndPage,
 * which drags the PullToRefreshView by touch events and moves the main looper's clock forward past
 * the screens' two-second delay. The fans and followed-users screens are checked by tapping a
 * row's follow button through toggle, then opening the screen again to see what the server kept.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.tapRow;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static com.qualanex.base.activity.PersonalDataTest.rowText;
import static com.qualanex.base.activity.PersonalDataTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.common.data.manager.impl.AccountManager;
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

/** My threads, replies and collections (paged lists); my fans and the users I follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
	}

	/** Opens a list screen as the home page does (extra "uid" = 1). */
	static <T extends Activity> T openList(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("uid", "1");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void waitRows(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until the first answer is shown. Footer views are
				// subtracted, so the count covers only data rows, whether or not the end-of-list
				// footer has been added.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count;
			}
		});
	}

	static String row(ListView list, int position) {
		// Each call builds the row view again with no view to reuse, so the text follows the
		// adapter's current data.
		return rowText(list.getAdapter().getView(position, null, list));
	}

	/** A finger dragging the list by dy pixels and letting go (dy > 0 pulls down, dy < 0 pulls up). */
	static void drag(PullToRefreshView view, int dy) {
		// Pulling up starts at the end of the list: scroll there first.
		for (int i = 0; dy < 0 && i < view.getChildCount(); i++) {
			if (view.getChildAt(i) instanceof ScrollView) {
				ScrollView scroll = (ScrollView) view.getChildAt(i);
				scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			}
		}
		// All events share one time stamp. The finger goes down at y 500 and moves in ten equal
		// steps; for dy -400 each step is -40, ending at y 100, where it lifts.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
		// The screens start the next page two seconds after the finger lets go.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/**
	 * The view found by id must be a TextView, or the cast fails.
	 */
	static String label(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Pull down: the refresh ends. Pull up: the next page comes; pull up again: the end of the list shows. */
	static void refreshAndPage(PullToRefreshView refresh, ListView list, int total) throws Exception {
		// The first page holds 10 rows. After the pull down the header label is back to its
		// resting text, which shows the refresh has ended.
		waitRows(list, 10);
		drag(refresh, 400);
		assertEquals("下拉刷新", label(refresh, R.id.pull_to_refresh_text));
		drag(refresh, -400);
		// The second page brings the list to total rows, and the footer label goes back to its
		// resting text.
		waitRows(list, total);
		assertEquals("上拉加载更多", label(refresh, R.id.pull_to_load_text));
		// A third pull finds nothing more: one footer is attached and hasMore is false.
		drag(refresh, -400);
		assertEquals(1, list.getFooterViewsCount());
		assertFalse(refresh.hasMore);
		// A tap on the footer row opens nothing.
		tapRow(list, list.getCount() - 1);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static JSONObject addThread(int author, String subject) throws Exception {
		JSONArray threads = ForumServer.db.getJSONArray("threads");
		// The tid is 100 plus the current number of threads, so calls made one after another get
		// ids in order.
		long tid = 100 + threads.length();
		// The dateline also grows with the thread count, so the thread added last is the newest
		// and sorts first.
		JSONObject t = new JSONObject().put("tid", tid).put("fid", 10).put("authorid", author).put("subject", subject)
				.put("dateline", System.currentTimeMillis() / 1000 - 1000 + threads.length()).put("views", 1)
				.put("description", subject);
		threads.put(t);
		// Each thread gets its opening post (first = 1), with pid 1000 plus the tid and the
		// subject as its message.
		ForumServer.db.getJSONArray("posts").put(new JSONObject().put("pid", 1000 + tid).put("tid", tid)
				.put("authorid", author).put("first", 1).put("dateline", t.get("dateline")).put("message", subject));
		return t;
	}

	@Test
	public void myThreads() throws Exception {
		JSONObject newest = null;
		for (int i = 1; i <= 10; i++) {
			newest = addThread(1, "我的第" + i + "个主题");
		}
		ThemeActivity screen = openList(ThemeActivity.class);
		// The ten added threads and the user's two seeded threads make 12, so the first page of 10
		// leaves 2 for the second.
		refreshAndPage(screen.refreshView, screen.listView, 12);
		assertTrue(row(screen.listView, 0), row(screen.listView, 0).contains("我的第10个主题"));
		tapRow(screen.listView, 0);
		assertEquals(String.valueOf(newest.get("tid")), waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void myReplies() throws Exception {
		JSONArray posts = ForumServer.db.getJSONArray("posts");
		// The eleven replies go on thread 2 with pids 501 to 511; the dateline rises with i, so
		// pid 511 is the newest.
		for (int i = 1; i <= 11; i++) {
			posts.put(new JSONObject().put("pid", 500 + i).put("tid", 2).put("authorid", 1).put("first", 0)
					.put("dateline", System.currentTimeMillis() / 1000 - 100 + i).put("message", "第" + i + "条回复"));
		}
		ReplyActivity screen = openList(ReplyActivity.class);
		// Eleven new replies and one reply already in the seed data make 12.
		refreshAndPage(screen.refreshView, screen.replyList, 12);
		assertTrue(row(screen.replyList, 0), row(screen.replyList, 0).contains("第11条回复"));
		tapRow(screen.replyList, 0);
		Intent detail = waitForStarted(PostDetailActivity.class);
		assertEquals("2", detail.getStringExtra("tid"));
		// The top row is reply 511, and the detail screen gets both its thread and its pid.
		assertEquals("511", detail.getStringExtra("postDetailReplyPid"));
	}

	@Test
	public void myCollections() throws Exception {
		JSONArray favorites = ForumServer.db.getJSONArray("favorites");
		for (int i = 1; i <= 10; i++) {
			JSONObject t = addThread(2, "收藏的第" + i + "个主题");
			// Each added thread, written by user 2, is marked as a favorite of user 1, with times
			// rising in the order they were added.
			favorites.put(new JSONObject().put("uid", 1).put("idtype", "thread").put("id", t.get("tid"))
					.put("dateline", System.currentTimeMillis() / 1000 - 100 + i));
		}
		CollectionActivity screen = openList(CollectionActivity.class);
		// Ten new favorites and the one seeded favorite make 11. Row 10 is the oldest, the seeded
		// favorite of thread 1.
		refreshAndPage(screen.refreshView, screen.favList, 11);
		assertTrue(row(screen.favList, 0), row(screen.favList, 0).contains("收藏的第10个主题"));
		tapRow(screen.favList, 10);
		assertEquals("1", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));
	}

	/** Taps the follow button of a row of a fans or following list and waits for its new label. */
	static void toggle(final ListView list, final int buttonId, final String expected) throws Exception {
		// The click goes to a freshly built row view, and the wait keeps building row 0 again,
		// since the label comes from the adapter's data once the server answers.
		list.getAdapter().getView(0, null, list).findViewById(buttonId).performClick();
		waitUntil(expected, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(label(list.getAdapter().getView(0, null, list), buttonId));
			}
		});
	}

	@Test
	public void myFans() throws Exception {
		FansActivity screen = openList(FansActivity.class);
		waitRows(screen.fansList, 1);
		assertEquals("共有 1 个粉丝", label(screen.getWindow().getDecorView(), R.id.tv_fans_number));
		assertTrue(row(screen.fansList, 0), row(screen.fansList, 0).contains("李四\n每天都要美美的\n"));
		// 张三 follows 李四 back already: the button unfollows, then follows back.
		toggle(screen.fansList, R.id.tv_fans_is_follower, "关注");
		// A second screen reads from the server and shows the unfollow kept; tapping there follows
		// again.
		FansActivity again = openList(FansActivity.class);
		waitRows(again.fansList, 1);
		assertEquals("关注", label(again.fansList.getAdapter().getView(0, null, again.fansList), R.id.tv_fans_is_follower));
		toggle(again.fansList, R.id.tv_fans_is_follower, "已关注");

		// Tapping the row body, not its button, opens the fan's home page.
		again.fansList.getAdapter().getView(0, null, again.fansList).findViewById(R.id.rl_item_list_fans_detail).performClick();
		assertEquals("2", waitForStarted(PersonalHomepageActivity.class).getStringExtra("uid"));
	}

	@Test
	public void usersIFollow() throws Exception {
		AttentionActivity screen = openList(AttentionActivity.class);
		waitRows(screen.listView, 1);
		assertEquals("共关注了 1 个用户", label(screen.getWindow().getDecorView(), R.id.tv_attention_number));
		assertTrue(row(screen.listView, 0), row(screen.listView, 0).contains("李四\n"));
		toggle(screen.listView, R.id.tv_attention_is_follower, "关注");
		AttentionActivity again = openList(AttentionActivity.class);
		// The list starts empty: wait for the server's answer, which sets the count.
		waitText(again, R.id.tv_attention_number, "共关注了 0 个用户");
		waitRows(again.listView, 0);
		// The follow back is done on the first screen, whose row still shows user 2.
		toggle(screen.listView, R.id.tv_attention_is_follower, "已关注");

		screen.listView.getAdapter().getView(0, null, screen.listView).findViewById(R.id.rl_item_list_attention_detail)
				.performClick();
		assertEquals("2", waitForStarted(PersonalHomepageActivity.class).getStringExtra("uid"));
	}
}
