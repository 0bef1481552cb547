package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * Cancel action for the settings prompt that reloads the home screen through
 * ShopHomeActivity.loadHome.
 */
class ShopHomeRetryListener implements DialogHelper.CancelAction {

	final ShopHomeActivity activity;

	ShopHomeRetryListener(ShopHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadHome();
	}
}
