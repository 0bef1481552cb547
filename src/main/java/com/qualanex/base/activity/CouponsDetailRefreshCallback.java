/*
 * Dialog cancel action that requests the coupon detail again through loadCouponDetail on
 * CouponsDetailActivity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * 优惠详情刷新回调
 */
class CouponsDetailRefreshCallback implements DialogHelper.CancelAction {
	final CouponsDetailActivity activity;

	CouponsDetailRefreshCallback(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadCouponDetail();
	}
}
