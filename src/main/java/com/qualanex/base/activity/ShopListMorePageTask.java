/*
 * Advances shopPage and loads it through shopHandler with what 2, appending to the shop list.
 */
package com.qualanex.base.activity;

class ShopListMorePageTask implements Runnable {

	final ShopListActivity activity;

	ShopListMorePageTask(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shopPage++;
		activity.loadShops(activity.shopHandler, 2);
	}
}
