/*
 * Advances worksPage and loads works through worksHandler with what 2, the append mode.
 */
package com.qualanex.base.activity;

class ShopListNextPageTask implements Runnable {

	final ShopListActivity activity;

	ShopListNextPageTask(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.worksPage++;
		activity.loadWorks(activity.worksHandler, 2);
	}
}
