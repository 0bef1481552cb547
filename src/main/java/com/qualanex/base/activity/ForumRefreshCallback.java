/*
 * Dialog cancel action that requests the forum boards again by calling loadBoards on
 * ForumActivity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * 论坛刷新回调
 */
class ForumRefreshCallback implements DialogHelper.CancelAction {
	final ForumActivity activity;

	ForumRefreshCallback(ForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadBoards();
	}
}
