/*
 * Presents the settings screen. Each row in the layout uses this activity as its click handler,
 * and onClick picks the action by view id: open another screen, clear the image caches, ask the
 * server for a newer version, or log out. resetLayout binds the views and showVersionInfo then
 * writes to them, so the binding has to happen first. The version check runs on an AsyncTask, and
 * its result goes to updateListener, not back into this class.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	// 搜索区域
	private RelativeLayout searchLayout;
	// 分享区域
	private RelativeLayout shareLayout;
	// 切换网络模式区域
	private RelativeLayout netModeLayout;
	// 清理缓存区域
	private RelativeLayout cleanCacheLayout;
	// 检查版本更新区域
	private RelativeLayout checkVersionLayout;
	// 意见反馈区域
	private RelativeLayout feedbackLayout;
	// 关于区域
	private RelativeLayout aboutLayout;
	// 显示当前版本的文本框
	private TextView versionText;
	// 退出的文本框
	private TextView exitText;

	UpgradeResponse dataManager;

	// 检查更新监听器
	private PostRequestTask.ResultCallback updateListener = new SettingsVersionCallback(
			SettingsActivity.this);

	// 更新弹出框监听器
	DialogHelper.CancelAction profileListener = new SettingsUpdateCallback(
			SettingsActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		// Reads exitText and versionText, which only resetLayout assigns, so it relies on
		// resetLayout having already run by this point.
		showVersionInfo();

	}

	/**
	 * 加载本地资源
	 */
	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_settings_background));
		setTitleOnlyBack(R.string.settings_001);
		// 各项区域
		searchLayout = (RelativeLayout) findViewById(R.id.rl_setting_search);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_setting_share);
		netModeLayout = (RelativeLayout) findViewById(R.id.rl_setting_net_mode);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.rl_setting_clean_cache);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_settings_about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_setting_check_version);

		versionText = (TextView) findViewById(R.id.tv_settings_version);
		exitText = (TextView) findViewById(R.id.tv_settings_exit);

		// 设置监听器
		mLlBack.setOnClickListener(this);
		// All rows and the exit text share this activity as their listener, and onClick tells them
		// apart by view id.
		searchLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		netModeLayout.setOnClickListener(this);
		cleanCacheLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
	}

	/**
	 * 显示版本信息
	 */
	private void showVersionInfo() {
		// 根据页面标志决定是否显示退出按钮
		int settingPageFlag = getIntent().getIntExtra("settingPageFlag", 0);
		// A missing extra reads as 0, so the exit link is shown unless the caller passed exactly
		// 1.
		if (settingPageFlag == 1) {
			exitText.setVisibility(View.GONE);
		} else {
			exitText.setVisibility(View.VISIBLE);
		}
		// 设置版本信息
		String version = CommonUtils.getVersionName(getApplicationContext());
		// For a version name of 2.3 the label reads "(2.3版)".
		versionText.setText("(" + version + "版)");
	}

	@Override
	public void onClick(View v) {
		// The back case closes only this screen, while the exit case ends every activity before
		// opening the login screen.
		switch (v.getId()) {
		case R.id.rl_setting_search:
			openSearch();
			break;
		case R.id.rl_setting_share:
			openShare();
			break;
		case R.id.rl_setting_clean_cache:
			cleanCache();
			break;
		case R.id.rl_settings_about:
			openAbout();
			break;
		case R.id.rl_setting_feedback:
			openFeedback();
			break;
		case R.id.rl_setting_check_version:
			checkVersion();
			break;
		case R.id.tv_settings_exit:
			logout();
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * 搜索
	 */
	private void openSearch() {
		baseStartActivity(SettingsActivity.this, SearchActivity.class);
	}

	/**
	 * 分享
	 */
	private void openShare() {
		baseStartActivity(SettingsActivity.this, AuthorizeActivity.class);
	}

	/**
	 * 清空缓存
	 */
	private void cleanCache() {
		String imageDir = AppConstants.IMAGE_DIR;
		File file = new File(imageDir);
		// Only the contents are removed: deleteFile empties the directory but never deletes the
		// top directory itself.
		if (file.exists()) {
			deleteFile(file);
		}
		// 清空缓存
		ImageLoader.getInstance().clearMemoryCache();
		// Both the in-memory and the on-disk caches of the shared ImageLoader are cleared, so
		// images shown afterwards are loaded again from their source.
		ImageLoader.getInstance().clearDiskCache();
		ToastUtils.showToast(SettingsActivity.this,
				getString(R.string.settings_013));
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file
	 */
	private void deleteFile(File file) {
		// Works depth-first. Each child directory is emptied by the recursive call before
		// f.delete() removes it, because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			File[] tempFile = file.listFiles();
			for (File f : tempFile) {
				deleteFile(f);
				f.delete();
			}
		} else {
			file.delete();
		}
	}

	/**
	 * 意见反馈
	 */
	private void openFeedback() {
		baseStartActivity(SettingsActivity.this, FeedbackActivity.class);
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// The loading indicator is not dismissed here; the request's outcome is delivered to
		// updateListener.
		CommonUtils.showLoading(SettingsActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		String uid = this.mIDataSPManager.getUid();
		// Only the encrypted form of the stored uid is sent.
		map.put("uid", this.mEncryptDecrypt.encrypt(uid));
		PostRequestTask getProfileTask = new PostRequestTask(
				"http://www.appserver.example/plugin.php?id=android:index&func=update_version&version=1.2",
				map, updateListener, 6, this);
		// From API 11 the task goes to the shared thread pool, so it does not queue behind other
		// AsyncTasks on the default serial executor. Older platforms lack executeOnExecutor and
		// use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getProfileTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			getProfileTask.execute(new String[0]);
		}

	}

	/**
	 * 关于公司
	 */
	private void openAbout() {
		baseStartActivity(SettingsActivity.this, AboutCompanyActivity.class);
	}

	/**
	 * 退出登陆
	 */
	private void logout() {
		// The stored uid is cleared first, so the logged-in state is gone before the login screen
		// is opened.
		this.mIDataSPManager.setUid(null);
		mApplication.finishAllActivities();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("finishFlag", 1);
		baseStartActivity(intent);
		// This screen is also finished explicitly, after the login screen has been started.
		finish();

	}

}
