/*
 * Robolectric tests that drive the login and two-step registration screens against the reseeded
 * stub server, then check toasts, started intents, the account store and the server's stored
 * records. Each test first resets the server and signs out, because the account store outlives one
 * test. The tests build activities themselves from the intents the app records. They await
 * background replies by idling the main looper until a toast, a finish or a start appears.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.type;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitForToast;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.data.manager.interfaces.AccountStore;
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

/** Log in from the Me tab, register in two steps, and the mistakes those screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	/**
	 * The same singleton the app writes to, read to check who ended up signed in.
	 */
	private AccountStore account;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		// The account store outlives a test's application: forget the last user name.
		account.setUserName(null);
	}

	private LoginActivity openLoginFromMeTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_common_menu_personal_home_page).performClick();
		// Robolectric only records started intents, so the test builds LoginActivity from the
		// intent the Me tab click produced.
		return Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get();
	}

	private void logIn(final LoginActivity login, String name, String password) {
		type(login, R.id.et_login_user_name, name);
		type(login, R.id.et_login_password, password);
		// Submits the form; the server reply comes later, so callers wait for a finish or a toast.
		login.findViewById(R.id.btn_login_ok).performClick();
	}

	@Test
	public void logInFromMeTabStoresTheSignedInUser() throws Exception {
		final LoginActivity login = openLoginFromMeTab();
		logIn(login, "李四", "123456");
		// A successful login finishes the activity, which marks when the account store has been
		// written.
		waitUntil("login to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// uid 2 is the seeded server's id for this user.
		assertEquals("2", account.getUid());
		assertEquals("李四", account.getUserName());
		// The next login screen offers the last user name.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("李四", ((EditText) again.findViewById(R.id.et_login_user_name)).getText().toString());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "张三", "");
		// An empty password is refused locally, so the toast is already there without waiting.
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		logIn(login, "张三", "654321");
		// The wrong password goes to the server, so its toast must be awaited; afterwards no uid
		// is stored and the screen stays open.
		waitForToast("密码错误");
		assertNull(account.getUid());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerStepOneSendsTheCodeCountsDownAndChecksIt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_register).performClick();
		final RegisterPhoneActivity phone = Robolectric
				.buildActivity(RegisterPhoneActivity.class, waitForStarted(RegisterPhoneActivity.class)).setup().get();
		// Held so the countdown state can be read as it ticks.
		final Button send = (Button) phone.findViewById(R.id.btn_registe_phone_send_check_number);

		// Before any code is asked for, "0" (the code not yet made) is refused.
		type(phone, R.id.et_registe_phone_phone_number, "13900000009");
		type(phone, R.id.et_registe_phone_input_check_number, "0");
		phone.findViewById(R.id.cb_registe_phone_agree).performClick();
		phone.findViewById(R.id.btn_registe_phone_next_step).performClick();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		// Unchecks the agreement again, so the later right-code attempt trips the agreement check
		// first.
		phone.findViewById(R.id.cb_registe_phone_agree).performClick();

		// Seven digits fail the 11-digit check before any request, and the button stays enabled.
		type(phone, R.id.et_registe_phone_phone_number, "1390000");
		send.performClick();
		assertEquals("请输入11位有效手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isEnabled());

		type(phone, R.id.et_registe_phone_phone_number, "13900000009");
		send.performClick();
		waitForToast("验证码已发送到您手机，请注意查收。");
		waitUntil("the countdown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Matches a remaining count of 50 to 59 in parentheses, which shows the countdown
				// is running with the button disabled.
				return !send.isEnabled() && send.getText().toString().matches("获取验证码\\(5\\d\\)");
			}
		});
		// The SMS the server sends: the code the app made, for the phone typed.
		JSONArray sms = ForumServer.db.getJSONArray("sms");
		// The newest SMS record is the one this send produced.
		JSONObject last = sms.getJSONObject(sms.length() - 1);
		assertEquals("13900000009", last.getString("mobile"));
		String code = last.getString("checkcode");

		type(phone, R.id.et_registe_phone_input_check_number, code);
		phone.findViewById(R.id.btn_registe_phone_next_step).performClick();
		assertEquals("请同意示例论坛服务条款！", ShadowToast.getTextOfLatestToast());
		phone.findViewById(R.id.cb_registe_phone_agree).performClick();
		// Picks a code certain to differ from the real one: if the real code is 123456, 654321 is
		// used; otherwise 123456.
		type(phone, R.id.et_registe_phone_input_check_number, code.equals("123456") ? "654321" : "123456");
		phone.findViewById(R.id.btn_registe_phone_next_step).performClick();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

		// The code holds only for the phone it was sent to.
		type(phone, R.id.et_registe_phone_phone_number, "13900000008");
		type(phone, R.id.et_registe_phone_input_check_number, code);
		phone.findViewById(R.id.btn_registe_phone_next_step).performClick();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

		type(phone, R.id.et_registe_phone_phone_number, "13900000009");
		// With the right phone, the right code and the agreement checked, the step succeeds.
		phone.findViewById(R.id.btn_registe_phone_next_step).performClick();
		// The right code stops the countdown at once (a tick already queued may still land later).
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());
		Intent next = waitForStarted(RegisterDataActivity.class);
		// The phone number is handed to step two as the phoneNumber extra.
		assertEquals("13900000009", next.getStringExtra("phoneNumber"));
	}

	@Test
	public void registerStepTwoCreatesAnAccountThatCanLogIn() throws Exception {
		// Built directly with the extra that step one would pass, skipping the SMS step.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterDataActivity.class);
		intent.putExtra("phoneNumber", "13900000009");
		RegisterDataActivity data = Robolectric.buildActivity(RegisterDataActivity.class, intent).setup().get();
		type(data, R.id.et_register_data_user_name, "小明");
		type(data, R.id.et_register_data_user_password, "abc123");
		type(data, R.id.et_register_data_user_confirm_password, "abc123");
		type(data, R.id.et_register_data_user_email, "xiaoming@forum.example");
		data.findViewById(R.id.rb_register_female).performClick();
		data.findViewById(R.id.btn_register_data_next).performClick();
		// Success signs the new user in and starts HomeActivity.
		waitForStarted(HomeActivity.class);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		JSONArray users = ForumServer.db.getJSONArray("users");
		// The last user record is the one just registered.
		JSONObject made = users.getJSONObject(users.length() - 1);
		assertEquals("小明", made.getString("username"));
		assertEquals("13900000009", made.getString("mobile"));
		// Choosing the female radio button is stored as gender 2.
		assertEquals("2", made.getString("gender"));
		assertEquals(made.getString("uid"), account.getUid());

		// Signs out so the login below proves the new password works on its own.
		account.setUid(null);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "小明", "abc123");
		waitUntil("login to finish", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(made.getString("uid"), account.getUid());
	}

	@Test
	public void registerStepTwoRefusesBadData() throws Exception {
		RegisterDataActivity data = Robolectric.buildActivity(RegisterDataActivity.class).setup().get();
		type(data, R.id.et_register_data_user_name, "张三");
		type(data, R.id.et_register_data_user_password, "abc123");
		// A mismatched confirmation is caught locally, before any request.
		type(data, R.id.et_register_data_user_confirm_password, "abc124");
		data.findViewById(R.id.btn_register_data_next).performClick();
		assertEquals("抱歉，两次输入密码不一致，请检查", ShadowToast.getTextOfLatestToast());
		type(data, R.id.et_register_data_user_confirm_password, "abc123");
		// The double @ fails the local email check, again with no wait.
		type(data, R.id.et_register_data_user_email, "zhangsan@@forum");
		data.findViewById(R.id.btn_register_data_next).performClick();
		assertEquals("Email 地址无效", ShadowToast.getTextOfLatestToast());
		// A name already taken is refused by the server.
		type(data, R.id.et_register_data_user_email, "other@forum.example");
		// The data is now valid locally, so the request reaches the server, which refuses the
		// already registered name with the E1003 message.
		data.findViewById(R.id.btn_register_data_next).performClick();
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.response_message_E1003));
		// A refused registration leaves nobody signed in.
		assertNull(account.getUid());
	}
}
