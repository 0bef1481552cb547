/*
 * Confirm action for the loading screen's dialog that only moves on to the home screen and starts
 * no update.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper.ConfirmAction;

class LoadingRetryCallback implements ConfirmAction {

	final LoadingActivity loadingActivity;

	LoadingRetryCallback(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onConfirm() {
		loadingActivity.startHome();
	}
	
}
