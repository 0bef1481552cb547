/*
 * Handles the fan list response. On code 1 it stores the server total in fanCount and passes the
 * response to showFans; other codes toast the server message, and null or wrongly typed responses
 * toast a generic error. A network failure opens the settings prompt with dialogListener, and
 * loading is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadListResponse4;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 粉丝加载回调
 */
class FansLoadCallback implements JsonLoadTask.JsonCallback {
	final FansActivity activity;

	FansLoadCallback(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {
		if (response != null && response instanceof ThreadListResponse4) {
			ThreadListResponse4 listResponse = (ThreadListResponse4) response;
			if (listResponse.getCode() == 1) {
				// fanCount is the server total that FansFooterUpdater later compares with the
				// adapter count.
				activity.fanCount = listResponse.getTotal();
				activity.showFans(listResponse);
			} else {
				ToastUtils.showToast(activity, listResponse.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.dialogListener);
		CommonUtils.dismissLoading();
	}
}
