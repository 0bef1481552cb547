package com.qualanex.base.activity.shoplist;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancelling the settings prompt retries with a replacing load (what 1) at the current pageIndex.
 */
class PriceRefreshListener implements DialogHelper.CancelAction {

	final ShopPriceFragment fragment;

	PriceRefreshListener(ShopPriceFragment fragment) {
		this.fragment = fragment;
	}

	public void onCancel() {
		fragment.loadPage(fragment.handler, 1);
	}
}
