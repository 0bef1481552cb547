/*
 * Dialog cancel action that calls loadRecommend on the activity with loadHandler and the value 1.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class HomeRefreshCallback implements DialogHelper.CancelAction {
	final HomeActivity activity;

	HomeRefreshCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadRecommend(activity.loadHandler, 1);
	}
}
