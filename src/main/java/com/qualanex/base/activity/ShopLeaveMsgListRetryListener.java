package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ShopLeaveMsgListRetryListener implements DialogHelper.CancelAction {

	final ShopLeaveMsgListActivity activity;

	ShopLeaveMsgListRetryListener(ShopLeaveMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Retry loads with what 1, so the list is replaced.
		activity.loadPosts(activity.handler, 1);
	}
}
