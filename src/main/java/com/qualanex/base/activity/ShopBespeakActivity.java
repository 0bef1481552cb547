/*
 * Collects a name, phone number and verification code to book a shop, then submits the booking to
 * the server. requestPhoneCode makes a six-digit code locally, keeps it in the code field, sends
 * it encrypted with the phone number, and starts a Timer that drives a countdown task.
 * commitBespeak checks the name and phone, compares the typed code with the stored one, and only
 * on a match stops the timer and sends the booking. Both network calls run as JsonLoadTask
 * instances, and their results go to the listener fields, not to this class.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.security.SecureRandom;
import java.util.Timer;

public class ShopBespeakActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView aboutText;
	private LinearLayout aboutLayout;
	private TextView usernameText;
	private TextView usercontentText;

	private EditText nameInput;
	private EditText phoneInput;
	private EditText codeInput;
	private ImageView phoneErrorIcon;
	Button phoneCodeButton;
	private Button commitButton;

	private String userPhoneName;
	private String shopId;
	private String shopName;
	String shopAbout;

	private String userId;// 当前用户的id

	// 获取验证码监听器
	private JsonLoadTask.JsonCallback phoneCodeListener = new ShopBespeakSubmitCallback(this);

	// 提交审核监听器
	private JsonLoadTask.JsonCallback bespeakListener = new ShopBespeakResultCallback(this);

	// 验证码倒计时
	Timer timer;
	// 获取验证码开始的数据
	private int code = 0;
	// 接收定时器发送过来的数据
	Handler countdownHandler = new ShopBespeakCountdownHandler(ShopBespeakActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_bespeak);
	}

	@Override
	protected void resetLayout() {

		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_bespeak_background));

		aboutText = (TextView) findViewById(R.id.tv_shop_bespeak_about);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_shop_bespeak_about_bg);
		usernameText = (TextView) findViewById(R.id.tv_shop_bespeak_username);
		usercontentText = (TextView) findViewById(R.id.tv_shop_bespeak_usercontent);

		nameInput = (EditText) findViewById(R.id.et_shop_bespeak_name);
		phoneInput = (EditText) findViewById(R.id.et_shop_bespeak_phone);
		phoneErrorIcon = (ImageView) findViewById(R.id.iv_shop_bespeak_phone_error);
		codeInput = (EditText) findViewById(R.id.et_shop_bespeak_phone_code);
		phoneCodeButton = (Button) findViewById(R.id.btn_shop_bespeak_phone_code);
		phoneCodeButton.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.btn_shop_bespeak_commit);
		commitButton.setOnClickListener(this);

		// 获取上一个活动传递过来的店铺ID、名称和介绍
		shopId = getIntent().getStringExtra("shopId");
		shopName = getIntent().getStringExtra("shopname");
		shopAbout = getIntent().getStringExtra("shopAbout");
		// The uid and user name come from stored preferences. The name is shown highlighted, and
		// the uid is sent encrypted with the booking.
		userId = mIDataSPManager.getUid();
		userPhoneName = mIDataSPManager.getUserName();

		// 用户填写申请信息
		StringBuffer usernameBuf = new StringBuffer();
		// Html.fromHtml turns the font tags into coloured spans: dark grey resource text around
		// the user name in teal.
		usernameBuf
				.append("<font color=\"#333333\">")
				.append(getString(R.string.shop_bespeak_003))
				.append("</font>")
				.append("<font color=\"#009898\">")
				.append(userPhoneName)
				.append("</font>")
				.append("<font color=\"#333333\">")
				.append(getString(R.string.shop_bespeak_012))
				.append("</font>");
		usernameText.setText(Html.fromHtml(usernameBuf.toString()));

		StringBuffer buf = new StringBuffer();

		// Whether the shop description extra is empty decides three things: the title, whether the
		// description block is visible, and which pair of resource strings surrounds the shop
		// name.
		if (CommonUtils.isEmpty(shopAbout)) {// 店铺介绍为空
			aboutLayout.setVisibility(View.GONE);

			setTitleOnlyBack(R.string.shop_bespeak_002);
			buf.append("<font color=\"#333333\">")
					.append(getString(R.string.shop_bespeak_020))
					.append("</font>").append("<font color=\"#009898\">")
					.append(shopName).append("</font>")
					.append("<font color=\"#333333\">")
					.append(getString(R.string.shop_bespeak_021))
					.append("</font>");
		} else {// 店铺介绍不为空
			aboutLayout.setVisibility(View.VISIBLE);

			setTitleOnlyBack(R.string.shop_bespeak_001);
			// The description itself is rendered as HTML, so any markup in it is interpreted, not
			// shown as literal text.
			aboutText.setText(Html.fromHtml(shopAbout));

			buf.append("<font color=\"#333333\">")
					.append(getString(R.string.shop_bespeak_004))
					.append("</font>").append("<font color=\"#009898\">")
					.append(shopName).append("</font>")
					.append("<font color=\"#333333\">")
					.append(getString(R.string.shop_bespeak_005))
					.append("</font>");

		}
		usercontentText.setText(Html.fromHtml(buf.toString()));

		mLlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shop_bespeak_phone_code:
			requestPhoneCode();
			break;
		case R.id.btn_shop_bespeak_commit:
			commitBespeak();
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestPhoneCode() {

		// 请求验证码
		int checkCode = generateCode();
		// The new code replaces the stored one before the phone number is checked. commitBespeak
		// later compares the user's input against this field.
		code = checkCode;
		// Concatenating with an empty string turns the integer into its decimal text so it can be
		// encrypted.
		String mCheckCode = mEncryptDecrypt.encrypt(code + "");
		String userPhone = phoneInput.getText().toString().toString().trim();

		if (!CommonUtils.isValidPhone(userPhone)) {

			ToastUtils.showToast(this, getString(R.string.shop_bespeak_014));
			phoneErrorIcon.setVisibility(View.VISIBLE);

		} else {
			phoneErrorIcon.setVisibility(View.GONE);

			JsonLoadTask phoneCodeTask = new JsonLoadTask(
					buildPhoneCodeUrl(mCheckCode, userPhone), 1,
					phoneCodeListener, this);
			// Runs on the shared thread pool from API 11 onward, and with plain execute on older
			// platforms that lack executeOnExecutor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				phoneCodeTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				phoneCodeTask.execute(new String[0]);
			}

			// 开始倒计时
			startCountdown();
		}
	}

	/**
	 * 拼接发送验证码的url
	 * 
	 * @param checkCode
	 * @param mobile
	 * @return
	 */
	private String buildPhoneCodeUrl(String checkCode, String mobile) {

		StringBuffer phoneCodeBuf = new StringBuffer();
		// The mobile number is encrypted here, while checkCode arrives already encrypted from
		// requestPhoneCode. typeid is fixed at 1.
		phoneCodeBuf.append("http://www.appserver.example/plugin.php?id=android:user&func=sent_message&version=1.2")
				.append("&mobile=").append(mEncryptDecrypt.encrypt(mobile))
				.append("&checkcode=").append(checkCode).append("&typeid=")
				.append("1");

		return phoneCodeBuf.toString();

	}

	/**
	 * 提交预约审请
	 */
	private void commitBespeak() {

		String userName = nameInput.getText().toString().trim();
		String userPhone = phoneInput.getText().toString().trim();
		String userCode = codeInput.getText().toString().trim();

		// The checks run in order (name, then phone, then code) and stop at the first failure,
		// each with its own toast.
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast(this, getString(R.string.shop_bespeak_013));

		} else if (!CommonUtils.isValidPhone(userPhone)) {
			ToastUtils.showToast(this, getString(R.string.shop_bespeak_014));
			phoneErrorIcon.setVisibility(View.VISIBLE);

		} else {
			phoneErrorIcon.setVisibility(View.GONE);

			// This local variable shadows the field; this.code below is the value stored by
			// requestPhoneCode.
			int code = CommonUtils.parseIntOrDefault(userCode);
			// A stored 0 means no code has been generated yet, because generateCode never returns
			// 0. In that state every input is rejected, even a typed 0.
			if (this.code == 0 || this.code != code)// 验证码错误
			{
				ToastUtils.showToast(this, getString(R.string.shop_bespeak_016));
			} else {
				// 提交预约审请
				phoneCodeButton.setEnabled(true);
				// The null check covers the case where no countdown was ever started.
				if (timer != null) {
					timer.cancel();
				}
				// Re-enabling the button and restoring its label returns it to its idle state once
				// the countdown is stopped.
				phoneCodeButton.setText(R.string.shop_bespeak_010);

				CommonUtils.showLoading(ShopBespeakActivity.this);
				StringBuffer bespeakBuf = new StringBuffer();
				// Only the name is URL-encoded and only the uid is encrypted. shopId and the
				// mobile number are appended exactly as received or typed.
				bespeakBuf
						.append("http://www.appserver.example/plugin.php?id=android:business&func=reserve&version=1.2")
						.append("&shopid=")
						.append(shopId)
						.append("&uid=")
						.append(mEncryptDecrypt.encrypt(userId))
						.append("&name=")
						.append(CommonUtils.urlEncode(userName))
						.append("&mobile=")
						.append(userPhone);

				// The booking result is delivered to bespeakListener, and the loading indicator
				// shown above is not dismissed in this method.
				JsonLoadTask bespeakTask = new JsonLoadTask(
						bespeakBuf.toString(), 59,
						bespeakListener, this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					bespeakTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} else {
					bespeakTask.execute(new String[0]);
				}
			}
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// The task first runs after 1000 ms and then every 200 ms until the timer is cancelled. It
		// holds a reference to this activity.
		timer = new Timer();
		timer.schedule(new ShopBespeakCountdownTask(ShopBespeakActivity.this),
				1000, 200);
	}

	/**
	 * 生成6位数的验证码
	 * 
	 * @return
	 */
	private int generateCode() {
		// nextDouble is in [0, 1), so 1 + 9x lies in [1, 10), and times 100000 gives [100000,
		// 1000000). The cast truncates to 100000–999999. For example, x = 0.5 gives 5.5 × 100000 =
		// 550000.
		double result = (1 + 9 * new SecureRandom().nextDouble()) * 100000;
		return (int) result;
	}

}
