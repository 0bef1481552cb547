/*
 * Checks the personal data page for the signed-in user and for another user, a camera avatar
 * upload, editing the signature and choosing a region, with the stub server started and uid 1 as
 * the account. openData goes through a homepage tap, so the data page gets the intent the homepage
 * builds. Screens started for result are built from the intent the data page started and their
 * result is passed back with receiveResult; the region case instead ends with a new intent to the
 * existing data page. rowText and waitText are static and are also used by PersonalCouponsTest.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.text;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static com.qualanex.base.activity.PersonalHomepageTest.open;
import static com.qualanex.base.activity.PersonalHomepageTest.pick;
import static com.qualanex.base.activity.PersonalHomepageTest.shoot;
import static com.qualanex.base.activity.PersonalHomepageTest.waitDownloadsDone;
import static com.qualanex.base.activity.PersonalHomepageTest.waitUploadedShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Personal data: the page itself, a new avatar, the signature and the region. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
	}

	/** Taps "资料" on the given user's home page and opens the data page it starts. */
	static ActivityController<PersonalDataActivity> openData(String uid, int row) throws Exception {
		// row is the view id tapped on the homepage, since the own and other-user pages use
		// different ids for the data entry.
		PersonalHomepageActivity page = open(uid);
		page.findViewById(row).performClick();
		return Robolectric.buildActivity(PersonalDataActivity.class, waitForStarted(PersonalDataActivity.class)).setup();
	}

	/**
	 * Polls until the view's text equals text exactly; equals is called on the expected string, so
	 * a null view text just keeps the wait going.
	 */
	static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** The texts a list row shows. */
	static String rowText(View view) {
		// A hidden or gone view contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each TextView adds its text and a newline, and ViewGroups recurse in child order, so a
		// row with labels "a" and "b" yields "a\nb\n".
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out += rowText(((ViewGroup) view).getChildAt(i));
			}
		}
		return out;
	}

	/** Taps the row of a list that shows the given text. */
	static void tapRow(final ListView list, final String label) throws Exception {
		// The wait only needs the list to have some rows, not the labelled one; if that row is not
		// there yet, the loop below fails.
		waitUntil("a row " + label, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (rowText(row).contains(label)) {
				// The position is passed as the row id as well.
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void ownDataIsShownAndEditable() throws Exception {
		PersonalDataActivity data = openData("1", R.id.ll_personal_homepage_personal_data_bg).get();
		assertEquals("张三", text(data, R.id.tv_personal_data_user_name_value));
		assertEquals("爱剪头发的程序员", text(data, R.id.tv_personal_data_signature_value));
		assertEquals("广东  广州", text(data, R.id.tv_personal_data_location_value));
		assertEquals("新手上路", text(data, R.id.tv_personal_data_current_level_value));
		assertEquals("120分", text(data, R.id.tv_personal_data_integral_value));
		assertEquals("30点", text(data, R.id.tv_personal_data_prestige_value));
		// On the user's own page the region shows its arrow and the signature row is clickable;
		// the other-user test checks the opposite.
		assertEquals(View.VISIBLE, data.findViewById(R.id.iv_personal_data_location_right).getVisibility());
		assertTrue(data.findViewById(R.id.rl_personal_data_signature).isClickable());
	}

	@Test
	public void anotherUsersDataIsReadOnly() throws Exception {
		PersonalDataActivity data = openData("2", R.id.ll_personal_homepage_other_personal_data_bg).get();
		assertEquals("李四", text(data, R.id.tv_personal_data_user_name_value));
		assertEquals(View.GONE, data.findViewById(R.id.iv_personal_data_head_right).getVisibility());
		assertEquals(View.GONE, data.findViewById(R.id.iv_personal_data_signature_right).getVisibility());
		assertFalse(data.findViewById(R.id.rl_personal_data_location).isClickable());
	}

	@Test
	public void newAvatarFromTheCamera() throws Exception {
		PersonalDataActivity data = openData("1", R.id.ll_personal_homepage_personal_data_bg).get();
		waitDownloadsDone();
		data.findViewById(R.id.rl_personal_data_head).performClick();
		// The intent returned by pick is answered with RESULT_OK and no data.
		Intent camera = pick(data, 1);
		shoot(camera);
		shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
		String url = waitUploadedShown(data.profileLoader, data.headImage);

		// A freshly opened homepage reads the profile from the server, so the uploaded URL must
		// have been saved there, not only shown.
		assertEquals(url, open("1").personalInfo.getUserFace());
	}

	@Test
	public void editTheSignature() throws Exception {
		PersonalDataActivity data = openData("1", R.id.ll_personal_homepage_personal_data_bg).get();
		data.findViewById(R.id.rl_personal_data_signature).performClick();
		ShadowActivity.IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
		final UpdateSignatureActivity edit = Robolectric.buildActivity(UpdateSignatureActivity.class, started.intent)
				.setup().get();
		EditText input = (EditText) edit.findViewById(R.id.et_update_signature_content);
		// The editor opens prefilled with the current signature.
		assertEquals("爱剪头发的程序员", input.getText().toString());
		input.setText("周末去爬山");
		edit.findViewById(R.id.ll_common_title_ok).performClick();
		waitUntil("the editor to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		shadowOf(data).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// The data page shows the new signature from the returned result, without opening a new
		// page.
		assertEquals("周末去爬山", text(data, R.id.tv_personal_data_signature_value));

		// The server keeps it: the home page shows the new signature.
		assertTrue(AppTestSupport.shownText(open("1")).contains("周末去爬山"));
	}

	@Test
	public void setTheRegion() throws Exception {
		ActivityController<PersonalDataActivity> controller = openData("1", R.id.ll_personal_homepage_personal_data_bg);
		PersonalDataActivity data = controller.get();
		data.findViewById(R.id.rl_personal_data_location).performClick();
		ShadowActivity.IntentForResult started = shadowOf(data).getNextStartedActivityForResult();
		// The province picker is started with request code 11, the code its result is later
		// matched by.
		assertEquals(11, started.requestCode);

		ChooseProvinceActivity provinces = Robolectric.buildActivity(ChooseProvinceActivity.class, started.intent)
				.setup().get();
		tapRow(provinces.provinceList, "浙江");
		Intent toCities = waitForStarted(ChooseCityActivity.class);
		// The chosen province reaches the city picker as the pid extra, "2" for this row in the
		// stub data.
		assertEquals("2", toCities.getStringExtra("pid"));
		ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, toCities).setup().get();
		tapRow(cities.cityList, "宁波");

		// Saved: the app returns to the data page (an existing one gets the new intent), and the
		// province picker it started for result goes away with nothing.
		controller.newIntent(waitForStarted(PersonalDataActivity.class));
		shadowOf(data).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		// Province and city are joined with two spaces, as in the other location checks.
		assertEquals("浙江  宁波", text(data, R.id.tv_personal_data_location_value));

		// The profile now has it.
		PersonalDataActivity fresh = openData("1", R.id.ll_personal_homepage_personal_data_bg).get();
		assertEquals("浙江  宁波", text(fresh, R.id.tv_personal_data_location_value));
	}
}
