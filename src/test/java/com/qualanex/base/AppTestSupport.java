package com.qualanex.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.stub.server.ForumServer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the server replacement and waits for the app's background requests under Robolectric. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts (or reseeds) the server; every test begins signed out, as the account store outlives one test. */
	public static void startServer() {
		ForumServer.start();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid(null);
	}

	/** Signs the user in (or out, with null) as LoginActivity stores it. */
	public static void signIn(String uid) {
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid(uid);
	}

	/** Types the text into the activity's EditText with that id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the activity's TextView with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list or grid as a finger does, with the row's own view. */
	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits until the latest toast shows the text. */
	public static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the next activity the app starts and returns its intent. */
	public static Intent waitForStarted(final Class<? extends Activity> target) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil("start of " + target.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				while (next != null && found[0] == null) {
					if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
						found[0] = next;
					}
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The texts of the visible text views, in layout order. */
	public static String shownText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
