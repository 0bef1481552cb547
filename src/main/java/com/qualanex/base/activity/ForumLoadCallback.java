/*
 * Handles the forum index response. On code 1 it passes the ForumIndexResponse to applyBoardData;
 * otherwise it toasts the server message, or a generic error for a null response. Loading is
 * dismissed after every outcome.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ForumIndexResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 论坛加载回调
 */
class ForumLoadCallback implements JsonLoadTask.JsonCallback {
	final ForumActivity activity;

	ForumLoadCallback(ForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		// Shows the settings prompt with sectionListener, then dismisses loading.
		DialogHelper.showSettingsPrompt(activity, activity.sectionListener);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object response) {
		if (response != null) {
			// The cast has no type check, so a non-null response must be a ForumIndexResponse.
			ForumIndexResponse res = (ForumIndexResponse) response;
			if (res.getCode() == 1) {
				activity.applyBoardData(res);
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
