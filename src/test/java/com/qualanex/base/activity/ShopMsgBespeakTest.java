/*
 * Exercises booking a shop through ShopBespeakActivity and ShopBespeakSuccessActivity under
 * Robolectric, with user 1, named 张三, set on AccountManager before each test. A test types a phone
 * number, asks for an SMS code, reads the code the stub server stored in its sms table through
 * smsCode, and then commits; the server's reserves table shows whether a booking was made. open
 * builds the page with the shop extras, and the shopAbout extra decides whether the rules block is
 * shown and which wording both pages use.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.type;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.stub.server.ForumServer;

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

/** Booking a shop: phone, the SMS code and its countdown, reserve, and the success page. */
@RunWith(RobolectricTestRunner.class)
public class ShopMsgBespeakTest {

	private static final String ABOUT = "<p>预约请提前一天。</p>";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// The greeting on the page and the uid stored with the booking both come from this account
		// state.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUserName("张三");
	}

	/** The extras ShopDetailActivity sets. */
	private static ShopBespeakActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopBespeakActivity.class)
				.putExtra("shopId", "1").putExtra("shopname", "王五造型").putExtra("shopAbout", ABOUT);
		return Robolectric.buildActivity(ShopBespeakActivity.class, intent).setup().get();
	}

	/** The code the server "sent" by SMS to the last number. */
	private static String smsCode() throws Exception {
		JSONArray sms = ForumServer.db.getJSONArray("sms");
		// Takes the last stored entry, so after several requests this is the most recent code.
		return sms.getJSONObject(sms.length() - 1).getString("checkcode");
	}

	@Test
	public void bookingWithTheSmsCodeReachesTheSuccessPage() throws Exception {
		final ShopBespeakActivity page = open();
		String shown = AppTestSupport.shownText(page);
		// Both the account's user name and the text of the shop's booking rules must appear on the
		// page.
		assertTrue(shown, shown.contains("您好，张三，请填写以下信息") && shown.contains("预约请提前一天。"));

		type(page, R.id.et_shop_bespeak_phone, "13800138000");
		page.findViewById(R.id.btn_shop_bespeak_phone_code).performClick();
		AppTestSupport.waitForToast("验证码已发送，请注意查收");
		waitUntil("the countdown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// While the countdown runs, the button is disabled and its label matches the retry
				// text followed by a number of seconds.
				return !page.phoneCodeButton.isEnabled() && page.phoneCodeButton.getText().toString().matches("重新获取\\(\\d+秒\\)");
			}
		});
		// The first sms entry records the number that was typed.
		assertEquals("13800138000", ForumServer.db.getJSONArray("sms").getJSONObject(0).getString("mobile"));

		type(page, R.id.et_shop_bespeak_name, "张先生");
		type(page, R.id.et_shop_bespeak_phone_code, smsCode());
		page.findViewById(R.id.btn_shop_bespeak_commit).performClick();
		Intent toSuccess = waitForStarted(ShopBespeakSuccessActivity.class);
		// The booking page finishes once the success page has been started.
		assertTrue(page.isFinishing());
		JSONObject reserve = ForumServer.db.getJSONArray("reserves").getJSONObject(0);
		assertEquals("1", reserve.getString("shopid"));
		assertEquals("1", reserve.getString("uid"));
		assertEquals("张先生", reserve.getString("name"));
		assertEquals("13800138000", reserve.getString("mobile"));
		// shopAbout is passed on unchanged to the success page, which chooses its wording from it.
		assertEquals(ABOUT, toSuccess.getStringExtra("shopAbout"));

		ShopBespeakSuccessActivity success = Robolectric.buildActivity(ShopBespeakSuccessActivity.class, toSuccess)
				.setup().get();
		shown = AppTestSupport.shownText(success);
		assertTrue(shown, shown.contains("预约成功") && shown.contains("预约已提交，店家会尽快与您确认"));
	}

	@Test
	public void badPhoneWrongCodeAndMissingNameAreRefused() throws Exception {
		final ShopBespeakActivity page = open();
		// Before any code is asked for, "0" (the code not yet made) is refused.
		type(page, R.id.et_shop_bespeak_phone, "13800138000");
		type(page, R.id.et_shop_bespeak_name, "张先生");
		type(page, R.id.et_shop_bespeak_phone_code, "0");
		page.findViewById(R.id.btn_shop_bespeak_commit).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Clearing the name sets up the missing-name case that is checked after a valid code
		// request.
		type(page, R.id.et_shop_bespeak_name, "");

		// A seven-digit number fails the phone check, so the error icon shows and the code button
		// stays enabled.
		type(page, R.id.et_shop_bespeak_phone, "1380013");
		page.findViewById(R.id.btn_shop_bespeak_phone_code).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_shop_bespeak_phone_error).getVisibility());
		assertTrue(page.phoneCodeButton.isEnabled());

		type(page, R.id.et_shop_bespeak_phone, "13800138000");
		page.findViewById(R.id.btn_shop_bespeak_phone_code).performClick();
		// The app's answer, not only the server's record, so that its toast comes before the ones below.
		AppTestSupport.waitForToast("验证码已发送，请注意查收");
		// Only the valid number reached the server; the short one left no sms entry.
		assertEquals(1, ForumServer.db.getJSONArray("sms").length());
		// A valid number hides the error icon again.
		assertEquals(View.GONE, page.findViewById(R.id.iv_shop_bespeak_phone_error).getVisibility());
		page.findViewById(R.id.btn_shop_bespeak_commit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		type(page, R.id.et_shop_bespeak_name, "张先生");
		// Takes the sent code plus 1, wrapped below one million, so for any code under one million
		// it never matches; for example 123456 gives 123457 and 999999 gives 0.
		type(page, R.id.et_shop_bespeak_phone_code, String.valueOf((Integer.parseInt(smsCode()) + 1) % 1000000));
		page.findViewById(R.id.btn_shop_bespeak_commit).performClick();
		// Lets the main looper handle the commit's reply before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// A wrong code leaves the reserves table empty.
		assertEquals(0, ForumServer.db.getJSONArray("reserves").length());
		// Cancels the page's timer, started by the successful code request, so it does not keep
		// firing after the test.
		page.timer.cancel();
	}

	@Test
	public void shopWithoutBookingRulesGetsTheRequestWording() throws Exception {
		// Shop 2 comes with an empty shopAbout, which hides the rules block and switches the title
		// to the request wording.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopBespeakActivity.class)
				.putExtra("shopId", "2").putExtra("shopname", "小李快剪").putExtra("shopAbout", "");
		ShopBespeakActivity page = Robolectric.buildActivity(ShopBespeakActivity.class, intent).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.ll_shop_bespeak_about_bg).getVisibility());
		assertEquals("预约申请", ((TextView) page.findViewById(R.id.tv_common_title_text)).getText().toString());

		// The success page gets nothing but an empty shopAbout, and that alone picks the request
		// hint.
		ShopBespeakSuccessActivity success = Robolectric.buildActivity(ShopBespeakSuccessActivity.class,
				new Intent().putExtra("shopAbout", "")).setup().get();
		assertEquals("申请已提交，店家会尽快与您联系",
				((TextView) success.findViewById(R.id.tv_shop_bespeak_success_hint)).getText().toString());
	}
}
