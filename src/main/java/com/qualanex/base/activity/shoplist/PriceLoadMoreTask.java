/*
 * Advances the price fragment's pageIndex, then requests that page as an appending load (what 2).
 */
package com.qualanex.base.activity.shoplist;

class PriceLoadMoreTask implements Runnable {

	final ShopPriceFragment fragment;

	PriceLoadMoreTask(ShopPriceFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.pageIndex++;
		fragment.loadPage(fragment.handler, 2);
	}
}
