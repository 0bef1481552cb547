/*
 * Covers the coupon list reached from the user's homepage, a coupon's detail and deleting it, with
 * the stub server started and uid 1 set as the account before each test. The tests use helpers
 * from PersonalDataTest, PersonalHomepageTest and PersonalListsTest to open the homepage, wait for
 * list rows and read a row's text. Results are passed by hand: the test reads the intent the list
 * started for result, builds the detail screen from it, and feeds the detail's result code and
 * intent back into the list with receiveResult.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.text;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static com.qualanex.base.activity.PersonalDataTest.rowText;
import static com.qualanex.base.activity.PersonalDataTest.waitText;
import static com.qualanex.base.activity.PersonalHomepageTest.open;
import static com.qualanex.base.activity.PersonalListsTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** My coupons (in force and expired), a coupon's detail, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCouponsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
	}

	/**
	 * Builds each row's view from the adapter and returns the first position whose shown text
	 * contains label. With no match it fails the test rather than returning a position.
	 */
	static int find(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rowText(list.getAdapter().getView(i, null, list)).contains(label)) {
				return i;
			}
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void couponsDetailAndDelete() throws Exception {
		open("1").findViewById(R.id.ll_personal_homepage_coupons_bg).performClick();
		Intent toCoupons = waitForStarted(CouponsActivity.class);
		// The homepage passes its coupon count, 2 for uid 1, which must match the rows the list
		// loads.
		assertEquals(2, toCoupons.getIntExtra("couponsCount", 0));
		CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, toCoupons).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupons_list);
		waitRows(list, 2);
		assertEquals("共有2张优惠券", text(coupons, R.id.tv_coupons_list_count));
		// Rows are located by label, not by a fixed position, so the checks do not depend on the
		// server's order.
		View inForce = list.getAdapter().getView(find(list, "王五造型烫发券"), null, list);
		View expired = list.getAdapter().getView(find(list, "指尖美甲体验券"), null, list);
		assertTrue(rowText(inForce), rowText(inForce).contains("WW50-0001"));
		assertEquals(View.GONE, inForce.findViewById(R.id.iv_coupons_list_expired_icon).getVisibility());
		assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_coupons_list_expired_icon).getVisibility());

		int position = find(list, "王五造型烫发券");
		// The position doubles as the row id; the list starts the detail for result, which
		// getNextStartedActivityForResult reads back.
		list.performItemClick(inForce, position, position);
		ShadowActivity.IntentForResult started = shadowOf(coupons).getNextStartedActivityForResult();
		final CouponsDetailActivity detail = Robolectric.buildActivity(CouponsDetailActivity.class, started.intent)
				.setup().get();
		waitText(detail, R.id.tv_coupons_detail_title, "烫发立减五十元");
		assertEquals("到店出示券码即可使用。", text(detail, R.id.tv_coupons_detail_directions).trim());
		assertTrue(text(detail, R.id.tv_coupons_detail_date).startsWith("有效期："));

		detail.findViewById(R.id.btn_coupons_detail_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_dialog_right).performClick();
		waitUntil("the detail to close", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The result is handed back by hand with receiveResult; after that the list must reload
		// down to the one remaining coupon.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(coupons).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitRows(list, 1);
		assertTrue(rowText(list.getAdapter().getView(0, null, list)).contains("指尖美甲体验券"));
	}

	@Test
	public void noCoupons() throws Exception {
		// 赵六 has none: the server's empty list wins over a count the home page still had.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("4");
		// couponsCount 1 is a stale count; the none notice must appear anyway and the list panel
		// must stay hidden.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("couponsCount", 1);
		final CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
		waitUntil("the none notice", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return coupons.findViewById(R.id.ll_coupons_none_bg).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, coupons.findViewById(R.id.sv_coupons_list_bg).getVisibility());
	}
}
