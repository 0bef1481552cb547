/*
 * Resets shopPage to 0 and reloads through shopHandler with what 1, replacing the shop list.
 */
package com.qualanex.base.activity;

class ShopListRefreshTask implements Runnable {

	final ShopListActivity activity;

	ShopListRefreshTask(ShopListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.shopPage = 0;
		activity.loadShops(activity.shopHandler, 1);
	}
}
