/*
 * Loads the next message page: increments page, then requests it through handler with what 2,
 * which appends.
 */
package com.qualanex.base.activity;

class ShopLeaveMsgListNextPageTask implements Runnable {

	final ShopLeaveMsgListActivity activity;

	ShopLeaveMsgListNextPageTask(ShopLeaveMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page++;
		activity.loadPosts(activity.handler, 2);
	}
}
