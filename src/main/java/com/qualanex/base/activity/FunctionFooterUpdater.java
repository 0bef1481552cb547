/*
 * Runnable that finishes a footer pull on the function screen. If totalCount differs from the
 * adapter count, it keeps hasMore and sends what 1 to the handler; in every case it then completes
 * the footer refresh.
 */
package com.qualanex.base.activity;

class FunctionFooterUpdater implements Runnable {
	final FunctionActivity activity;

	FunctionFooterUpdater(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.totalCount != activity.adapter.getCount()) {
			activity.refreshView.hasMore = true;
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.refreshView.hasMore = false;
		}
		activity.refreshView.onFooterRefreshComplete();
	}
}
