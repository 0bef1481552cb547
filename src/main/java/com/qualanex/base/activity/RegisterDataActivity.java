/*
 * Runs the second registration step. It collects a user name, a password entered twice, an email
 * and a gender, checks them locally, and sends them together with the phone number from the
 * previous screen in one asynchronous request. onCreate stores that phone number from the
 * launching intent, and resetLayout binds the inputs and the click handling. submitRegistration
 * then validates the inputs in order and builds the request URL, and the result goes to
 * registerCallback, which is built with this activity.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.regex.Pattern;

public class RegisterDataActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the "phoneNumber" extra, which RegisterPhoneActivity puts before starting this
	 * screen. It is null if that extra is absent.
	 */
	private String phoneNumber;

	private Button nextButton;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText emailInput;
	private EditText userNameInput;
	private RadioGroup genderGroup;
	private JsonLoadTask.JsonCallback registerCallback = new RegisterDataCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_data);

		readPhoneNumber();
	}

	private void readPhoneNumber() {
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree(((RelativeLayout) findViewById(R.id.rl_register_data_background)));

		setTitleOnlyBack(R.string.register_data_001);

		userNameInput = (EditText) findViewById(R.id.et_register_data_user_name);
		passwordInput = (EditText) findViewById(R.id.et_register_data_user_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_register_data_user_confirm_password);
		emailInput = (EditText) findViewById(R.id.et_register_data_user_email);
		genderGroup = (RadioGroup) findViewById(R.id.rg_register_data_gender);
		nextButton = (Button) findViewById(R.id.btn_register_data_next);

		mLlBack.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the next button and the title back area are handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_register_data_next:
			submitRegistration();
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		}
	}

	private void submitRegistration() {
		// All fields are trimmed first, so surrounding spaces never reach the checks or the
		// request; a password of " abc " is treated as "abc".
		String userName = userNameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString()
				.trim();
		String email = emailInput.getText().toString().trim();
		int gender;

		// Checks run in this order and stop at the first failure, which shows a toast and sends
		// nothing.
		if (CommonUtils.isEmpty(userName)) {
			ToastUtils.showToast(this, "姓名不能为空。");
			return;
		}

		if (CommonUtils.isEmpty(password)) {
			ToastUtils.showToast(this, "密码不能为空。");
			return;
		}

		if (!CommonUtils.isEqual(password, confirmPassword)) {
			ToastUtils.showToast(this, "抱歉，两次输入密码不一致，请检查");
			return;
		}

		if (CommonUtils.isEmpty(email) || !isValidEmail(email)) {
			ToastUtils.showToast(this, "Email 地址无效");
			return;
		}

		// getCheckedRadioButtonId returns -1 when nothing is checked, which falls to default and
		// sends gender 0; male sends 1 and female sends 2.
		switch (genderGroup.getCheckedRadioButtonId()) {
		case R.id.rb_register_male:
			gender = 1;
			break;
		case R.id.rb_register_female:
			gender = 2;
			break;
		default:
			gender = 0;

		}

		// The loading dialog appears only after every local check has passed.
		CommonUtils.showLoading(RegisterDataActivity.this);
		JsonLoadTask myLoadTask = new JsonLoadTask(buildRegisterUrl(userName,
				password, confirmPassword, email, gender),
				2, registerCallback, this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			myLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			myLoadTask.execute(new String[0]);
		}

	}

	/**
	 * Only the user name is URL-encoded; both passwords, the email and the phone go through
	 * mEncryptDecrypt.encrypt, and gender is sent as a plain number.
	 */
	private String buildRegisterUrl(String userName, String password,
			String confirmPassword, String email, int gender) {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://www.forum.example/plugin.php?id=android:user&func=on_register&version=1.2");
		urlBuffer.append("&username=").append(CommonUtils.urlEncode(userName))
				.append("&password=").append(mEncryptDecrypt.encrypt(password))
				.append("&password2=")
				.append(mEncryptDecrypt.encrypt(confirmPassword)).append("&email=")
				.append(mEncryptDecrypt.encrypt(email)).append("&gender=")
				.append(gender).append("&mobile=")
				.append(mEncryptDecrypt.encrypt(phoneNumber));

		return urlBuffer.toString();
	}

	public static boolean isValidEmail(String email) {

		String illegal = "[@]{2,}"; // 不能连续出现@字符
		Pattern checkillegal = Pattern.compile(illegal);
		String illegal_1 = "[ ]|[\u3000]"; // 不能包含空格或全角空格
		Pattern checkillegal_1 = Pattern.compile(illegal_1);
		String illegal_2 = "[^\\x00-\\xff|^uff61-uff9f]"; // 不能包含中文或全角字符
		Pattern checkillegal_2 = Pattern.compile(illegal_2);
		String illegal_3 = "@[\\s\\S]*[.]{2,}"; // @后域名不能连续出现两个或以上点号.
		Pattern checkillegal_3 = Pattern.compile(illegal_3);
		String regex1 = "^[^@.]" + // 开头不能为@或点号.
				"[^￥¥@\\(\\)<>,;:\"\\[\\]*\\\\]*" + // 允许非特殊符号字符
				"@" + // @号使用必须出现
				"[^.@￥¥()<>,;:\"\\[\\]*\\\\]" + // @后不能为@或点号.
				"[^@￥¥()<>,;:\"\\[\\]*\\\\]*" + // 允许非特殊符号字符
				"\\." + // 使用点.号注册域名
				"[^@￥¥()<>,;:\"\\[\\]*\\\\]*" + "[A-Za-z]$";
		Pattern checkregex1 = Pattern.compile(regex1);
		String regex2 = "^[^￥¥@\\(\\)<>,;:\"\\[\\]*\\\\]*" + // 开始字符@号前为非特殊符号
				"@" + // @号使用必须出现
				"[^.@￥¥()<>,;:\"\\[\\]*\\\\]" + // @后不能为@或点号.
				"[^@￥¥()<>,;:\"\\[\\]*\\\\]*" + // 允许非特殊符号字符
				"\\." + // 使用点.号注册域名
				"[^@￥¥()<>,;:\"\\[\\]*\\\\]*" + // 允许非特殊符号字符
				"[A-Za-z]$";
		Pattern checkregex2 = Pattern.compile(regex2);

		// 检查不允许的字符，返回true则不合法
		if (checkillegal.matcher(email).find()
				|| checkillegal_1.matcher(email).find()
				|| checkillegal_2.matcher(email).find()
				|| checkillegal_3.matcher(email).find()) {
			return false;
		}

		// matches must cover the whole address, unlike the find calls above, which reject on any
		// matching part.
		if (checkregex1.matcher(email).matches()
				&& checkregex2.matcher(email).matches()) {
			return true;
		}

		return false;
	}

}
