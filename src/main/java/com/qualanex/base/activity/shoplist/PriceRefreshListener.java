package com.qualanex.base.activity.shoplist;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancelling the settings prompt retries the current pageIndex: a replacing load (what 1) on the
 * first page, else an appending one (what 2).
 */
class PriceRefreshListener implements DialogHelper.CancelAction {

	final ShopPriceFragment fragment;

	PriceRefreshListener(ShopPriceFragment fragment) {
		this.fragment = fragment;
	}

	public void onCancel() {
		fragment.loadPage(fragment.handler, fragment.pageIndex > 0 ? 2 : 1);
	}
}
