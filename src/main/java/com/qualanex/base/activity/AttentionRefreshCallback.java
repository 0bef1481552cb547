/*
 * Dialog cancel action that reloads the followed list by calling loadFollowing on the
 * AttentionActivity it was built with.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * 关注刷新回调
 */
class AttentionRefreshCallback implements DialogHelper.CancelAction {
	final AttentionActivity activity;

	AttentionRefreshCallback(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadFollowing();
	}
}
