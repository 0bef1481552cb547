package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancel action for the settings prompt that restarts the request through
 * ShopDetailActivity.loadShopDetail.
 */
class ShopDetailRetryListener implements DialogHelper.CancelAction {

	final ShopDetailActivity activity;

	ShopDetailRetryListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadShopDetail();
	}
}
