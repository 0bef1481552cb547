/*
 * Reloads messages from page 0 through handler with what 1, which replaces the list.
 */
package com.qualanex.base.activity;

class ShopLeaveMsgListRefreshTask implements Runnable {

	final ShopLeaveMsgListActivity activity;

	ShopLeaveMsgListRefreshTask(ShopLeaveMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 0;
		activity.loadPosts(activity.handler, 1);
	}
}
