/*
 * Runnable that finishes a footer pull on the fans screen by comparing fanCount with the adapter's
 * row count.
 */
package com.qualanex.base.activity;

/**
 * 粉丝底部更新器
 */
class FansFooterUpdater implements Runnable {
	final FansActivity activity;

	FansFooterUpdater(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: a fanCount of 30 with 20 rows sends what 1 to uiHandler, while 30 rows turn
		// hasMore off and add the footer.
		if (activity.fanCount != activity.adapter.getCount()) {
			activity.refreshView.hasMore = true;
			activity.uiHandler.sendEmptyMessage(1);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.refreshView.hasMore = false;
			activity.fansList.addFooterView(activity.footerView);
		}
		activity.refreshView.onFooterRefreshComplete();
	}
}
