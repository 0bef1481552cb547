/*
 * Exercises SettingsActivity and the screens it opens, with AppTestSupport.startServer answering
 * the app's requests before each test. A test opens Settings through a given entry path, clicks a
 * row by view id, and checks the result: the intent of the next screen from waitForStarted, a
 * toast, the stored user id, a deleted file or a dialog. The update test first raises the release
 * record in ForumServer.db. It then follows the update dialog into UpdateVersionService, starts
 * the service by hand and polls the notification until the install intent appears. Signed-in state
 * lives in the AccountManager singleton, which openSettings sets before building the activity.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.activity.receiver.UpdateVersionService;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.stub.server.ForumServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: its rows, clearing the cache, logging out, About, and checking for and downloading an update. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	/**
	 * Application context from Robolectric, fetched anew in setUp and used for AccountManager,
	 * intents, strings and system services.
	 */
	private Context app;

	@Before
	public void setUp() {
		// Started before anything is built, so the requests the screens send, such as the version
		// check, get an answer.
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	/** Settings as the personal page opens it (settingPageFlag 0), with user 1 signed in. */
	private SettingsActivity openSettings() {
		// The uid sits in the AccountManager singleton, so it must be set before the activity is
		// built for Settings to treat user 1 as signed in.
		AccountManager.getInstance(app).setUid("1");
		Intent intent = new Intent(app, SettingsActivity.class);
		// Flag 0 is the personal-page entry, which shows the logout row. The login entry hides it
		// (see settingsFromLoginHidesLogout).
		intent.putExtra("settingPageFlag", 0);
		// setup() runs create, start and resume, so the views exist and their click listeners are
		// attached before any click.
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	@Test
	public void rowsOpenTheirScreensAndAboutShowsTheVersion() throws Exception {
		SettingsActivity settings = openSettings();
		// The app version here is 1.0, so the label reads "(1.0版)" and About later shows
		// "当前版本：1.0".
		assertEquals("(1.0版)", ((TextView) settings.findViewById(R.id.tv_settings_version)).getText().toString());
		settings.findViewById(R.id.rl_setting_search).performClick();
		// Each row's started screen is checked before the next click, so every intent is matched
		// to the row that caused it.
		waitForStarted(SearchActivity.class);
		settings.findViewById(R.id.rl_setting_share).performClick();
		waitForStarted(AuthorizeActivity.class);
		settings.findViewById(R.id.rl_setting_feedback).performClick();
		waitForStarted(FeedbackActivity.class);
		settings.findViewById(R.id.rl_settings_about).performClick();
		// The intent Settings started is built into a real About activity so that its shown text
		// can be read.
		AboutCompanyActivity about = Robolectric
				.buildActivity(AboutCompanyActivity.class, waitForStarted(AboutCompanyActivity.class)).setup().get();
		assertTrue(AppTestSupport.shownText(about).contains("当前版本：1.0"));
	}

	@Test
	public void settingsFromLoginHidesLogout() throws Exception {
		// Built with no extras, so Settings is reached only through the login screen's own title
		// button and the flag that screen sets.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ll_common_title_setting).performClick();
		SettingsActivity settings = Robolectric
				.buildActivity(SettingsActivity.class, waitForStarted(SettingsActivity.class)).setup().get();
		// On the login path the exit row is GONE, whereas openSettings' path leaves it VISIBLE
		// (see the logout test).
		assertEquals(View.GONE, settings.findViewById(R.id.tv_settings_exit).getVisibility());
	}

	@Test
	public void clearCacheDeletesTheImageFiles() throws Exception {
		SettingsActivity settings = openSettings();
		// IMAGE_DIR is the folder the clear-cache row empties. mkdirs lets the file be created
		// even when the folder does not yet exist.
		File dir = new File(AppConstants.IMAGE_DIR);
		dir.mkdirs();
		File cached = new File(dir, "cached.jpg");
		// An empty file is enough, because only its existence is checked.
		new FileOutputStream(cached).close();
		// The assertions follow without a wait, so both the deletion and the toast happen within
		// the click.
		settings.findViewById(R.id.rl_setting_clean_cache).performClick();
		assertFalse(cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() throws Exception {
		// A screen already closed is not finished again by the logout.
		AboutCompanyActivity closed = Robolectric.buildActivity(AboutCompanyActivity.class).setup().destroy().get();
		// Settings is opened after the About screen was destroyed, so the logout runs while a
		// closed screen exists.
		SettingsActivity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_settings_exit).getVisibility());
		settings.findViewById(R.id.tv_settings_exit).performClick();
		Intent toLogin = waitForStarted(LoginActivity.class);
		// finishFlag 1 marks a login screen opened by logout. The back press below depends on it
		// to go to HomeActivity.
		assertEquals(1, toLogin.getIntExtra("finishFlag", 0));
		// Logout clears the uid held by the AccountManager singleton.
		assertNull(AccountManager.getInstance(app).getUid());
		assertTrue(settings.isFinishing());
		assertFalse(closed.isFinishing());
		// Back from that login screen goes home.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// This login screen was built from the logout's own intent, so it carries finishFlag 1.
		login.findViewById(R.id.ll_common_title_back).performClick();
		waitForStarted(HomeActivity.class);
	}

	/** The update offer (DialogHelper's two-button dialog), if one is showing. */
	private static Dialog updateDialog() {
		// getShownDialogs also returns dialogs shown earlier, so only those still showing count.
		// Having tv_dialog_message marks the two-button dialog. The method returns null when none
		// is up, which makes it usable as a poll condition.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_message) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void checkUpdateSaysUpToDateWhenTheVersionsMatch() throws Exception {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.rl_setting_check_version).performClick();
		// The version check answers asynchronously, so the test polls for the toast instead of
		// asserting right after the click.
		waitUntil("the up-to-date toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// When the versions match, the up-to-date toast is all that appears.
		assertNull(updateDialog());
	}

	@Test
	public void checkUpdateOffersANewReleaseAndDownloadsItForTheInstaller() throws Exception {
		// Raising the server's release to 1.1, above the app's 1.0, makes the check offer an
		// update. The description becomes the dialog message, and the download value is where the
		// service fetches the file.
		ForumServer.db.getJSONObject("release").put("version", "1.1").put("description", "1.1 版：新增意见反馈。")
				.put("download", "http://www.forum.example/release/forum-1.1.apk");
		final SettingsActivity settings = openSettings();
		settings.findViewById(R.id.rl_setting_check_version).performClick();
		waitUntil("the update dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updateDialog() != null;
			}
		});
		// updateDialog() scans the shown dialogs again on every call, so each lookup sees the
		// dialog currently up.
		TextView message = (TextView) updateDialog().findViewById(R.id.tv_dialog_message);
		assertEquals("1.1 版：新增意见反馈。", message.getText().toString());
		updateDialog().findViewById(R.id.btn_dialog_right).performClick();

		// Accepting starts UpdateVersionService with the UpgradeResponse under
		// "mUpdateResponseInfo".
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
		assertEquals("1.1", ((UpgradeResponse) start.getSerializableExtra("mUpdateResponseInfo")).getVersion());
		// create() alone does not start the work. onStartCommand is called by hand with the same
		// intent and startId 1 to begin the download.
		final UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, start).create().get();
		// Restarted after its process is killed, the service gets this intent back, not null.
		assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1));

		// The service reports through notification id 0, which the poll below reads.
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("the install notification", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only a notification whose content intent is ACTION_VIEW ends the wait, so an
				// earlier id-0 notification without that intent does not.
				Notification n = shadowOf(notifications).getNotification(0);
				return n != null && Intent.ACTION_VIEW.equals(shadowOf(n.contentIntent).getSavedIntent().getAction());
			}
		});
		// The download is saved in IMAGE_DIR as the app_name string plus ".apk".
		File apk = new File(AppConstants.IMAGE_DIR, app.getString(R.string.app_name) + ".apk");
		Intent install = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		// The package-archive MIME type is what routes the VIEW intent to the installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The file is the release the server named.
		ZipFile zip = new ZipFile(apk);
		assertNotNull(zip.getEntry("release.txt"));
		zip.close();
		// After the install notification is posted, the service has stopped itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
