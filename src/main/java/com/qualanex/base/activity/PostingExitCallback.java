/*
 * Closes the posting screen without saving. Nothing is written before finish() is called.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper.CancelAction;

// 不保存，退出发帖
class PostingExitCallback implements CancelAction {

	final PostingActivity postingActivity;

	PostingExitCallback(PostingActivity postingActivity) {
		this.postingActivity = postingActivity;
	}

	@Override
	public void onCancel() {
		postingActivity.finish();
	}
}
