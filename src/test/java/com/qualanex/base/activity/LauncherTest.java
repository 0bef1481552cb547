/*
 * Drives the app's entry screens through Robolectric against the stub forum server that setUp
 * starts before each test. Each test builds an activity, then blocks on waitForStarted or
 * waitUntil until the server round trip has led to the next started activity or the expected
 * state. The intent returned for a started screen is fed into the next activity the test builds. A
 * case is steered by editing the server's JSON store, ForumServer.db, directly, as with the
 * release version that makes the loading screen show an update dialog.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.IntentKeys;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.stub.server.ForumServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher leads to the home screen; the tab bar opens the four main screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void launcherReachesHome() throws Exception {
		// setup() takes the loading screen through its whole start-up lifecycle, so the requests
		// it makes on start are already under way when the wait below begins.
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent toHome = waitForStarted(HomeActivity.class);
		// The version check answered and its start ad was shown on the way.
		assertEquals("1.0", loading.adRepository.getVersion());
		assertEquals(View.VISIBLE, loading.adImageView.getVisibility());

		// Building the home screen from the intent the loading screen started gives it the same
		// extras a real launch would.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
		waitUntil("the home feed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The null check comes first because the field may not be set yet when polling
				// begins; an empty list also keeps the wait going.
				return home.recommendThreads != null && !home.recommendThreads.isEmpty();
			}
		});
		// The README's start command runs this test: it prints what the two screens show.
		System.out.println("== LoadingActivity ==\n" + AppTestSupport.shownText(loading)
				+ "== HomeActivity ==\n" + AppTestSupport.shownText(home));
	}

	@Test
	public void anOptionalUpdateOffersTwoButtonsAndNoCloseIcon() throws Exception {
		// Changing the stored release to "1.1", above the "1.0" the first test reads back, makes
		// the version check see a newer release and bring up the update dialog.
		ForumServer.db.getJSONObject("release").put("version", "1.1");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitUntil("the update dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The close icon would only dismiss the dialog and leave the splash screen stuck.
		assertEquals(View.GONE, dialog.findViewById(R.id.iv_dialog_cancel).getVisibility());
		// The left button must carry on past the dialog, which the following wait proves by
		// requiring the home screen to start.
		dialog.findViewById(R.id.btn_dialog_left).performClick();
		waitForStarted(HomeActivity.class);
	}

	@Test
	public void tabBarOpensTheMainScreens() throws Exception {
		// The personal tab is tapped twice: with no uid set it must lead to the login screen, and
		// after setUid("1") to the personal homepage with "1" as EXTRA_UID.
		HomeActivity home = HomeFeedTest.openHome();
		home.findViewById(R.id.ll_common_menu_forum).performClick();
		waitForStarted(ForumActivity.class);
		home.findViewById(R.id.ll_common_menu_street).performClick();
		waitForStarted(ShopHomeActivity.class);
		home.findViewById(R.id.rl_common_menu_personal_home_page).performClick();
		waitForStarted(LoginActivity.class);

		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
		home.findViewById(R.id.rl_common_menu_personal_home_page).performClick();
		Intent personal = waitForStarted(PersonalHomepageActivity.class);
		assertEquals("1", personal.getStringExtra(IntentKeys.EXTRA_UID));
		home.findViewById(R.id.ll_common_menu_home).performClick();
		waitForStarted(HomeActivity.class);
	}
}
