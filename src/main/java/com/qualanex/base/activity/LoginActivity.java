/*
 * Shows the sign-in form, registers the device with the push service on creation and stores the
 * device token, then sends the typed account to the server. resetLayout wires the title bar and
 * buttons to onClick, which routes to login, registration, settings or goBack, and pre-fills the
 * last saved user name. login checks the fields and builds the request address via buildLoginUrl
 * from the URL-encoded name, the encrypted password and the device token. It then runs a
 * JsonLoadTask whose result goes to the LoginResultCallback held in loginListener. The finishFlag
 * extra decides whether leaving this screen also opens the home screen.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

/**
 * Login page class
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameInput, passwordInput;
	private Button loginButton, registerButton;
	private PushAgent pushAgent;
	/**
	 * Read from the launching intent's finishFlag extra; 1 makes goBack open the home screen
	 * before finishing, while any other value, or a missing extra read as 0, just finishes.
	 */
	private int finishFlag;
	/**
	 * Set in onCreate and appended to every login request, so onCreate must have run before login
	 * builds its address.
	 */
	private String deviceToken = null;
	
	private JsonLoadTask.JsonCallback loginListener = new LoginResultCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 注册Push消息服务
		pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		pushAgent.onAppStart();

		deviceToken = UmengRegistrar.getRegistrationId(this); // device token

		// Stored through mIDataSPManager so the token outlives this screen, not just this field.
		mIDataSPManager.setDeviceToken(deviceToken);
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_login_background));
		setTitleBackSetting(R.string.login_001);

		// 按Phone的BACK键，用于判断是否退回Home页面
		finishFlag = getIntent().getIntExtra("finishFlag", 0);

		// 点击返回键 - goBack()
		mLlBack.setOnClickListener(this);
		// 点击设置键 - openSettings() - 设置默认为登录设置
		mLlSetting.setOnClickListener(this);

		// 登录按钮 - login()
		loginButton = (Button) findViewById(R.id.btn_login_ok);
		loginButton.setOnClickListener(this);

		// 注册按钮 - openRegister()
		registerButton = (Button) findViewById(R.id.btn_login_register);
		registerButton.setOnClickListener(this);

		// user name
		userNameInput = (EditText) findViewById(R.id.et_login_user_name);

		// 如果已保存用户名，则显示上一次的用户名
		String user = mIDataSPManager.getUserName();
		// Only a non-empty saved name is written into the field; otherwise the field keeps its
		// layout default.
		if (!CommonUtils.isEmpty(user)) {
			userNameInput.setText(user);
		}
		// password
		passwordInput = (EditText) findViewById(R.id.et_login_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_ok:
			login();// 登录
			break;
		case R.id.btn_login_register:
			openRegister();// 打开注册
			break;
		case R.id.ll_common_title_back:
			goBack();// 返回
			break;
		case R.id.ll_common_title_setting:
			openSettings();// 打开设置
			break;
		default:
			break;
		}
	}

	/**
	 * 打开设置 - 设置默认为登录设置
	 */
	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingsActivity.class);

		// 登录设置标示
		intent.putExtra("settingPageFlag", 1);

		baseStartActivity(intent);
	}

	/**
	 * 返回 -- finishFlag为1时返回主页
	 */
	private void goBack() {
		if (finishFlag == 1) {
			baseStartActivity(this, HomeActivity.class);
		}
		// finish runs in both cases, so with flag 1 the home screen is opened and this screen
		// still closes.
		finish();
	}

	/**
	 * 监听Phone的Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// Returns false for every key, so even the back key is reported as not handled after
		// goBack has run.
		return false;
	}

	/**
	 * 打开注册
	 */
	private void openRegister() {
		baseStartActivity(this, RegisterPhoneActivity.class);
	}

	/**
	 * 登录
	 */
	private void login() {
		// 用户输入的信息
		String account = userNameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		// Trimming happens first, so input of only spaces counts as empty and shows the toast
		// instead of sending a request.
		if ((null == account) || (null == password) || account.length() == 0
				|| password.length() == 0) {
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			CommonUtils.showLoading(this);
			// 登陆请求
			JsonLoadTask task = new JsonLoadTask(
					buildLoginUrl(account, password),
					3, loginListener, this);

			// From API 11 on, executeOnExecutor with the thread pool lets this task run alongside
			// other AsyncTasks instead of queueing on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]); // API 11 及以上
			} else {
				task.execute(new String[0]); // API 11 以下
			}
		}

	}

	private String buildLoginUrl(String account, String password) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.forum-app.example/plugin.php?id=android:user&func=on_login&version=1.2");

		buffer.append("&username=");
		buffer.append(CommonUtils.urlEncode(account));

		// Users type the password, then encrypt the password ,then send to server for login
		buffer.append("&password=");
		// The password goes out only in encrypted form, while the user name above is URL-encoded
		// plain text.
		buffer.append(mEncryptDecrypt.encrypt(password));

		// device_token
		buffer.append("&device_tokens=");
		buffer.append(deviceToken);

		return buffer.toString();
	}

}
