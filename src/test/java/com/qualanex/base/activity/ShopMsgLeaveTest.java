/*
 * Tests leave-messages on a shop item: ShopLeaveMsgActivity posts one for a subid, and
 * ShopLeaveMsgListActivity lists them in pages of ten with pull-up and pull-down refresh.
 * AccountManager's uid is set to 1 before each test, and item builds the shopId and subid extras
 * both screens share. Each test checks the screen's outcome through toasts and isFinishing, and
 * the server side through the subposts table.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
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
import org.robolectric.shadows.ShadowToast;

/** Leave-messages on a shop item: post one, read the paged list. */
@RunWith(RobolectricTestRunner.class)
public class ShopMsgLeaveTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Posting uses this uid; the signed-out test clears it through signIn(null).
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
	}

	/** The extras ShopBusinessDetailActivity sets for both screens. */
	private static Intent item(Class<?> screen, String subid) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopId", "1").putExtra("subid", subid);
	}

	private static ShopLeaveMsgListActivity openList(String subid, final int rows) throws Exception {
		final ShopLeaveMsgListActivity list = Robolectric
				.buildActivity(ShopLeaveMsgListActivity.class, item(ShopLeaveMsgListActivity.class, subid)).setup().get();
		waitUntil(rows + " messages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.messages.size() == rows;
			}
		});
		return list;
	}

	@Test
	public void postedMessageShowsInTheList() throws Exception {
		final ShopLeaveMsgActivity post = Robolectric
				.buildActivity(ShopLeaveMsgActivity.class, item(ShopLeaveMsgActivity.class, "1")).setup().get();
		((EditText) post.findViewById(R.id.et_shop_leave_msg)).setText("周六下午有空位吗？");
		// The title bar's ok control sends the message.
		post.findViewById(R.id.ll_common_title_ok).performClick();
		waitUntil("the message is sent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return post.isFinishing();
			}
		});
		assertEquals("留言发送成功", ShadowToast.getTextOfLatestToast());

		// Subid 1 now holds its existing message plus the new one, with the new one first.
		ShopLeaveMsgListActivity list = openList("1", 2);
		assertEquals("周六下午有空位吗？", list.messages.get(0).getMessage());
		assertEquals("张三", list.messages.get(0).getUsername());
		String shown = AppTestSupport.shownText(list);
		assertTrue(shown, shown.contains("周六下午有空位吗？") && shown.contains("这个发型好看，想约。"));
	}

	@Test
	public void emptyOrSignedOutMessageIsRefused() throws Exception {
		// Signs out before the form is built.
		AppTestSupport.signIn(null);
		ShopLeaveMsgActivity post = Robolectric
				.buildActivity(ShopLeaveMsgActivity.class, item(ShopLeaveMsgActivity.class, "1")).setup().get();
		((EditText) post.findViewById(R.id.et_shop_leave_msg)).setText("   ");
		post.findViewById(R.id.ll_common_title_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());

		// Signed out: the server refuses, and the screen says why and stays.
		((EditText) post.findViewById(R.id.et_shop_leave_msg)).setText("还有位置吗？");
		post.findViewById(R.id.ll_common_title_ok).performClick();
		AppTestSupport.waitForToast("用户不存在或未登录");
		assertFalse(post.isFinishing());
		// Neither attempt added a row, so the table still has one.
		assertEquals(1, ForumServer.db.getJSONArray("subposts").length());
	}

	@Test
	public void listPagesOnPullUpAndStartsAgainOnPullDown() throws Exception {
		// The dateline is the table's current length plus i, and the length grows with each put,
		// so values rise by two each time (with n rows at the start, message i gets n + 2i) and
		// 留言11 is the newest.
		for (int i = 0; i < 12; i++) {
			ForumServer.db.getJSONArray("subposts").put(new JSONObject().put("subid", 2).put("shopid", 1).put("uid", 2)
					.put("message", "留言" + i).put("dateline", ForumServer.db.getJSONArray("subposts").length() + i));
		}
		final ShopLeaveMsgListActivity list = openList("2", 10);
		// Newest first: the last one inserted heads the first page.
		assertEquals("留言11", list.messages.get(0).getMessage());

		// Calls the footer refresh handler directly, then runs the main looper two seconds ahead
		// before waiting.
		list.onFooterRefresh(list.refreshView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the second page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.messages.size() == 12;
			}
		});
		// The second page appends the remaining two, so the oldest message, 留言0, ends up at index
		// 11.
		assertEquals("留言0", list.messages.get(11).getMessage());
		assertFalse(list.refreshView.hasMore);

		// A header refresh reloads page one in place of the twelve rows and sets hasMore again.
		list.onHeaderRefresh(list.refreshView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the first page again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.messages.size() == 10;
			}
		});
		assertTrue(list.refreshView.hasMore);

		// A page the server refuses ends the pull and is asked for again next time.
		ForumServer.db.put("subs", new JSONArray());
		// A drag of -400 on the refresh view, done with the helper PersonalListsTest uses, starts
		// a pull-up load.
		PersonalListsTest.drag(list.refreshView, -400);
		AppTestSupport.waitForToast("内容不存在");
		assertEquals("上拉加载更多", PersonalListsTest.label(list.refreshView, R.id.pull_to_load_text));
		// The label is back to its idle text and page is still 0, so the failed page was not
		// counted.
		assertEquals(0, list.page);
	}
}
