/*
 * Advances the works fragment's pageIndex, then requests that page as an appending load (what 2).
 */
package com.qualanex.base.activity.shoplist;

class WorksLoadMoreTask implements Runnable {

	final ShopWorksFragment fragment;

	WorksLoadMoreTask(ShopWorksFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.pageIndex++;
		fragment.loadPage(fragment.handler, 2);
	}
}
