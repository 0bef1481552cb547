package com.qualanex.base.activity.shoplist;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancelling the settings prompt retries with a replacing load (what 1) at the current pageIndex.
 */
class WorksRefreshListener implements DialogHelper.CancelAction {

	final ShopWorksFragment fragment;

	WorksRefreshListener(ShopWorksFragment fragment) {
		this.fragment = fragment;
	}

	public void onCancel() {
		fragment.loadPage(fragment.handler, 1);
	}
}
