/*
 * Runs the first registration step: it sends a verification code for a phone number and, once the
 * code is confirmed, opens RegisterDataActivity with that number. sendCode generates the code
 * locally, stores it and the phone in expectedCode and sentPhone, sends both encrypted in an
 * asynchronous request, and starts the countdown timer. verifyAndNext compares the inputs with
 * those two fields, so it can only succeed after a send. onDestroy cancels the timer if one was
 * started.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.security.SecureRandom;
import java.util.Timer;

public class RegisterPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	Button sendCodeButton;
	private Button nextStepButton;
	private EditText phoneInput;
	private EditText codeInput;
	private CheckBox agreeCheck;
	/**
	 * Stays 0 until the first send. sentPhone is null until then, so phone.equals(sentPhone) fails
	 * and no entry can verify before a code is sent.
	 */
	private int expectedCode;
	private String sentPhone;
	/**
	 * Created only in startCountdown and null before the first send, which is why onDestroy checks
	 * it.
	 */
	Timer countdownTimer;
	Handler countdownHandler = new RegisterCountdownHandler(this);

	private JsonLoadTask.JsonCallback sendCallback = new RegisterPhoneCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_phone);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree(((RelativeLayout) findViewById(R.id.rl_register_phone_background)));

		setTitleOnlyBack(R.string.register_phone_001);

		sendCodeButton = (Button) findViewById(R.id.btn_registe_phone_send_check_number);
		nextStepButton = (Button) findViewById(R.id.btn_registe_phone_next_step);
		phoneInput = (EditText) findViewById(R.id.et_registe_phone_phone_number);
		codeInput = (EditText) findViewById(R.id.et_registe_phone_input_check_number);
		agreeCheck = (CheckBox) findViewById(R.id.cb_registe_phone_agree);

		mLlBack.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_registe_phone_send_check_number:
			sendCode();
			break;
		case R.id.btn_registe_phone_next_step:
			verifyAndNext();
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		}
	}

	private void verifyAndNext() {
		// Checks stop at the first failure with a toast, in this order: phone, code, terms
		// checkbox, then the match itself.
		String code = codeInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		int enteredCode;

		if (CommonUtils.isEmpty(phone)) {
			ToastUtils.showToast(this, "手机号不能为空！");
			return;
		}

		if (CommonUtils.isEmpty(code)) {
			ToastUtils.showToast(this, "验证码为空！");
			return;
		}

		// The code text must parse as an int; otherwise Integer.parseInt throws
		// NumberFormatException.
		enteredCode = Integer.parseInt(code);

		if (!agreeCheck.isChecked()) {
			ToastUtils.showToast(this, "请同意示例论坛服务条款！");
			return;
		}

		// The number must equal the one the code was sent to, so editing the phone field after
		// sending makes even the right code fail.
		if (expectedCode != enteredCode || !phone.equals(sentPhone)) {
			ToastUtils.showToast(this, "验证码错误！");
			return;
		} else {
			sendCodeButton.setEnabled(true);
			// countdownTimer is non-null here: a match needs sentPhone, and sentPhone is set in
			// the same branch that starts the countdown.
			countdownTimer.cancel();
			sendCodeButton.setText("获取验证码");
			Intent nextIntent = new Intent();
			nextIntent.setClass(RegisterPhoneActivity.this,
					RegisterDataActivity.class);
			nextIntent.putExtra("phoneNumber", phone);
			baseStartActivity(nextIntent);
		}
	}

	private void sendCode() {
		// Each tap replaces the old code, even when the phone then proves invalid, so only the
		// most recent code can pass.
		expectedCode = generateCode();
		String checkCode = mEncryptDecrypt.encrypt(String.valueOf(expectedCode));
		String phone = phoneInput.getText().toString().toString()
				.trim();
		if (CommonUtils.isValidPhone(phone)) {
			sentPhone = phone;
			JsonLoadTask myLoadTask = new JsonLoadTask(buildSendCodeUrl(
					checkCode, phone), 1, sendCallback,
					this);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				myLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				myLoadTask.execute(new String[0]);
			}
			startCountdown();
		} else {
			ToastUtils.showToast(this, "请输入11位有效手机号码");
		}
	}

	private void startCountdown() {
		countdownTimer = new Timer();
		// First tick after 1000 ms, then every 200 ms, until verifyAndNext or onDestroy cancels
		// the timer.
		countdownTimer.schedule(new CountdownTask(this), 1000, 200);
	}

	// six-digit code from 100000 to 999999
	private int generateCode() {
		return 100000 + new SecureRandom().nextInt(900000);
	}

	private String buildSendCodeUrl(String checkCode, String phone) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://www.forum.example/plugin.php?id=android:user&func=sent_message&version=1.2");
		// The phone is encrypted here, while the code arrives already encrypted from sendCode.
		urlBuffer.append("&mobile=").append(mEncryptDecrypt.encrypt(phone))
				.append("&checkcode=").append(checkCode);
		return urlBuffer.toString();
	}
}
