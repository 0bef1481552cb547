/*
 * Dialog cancel action that requests the fan list again by calling loadFans on FansActivity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * 粉丝刷新回调
 */
class FansRefreshCallback implements DialogHelper.CancelAction {
	final FansActivity activity;

	FansRefreshCallback(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadFans();
	}
}
