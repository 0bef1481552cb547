/*
 * Resets the works fragment's pageIndex to 0 and requests that page as a replacing load (what 1).
 */
package com.qualanex.base.activity.shoplist;

class WorksReloadTask implements Runnable {
	final ShopWorksFragment fragment;

	WorksReloadTask(ShopWorksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 重新加载
		fragment.pageIndex = 0;
		fragment.loadPage(fragment.handler, 1);
	}
}
