/*
 * Cancel action for the upgrade dialog. It reads an event name from resources and passes it with
 * the activity to a helper, then starts UpdateVersionService with the app name and the stored
 * upgrade response, and continues to home.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.activity.receiver.UpdateVersionService;

// 启动升级服务后进入首页
class LoadingUpdateCallback implements CancelAction {

	final LoadingActivity loadingActivity;

	LoadingUpdateCallback(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onCancel() {
        // 友盟统计
        String event = loadingActivity.getString(R.string.umeng_analysis_012);
        com.umeng.a.f.b(loadingActivity, event);
		
		Intent intent = new Intent(loadingActivity, UpdateVersionService.class);
		intent.putExtra("appName", loadingActivity.getString(R.string.app_name));
		// The whole upgrade response travels as an extra under this key, next to appName.
		intent.putExtra("mUpdateResponseInfo", loadingActivity.adRepository);
		loadingActivity.startService(intent);
		// Home starts as soon as startService returns, so the update runs in the service and not
		// on this screen.
		loadingActivity.startHome();
	}
}
