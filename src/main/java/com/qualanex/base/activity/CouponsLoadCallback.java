/*
 * Routes the coupon list response to CouponsActivity. Code 1 hands the whole CouponListResponse to
 * onCouponsLoaded, other codes toast the server message, and a null response toasts a generic
 * error.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.CouponListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 优惠加载回调
 */
class CouponsLoadCallback implements JsonLoadTask.JsonCallback {
	final CouponsActivity activity;

	CouponsLoadCallback(CouponsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the settings prompt and dismisses loading whatever the user picks.
	 */
	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.confirmListener);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object response) {
		if (response != null) {
			// No type check precedes the cast, so a non-null response must be a
			// CouponListResponse.
			CouponListResponse res = (CouponListResponse) response;
			if (res.getCode() == 1) {
				activity.onCouponsLoaded(res);
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		// Dismissed after every outcome of onResult, including errors.
		CommonUtils.dismissLoading();
	}
}
