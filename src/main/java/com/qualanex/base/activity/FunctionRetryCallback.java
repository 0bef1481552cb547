/*
 * Dialog cancel action that retries the function screen by calling loadData(true) on the activity
 * of its owning FunctionLoadCallback.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class FunctionRetryCallback implements DialogHelper.CancelAction {
	final FunctionLoadCallback owner;

	FunctionRetryCallback(FunctionLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		owner.activity.loadData(true);
	}
}
