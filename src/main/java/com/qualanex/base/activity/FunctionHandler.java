package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (FunctionFooterUpdater) loads the next page; what 2 (FunctionLoadMoreTask) reloads from
 * the first page.
 */
class FunctionHandler extends Handler {
	final FunctionActivity activity;

	FunctionHandler(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadData(false);
			break;
		case 2:
			activity.page = 0;
			activity.loadData(false);
			break;
		default:
			break;
		}
	}
}
