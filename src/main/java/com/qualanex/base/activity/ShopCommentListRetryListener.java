package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancel action for the settings prompt that reloads comments through activity.handler with what
 * 1, replacing the list.
 */
class ShopCommentListRetryListener implements DialogHelper.CancelAction {

	final ShopCommentListActivity activity;

	ShopCommentListRetryListener(ShopCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadComments(activity.handler, 1);
	}
}
