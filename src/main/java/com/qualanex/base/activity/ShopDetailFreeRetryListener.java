package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancel action for the settings prompt that restarts the request through
 * ShopDetailFreeActivity.loadShopDetail.
 */
class ShopDetailFreeRetryListener implements DialogHelper.CancelAction {

	final ShopDetailFreeActivity activity;

	ShopDetailFreeRetryListener(ShopDetailFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadShopDetail();
	}
}
