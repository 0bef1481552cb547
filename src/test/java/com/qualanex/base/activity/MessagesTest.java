/*
 * Exercises the message centre, notices, announcements, private chat, contacts and push
 * notifications against the stub server that setUp starts. Helpers open screens the way their
 * callers do: openMessages signs in and passes uid and newPrompt, openChat runs the chat screen's
 * lifecycle step by step, and push feeds a JSON body to PushIntentService and returns the
 * notification it posts. Tests check both the screens and ForumServer.db, the server's JSON store,
 * which pm writes into directly to seed conversations. The chat controller is kept in a field so
 * each chat test can destroy it at the end.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.shownText;
import static com.qualanex.base.AppTestSupport.signIn;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ChatMessageAdapter;
import com.qualanex.base.activity.receiver.PushIntentService;
import com.qualanex.common.net.model.PushMessageInfo;
import com.qualanex.stub.server.ForumServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, notices, announcements, private chat, contacts and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Application context, used to build intents, read string resources and reach the notification
	 * service.
	 */
	private Context app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the message centre as the Me page does (uid, newPrompt) and waits for msgList. */
	private MessageRemindActivity openMessages(String uid, int newPrompt) throws Exception {
		signIn(uid);
		Intent intent = new Intent(app, MessageRemindActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("newPrompt", newPrompt);
		final MessageRemindActivity activity = Robolectric.buildActivity(MessageRemindActivity.class, intent).setup().get();
		// The screen counts as loaded once privateMessages is non-null; until then the message
		// list request has not been handled.
		waitUntil("msgList", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.privateMessages != null;
			}
		});
		return activity;
	}

	private static View row(ListView list, String text) {
		// findItemContainingText gives null when no row shows the text; the assertion turns that
		// into a failure naming the missing row instead of a later NullPointerException.
		View row = shadowOf(list).findItemContainingText(text);
		assertTrue("row " + text, row != null);
		return row;
	}

	@Test
	public void conversationsAndAnnouncementsListedAndConversationDeleted() throws Exception {
		final MessageRemindActivity activity = openMessages("1", 1);
		String shown = shownText(activity);
		assertTrue(shown, shown.contains("论坛客户端新版上线，欢迎体验。") && shown.contains("李四")
				&& shown.contains("好的，明天来拿。"));
		// Opened with newPrompt 1, the screen must show the iv_message_remind_point marker.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message_remind_point).getVisibility());

		// Long-press the conversation, then the dialog's 删除 button.
		ListView privateList = (ListView) activity.findViewById(R.id.lv_msg_remind_private_detail);
		// The long-click listener is called directly with the row found by its text; position 0 is
		// the one conversation uid 1 has, which is why the list is empty after the delete.
		privateList.getOnItemLongClickListener().onItemLongClick(privateList, row(privateList, "李四"), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_right).performClick();
		waitUntil("the conversation gone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.privateMessages.isEmpty();
			}
		});
		// Deleting hides rather than removes: every stored message must still exist with "1" in
		// its hide array. The check searches the array's JSON text for the quoted "1", so a
		// numeric 1 would not pass.
		JSONArray pms = ForumServer.db.getJSONArray("pms");
		for (int i = 0; i < pms.length(); i++) {
			assertTrue(pms.getJSONObject(i).getJSONArray("hide").toString().contains("\"1\""));
		}
		// Still there for the other party.
		assertEquals("张三", openMessages("2", 0).privateMessages.get(0).getMsgToUname());
	}

	@Test
	public void announcementOpensItsDetail() throws Exception {
		MessageRemindActivity activity = openMessages("1", 0);
		ListView publicList = (ListView) activity.findViewById(R.id.lv_msg_remind_public_detail);
		// Taps the first announcement in the public list.
		shadowOf(publicList).performItemClick(0);
		Intent detail = waitForStarted(PublicMsgDetailActivity.class);

		PublicMsgDetailActivity page = Robolectric.buildActivity(PublicMsgDetailActivity.class, detail).setup().get();
		String shown = shownText(page);
		assertTrue(shown, shown.contains("公告详情") && shown.contains("论坛新版上线") && shown.contains("管理员")
				&& shown.contains("论坛客户端新版上线，欢迎体验。"));
	}

	@Test
	public void noticesTabListsNoticesAndOpensTheThread() throws Exception {
		final MessageRemindActivity activity = openMessages("2", 0);
		// Switching to the notices tab loads remindMessages and hides the sv_message panel.
		activity.findViewById(R.id.tv_message_remind_warn).performClick();
		waitUntil("noteList", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.remindMessages != null;
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.sv_message).getVisibility());
		ListView notes = (ListView) activity.findViewById(R.id.lv_remind_detail);
		// The click goes to the rl_item_list_note_detail view inside the row rather than through
		// the list's item click.
		row(notes, "张三 回复了您的帖子").findViewById(R.id.rl_item_list_note_detail).performClick();
		Intent thread = waitForStarted(PostDetailActivity.class);
		// The thread, the replied post and the page all arrive as string extras, with the page as
		// "0".
		assertEquals("1", thread.getStringExtra("tid"));
		assertEquals("2", thread.getStringExtra("postDetailReplyPid"));
		assertEquals("0", thread.getStringExtra("postReplyPage"));
		// The conversation row opens the chat with the other party.
		final List<?> shown = activity.privateMessages;
		activity.findViewById(R.id.tv_message_remind_news).performClick();
		waitUntil("msgList again", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.privateMessages != shown;
			}
		});
		shadowOf((ListView) activity.findViewById(R.id.lv_msg_remind_private_detail)).performItemClick(0);
		Intent chat = waitForStarted(ChatActivity.class);
		assertEquals("1", chat.getStringExtra("msgfromuid"));
		assertEquals("张三", chat.getStringExtra("msgtouname"));
	}

	/** The open chat; destroyed at the end so that its poll timer stops. */
	private ActivityController<ChatActivity> chatScreen;

	/**
	 * expected is the number of messages the first poll must bring, so the wait checks both that
	 * the poll has run and what it loaded.
	 */
	private ChatActivity openChat(final int expected) throws Exception {
		signIn("1");
		Intent intent = new Intent(app, ChatActivity.class);
		intent.putExtra("msgfromuid", "2");
		intent.putExtra("msgtouname", "李四");
		// Only create() runs here, so chat.adapter can be read after onCreate and before the rest
		// of the lifecycle leads to the first poll.
		chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).create();
		final ChatActivity chat = chatScreen.get();
		// The first poll, 100 ms after opening (real time), puts in an adapter of its own: wait for
		// it too, or it lands over what the test does next.
		final ChatMessageAdapter opened = chat.adapter;
		chatScreen.start().postCreate(null).resume().visible();
		waitUntil("msgView and the first poll", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Comparing identity with the adapter seen after create tells the poll's adapter
				// apart from the one onCreate made.
				return chat.adapter != opened && chat.adapter.getCount() == expected;
			}
		});
		return chat;
	}

	/** Stores a private message as the server does (conversations run in pmid order). */
	private static void pm(long pmid, long from, long to, String message, long dateline) throws Exception {
		// Each seeded message gets isnew 0 and an empty hide array, the same fields the stored
		// messages carry and the deletion test reads.
		ForumServer.db.getJSONArray("pms").put(new JSONObject().put("pmid", pmid).put("fromuid", from).put("touid", to)
				.put("message", message).put("dateline", dateline).put("isnew", 0).put("hide", new JSONArray()));
	}

	@Test
	public void chatShowsTheConversationAndSends() throws Exception {
		// The seeded conversation between uid 1 and uid 2 holds three messages, hence openChat(3).
		final ChatActivity chat = openChat(3);
		String shown = shownText(chat);
		assertTrue(shown, shown.contains("与李四聊天中") && shown.contains("你好，吹风机还在吗？")
				&& shown.contains("还在的。"));

		chat.inputEdit.setText("明天见");
		chat.findViewById(R.id.btn_chat_message_send).performClick();
		waitUntil("the sent message listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both must hold: four rows, the three seeded plus the sent one, and the input
				// cleared after the send.
				return chat.adapter.getCount() == 4 && chat.inputEdit.getText().length() == 0;
			}
		});
		JSONArray pms = ForumServer.db.getJSONArray("pms");
		// The newly sent message is the last entry in the store, from uid 1 to uid 2.
		JSONObject sent = pms.getJSONObject(pms.length() - 1);
		assertEquals("明天见", sent.getString("message"));
		assertEquals(1, sent.getLong("fromuid"));
		assertEquals(2, sent.getLong("touid"));

		// An empty message is refused by the server; nothing is stored.
		final int toasts = ShadowToast.shownToastCount();
		// The successful send cleared the input, so this tap sends an empty message.
		chat.findViewById(R.id.btn_chat_message_send).performClick();
		waitUntil("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		// Compared with the app's own string resource, so the check follows the resource rather
		// than a literal.
		assertEquals(app.getString(R.string.response_message_E1006), ShadowToast.getTextOfLatestToast());
		// Still four: the three seeded and the one sent earlier; the refused message added
		// nothing.
		assertEquals(4, ForumServer.db.getJSONArray("pms").length());
		chatScreen.destroy();
	}

	@Test
	public void chatPullsOlderMessagesAndPollsNewOnes() throws Exception {
		// Existing messages are renumbered from 100, and twelve older ones get pmids 1 to 12 with
		// datelines from 1000 before the first, so they sort first by pmid and by time. Of the 15
		// in all, the first page of 10 holds the 3 seeded and older messages 5 to 11; pulling down
		// brings in 0 to 4.
		JSONArray pms = ForumServer.db.getJSONArray("pms");
		long start = pms.getJSONObject(0).getLong("dateline");
		for (int i = 0; i < pms.length(); i++) {
			pms.getJSONObject(i).put("pmid", 100 + i);
		}
		for (int i = 0; i < 12; i++) {
			pm(1 + i, 2, 1, "旧消息" + i, start - 1000 + i);
		}
		final ChatActivity chat = openChat(10);
		// Pull down: the five older ones go in front.
		chat.onHeaderRefresh(chat.refreshView);
		// Advancing the main looper's clock by two seconds lets delayed main-thread tasks queued
		// by the refresh run; the wait then covers the server's answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("older messages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return chat.adapter.getCount() == 15;
			}
		});
		// The oldest seeded message is now at the front of the list.
		assertEquals("旧消息0", chat.messages.get(0).getMessage());

		// 李四 writes; pulling up restarts the poll timer, whose next poll shows it.
		pm(200, 2, 1, "到了吗？", start + 10000);
		chat.onFooterRefresh(chat.refreshView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitUntil("the polled message", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "到了吗？".equals(chat.messages.get(chat.messages.size() - 1).getMessage());
			}
		});
		// The poll's latest page keeps the older messages pulled in before it.
		assertEquals(16, chat.adapter.getCount());
		assertEquals("旧消息0", chat.messages.get(0).getMessage());
		chatScreen.destroy();
	}

	@Test
	public void contactsSearchAndOpenChat() throws Exception {
		// uid 2's contacts: one recent contact and two followed users, checked below.
		MessageRemindActivity messages = openMessages("2", 0);
		messages.findViewById(R.id.ll_message_remind_contacts).performClick();
		Intent open = waitForStarted(ContactsActivity.class);
		final ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
		waitUntil("chooseContacts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return contacts.recentAdapter != null;
			}
		});
		assertEquals(1, contacts.recentAdapter.getCount());
		assertEquals(2, contacts.attentionAdapter.getCount());

		// Setting the text filters both lists; idling the main looper lets that work finish before
		// the counts are read. A match on one followed user leaves the recent list empty and shows
		// the clear icon.
		contacts.searchInput.setText("王五");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, contacts.recentAdapter.getCount());
		assertEquals(1, contacts.attentionAdapter.getCount());
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.iv_contacts_search_input_clear).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		// The contact row is found by its shown name and clicked on its inner content view, which
		// must start the chat with that user's uid "3".
		row(contacts.attentionListView, "王五造型").findViewById(R.id.rl_item_contacts_detail_content).performClick();
		Intent chat = waitForStarted(ChatActivity.class);
		assertEquals("3", chat.getStringExtra("msgfromuid"));
		assertEquals("王五造型", chat.getStringExtra("msgtouname"));

		// Deleting the search text shows both whole lists again.
		contacts.searchInput.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, contacts.recentAdapter.getCount());
		assertEquals(2, contacts.attentionAdapter.getCount());
	}

	/** Delivers one push as the SDK does and returns its notification. */
	private Notification push(String extra) throws Exception {
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Snapshot of the notifications before the push, so the new one can be picked out as the
		// one not in it.
		final List<Notification> before = shadowOf(nm).getAllNotifications();
		Intent message = new Intent(app, PushIntentService.class);
		// The extra argument is spliced in as raw JSON, so callers pass an object literal; the
		// title and text in body become the notification's title and text.
		message.putExtra("body", "{\"body\":{\"title\":\"推送标题\",\"text\":\"推送内容\"},\"extra\":" + extra + "}");
		// Creates the service and hands it the message through onStartCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(PushIntentService.class, message).create().startCommand(0, 1);
		waitUntil("the notification", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(nm).size() > before.size();
			}
		});
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (!before.contains(n)) {
				return n;
			}
		}
		// Reached only when the count grew but every notification found was already in the
		// snapshot.
		throw new AssertionError("no new notification");
	}

	/** The intent a tap on the push's notification starts. */
	private Intent tap(String extra) throws Exception {
		// getSavedIntent returns the intent the notification's PendingIntent was built from,
		// without firing it.
		return shadowOf(push(extra).contentIntent).getSavedIntent();
	}

	private static void assertOpens(Class<?> target, Intent tap) {
		assertEquals(target.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void pushNotificationOpensTheScreenItsTypeNames() throws Exception {
		// push_type chooses the target: 1 and a missing type open home, 2 the thread with
		// push_tid, 3 the section with a PushMessageInfo, 4 the forum, 5 the street, 6 the web
		// view with push_url, 7 the loading screen, 8 login or, once signed in, the personal
		// homepage, and 9 the chat with push_uid and push_name.
		Notification home = push("{\"push_type\":\"1\"}");
		assertOpens(HomeActivity.class, shadowOf(home.contentIntent).getSavedIntent());
		Intent thread = tap("{\"push_type\":\"2\",\"push_tid\":\"5\"}");
		assertOpens(PostDetailActivity.class, thread);
		assertEquals("5", thread.getStringExtra("tid"));
		// Each notification keeps its own target.
		Notification older = push("{\"push_type\":\"2\",\"push_tid\":\"6\"}");
		push("{\"push_type\":\"2\",\"push_tid\":\"7\"}");
		assertEquals("6", shadowOf(older.contentIntent).getSavedIntent().getStringExtra("tid"));
		assertOpens(HomeActivity.class, tap("{}"));
		Intent board = tap("{\"push_type\":\"3\",\"push_tid\":\"2\"}");
		assertOpens(SectionActivity.class, board);
		assertEquals("2", ((PushMessageInfo) board.getSerializableExtra("pushMessage")).getTid());
		assertOpens(ForumActivity.class, tap("{\"push_type\":\"4\"}"));
		assertOpens(StreetActivity.class, tap("{\"push_type\":\"5\"}"));
		Intent web = tap("{\"push_type\":\"6\",\"push_url\":\"http://www.forum.example/about.html\"}");
		assertOpens(WebViewActivity.class, web);
		assertEquals("http://www.forum.example/about.html", web.getStringExtra("pushMessage"));
		assertOpens(LoadingActivity.class, tap("{\"push_type\":\"7\"}"));
		assertOpens(LoginActivity.class, tap("{\"push_type\":\"8\"}"));
		signIn("1");
		assertOpens(PersonalHomepageActivity.class, tap("{\"push_type\":\"8\"}"));
		Notification chatPush = push("{\"push_type\":\"9\",\"push_uid\":\"2\",\"push_name\":\"李四\"}");
		Intent chat = shadowOf(chatPush.contentIntent).getSavedIntent();
		assertOpens(ChatActivity.class, chat);
		assertEquals("2", chat.getStringExtra("msgfromuid"));
		assertEquals("李四", chat.getStringExtra("msgtouname"));
		// A chat push is titled as a private message, the others with their own title.
		assertEquals(app.getString(R.string.push_tilte), shadowOf(chatPush).getContentTitle());
		assertEquals("推送内容", shadowOf(chatPush).getContentText());
		assertEquals("推送标题", shadowOf(home).getContentTitle());
	}
}
