/*
 * Dialog cancel action that requests the coupon list again by calling loadCoupons on
 * CouponsActivity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class CouponsRefreshCallback implements DialogHelper.CancelAction {
	final CouponsActivity activity;

	CouponsRefreshCallback(CouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadCoupons();
	}
}
