/*
 * Runnable that re-enables paging, sends what 2 to the activity's handler and then ends the header
 * refresh animation.
 */
package com.qualanex.base.activity;

class FunctionLoadMoreTask implements Runnable {
	final FunctionActivity activity;

	FunctionLoadMoreTask(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.hasMore = true;
		activity.handler.sendEmptyMessage(2);
		activity.refreshView.onHeaderRefreshComplete();
	}
}
