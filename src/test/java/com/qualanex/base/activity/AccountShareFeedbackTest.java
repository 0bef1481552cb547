/*
 * Drives AuthorizeActivity, which binds the three share platforms, and FeedbackActivity. setUp
 * clears the three saved platform names in the shared AccountStore, so each platform starts
 * unbound. Ticking an unbound box opens an alert dialog with a text field: its positive button
 * stores the typed name and ticks the box, while its negative button leaves the box unticked.
 * Unticking a bound box unbinds it. Bindings persist in AccountStore, so a freshly built screen
 * shows them. The feedback test sends through the send button, then checks the list, the contact
 * kept by FeedbackAgent, and a rebuilt screen's refresh.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.text;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.data.manager.interfaces.AccountStore;
import com.umeng.fb.FeedbackAgent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Binding the share accounts (AuthorizeActivity) and the feedback conversation. */
@RunWith(RobolectricTestRunner.class)
public class AccountShareFeedbackTest {

	/**
	 * The AccountManager singleton as an AccountStore. Activities built in the test read the same
	 * instance, so values written here are what they show.
	 */
	private AccountStore account;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		// The singleton keeps values between tests, so each saved name is nulled to start all
		// three platforms unbound.
		account.saveSinaName(null);
		account.saveTencentName(null);
		account.saveRenrenName(null);
	}

	@Test
	public void bindAndUnbindTheThreePlatforms() throws Exception {
		// Each row pairs a checkbox id with its username label id, at the same index as its name
		// in names.
		int[][] rows = { { R.id.cb_settings_share_sina, R.id.tv_settings_share_sina_username },
				{ R.id.cb_settings_share_tencent, R.id.tv_settings_share_tencent_username },
				{ R.id.cb_settings_share_renren, R.id.tv_settings_share_renren_username } };
		String[] names = { "sina_zhang", "tencent_zhang", "renren_zhang" };
		AuthorizeActivity share = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			assertFalse(((CheckBox) share.findViewById(rows[i][0])).isChecked());
			assertEquals("未绑定", text(share, rows[i][1]));
			// Cancelling the sign-in leaves the platform unbound.
			share.findViewById(rows[i][0]).performClick();
			// The negative button cancels the sign-in dialog.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling the main looper runs the UI updates the dialog's button posted before the box
			// is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(((CheckBox) share.findViewById(rows[i][0])).isChecked());

			share.findViewById(rows[i][0]).performClick();
			// The dialog's input is not looked up by id, so findEditText walks the dialog's decor
			// view to reach it.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) findEditText(dialog.getWindow().getDecorView())).setText(names[i]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((CheckBox) share.findViewById(rows[i][0])).isChecked());
			assertEquals(names[i], text(share, rows[i][1]));
		}

		// Reopened, the screen shows the bindings; unticking unbinds.
		share = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			assertTrue(((CheckBox) share.findViewById(rows[i][0])).isChecked());
			assertEquals(names[i], text(share, rows[i][1]));
			// Clicking a bound box unbinds at once: no dialog is used, and the box and label
			// change right away.
			share.findViewById(rows[i][0]).performClick();
			assertFalse(((CheckBox) share.findViewById(rows[i][0])).isChecked());
			assertEquals("未绑定", text(share, rows[i][1]));
		}
		// A third screen confirms that the unbinding was stored, not only shown.
		share = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		assertFalse(((CheckBox) share.findViewById(R.id.cb_settings_share_sina)).isChecked());
	}

	/**
	 * Depth-first search that returns the first EditText in child order, or null when the tree
	 * holds none.
	 */
	private static View findEditText(View view) {
		if (view instanceof EditText) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void feedbackSendsShowsTheConversationAndRefreshes() throws Exception {
		// Set before the screen is built, so the name is available as contact when the message is
		// sent.
		account.setUserName("张三");
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		final ListView list = (ListView) feedback.findViewById(R.id.fb_reply_list);
		EditText input = (EditText) feedback.findViewById(R.id.edit_feedback_input);

		// An empty message is not sent.
		feedback.findViewById(R.id.btn_feedback_send).performClick();
		// With empty input the click adds nothing to the list.
		assertEquals(0, list.getAdapter().getCount());

		input.setText("希望增加夜间模式");
		feedback.findViewById(R.id.btn_feedback_send).performClick();
		// A sent message clears the input and is added to the list at once, with no wait.
		assertEquals("", input.getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		// The user name goes with the feedback as contact.
		waitUntil("the contact to be kept", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A new FeedbackAgent is made on each poll to read the stored user info, which is
				// null until it is saved. The contact is stored asynchronously, hence the wait.
				return new FeedbackAgent(feedback).getUserInfo() != null
						&& "张三".equals(new FeedbackAgent(feedback).getUserInfo().getContact().get("user_name"));
			}
		});

		// Reopened, the conversation is shown; pulling down refreshes it.
		final FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// A rebuilt screen loads the stored conversation, including the message sent above.
		assertTrue(AppTestSupport.shownText(again).contains("希望增加夜间模式"));
		// Setting refreshing first lets the test see that onRefresh ends the refresh by resetting
		// it to false.
		again.replyRefresh.setRefreshing(true);
		again.onRefresh();
		assertFalse(again.replyRefresh.isRefreshing());
	}
}
