package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ShopLeaveMsgListRetryListener implements DialogHelper.CancelAction {

	final ShopLeaveMsgListActivity activity;

	ShopLeaveMsgListRetryListener(ShopLeaveMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Retry loads the same page: with what 1 on the first page, so the list is replaced, and
		// with what 2 past it, so the page is appended.
		activity.loadPosts(activity.handler, activity.page > 0 ? 2 : 1);
	}
}
