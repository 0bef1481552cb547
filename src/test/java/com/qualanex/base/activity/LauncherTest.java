package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.IntentKeys;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher leads to the home screen; the tab bar opens the four main screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void launcherReachesHome() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitForStarted(HomeActivity.class);
	}

	@Test
	public void tabBarOpensTheMainScreens() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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
