/*
 * Handles the coupon delete response. On code 1 it sets RESULT_OK with an Intent naming
 * CouponsActivity and finishes the detail screen, and other codes toast the server message. A null
 * response and a network error both show the delete-failure string, and every path dismisses the
 * loading indicator.
 */
package com.qualanex.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.CouponDeleteResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class CouponsDetailDeleteCallback implements JsonLoadTask.JsonCallback {
	final CouponsDetailActivity activity;

	CouponsDetailDeleteCallback(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {
		if (response != null) {
			// No type check precedes the cast, so any non-null response must be a
			// CouponDeleteResponse.
			CouponDeleteResponse res = (CouponDeleteResponse) response;
			if (res.getCode() == 1) {
				Intent intent = new Intent(activity, CouponsActivity.class);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			// A null response shows the same failure string as the network-error case.
			String deleteFail = activity.getString(R.string.coupons_detail_004);
			ToastUtils.showToast(activity, deleteFail);
		}
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		// A network error shows a failure toast here, not the settings prompt.
		String deleteFail = activity.getString(R.string.coupons_detail_004);
		ToastUtils.showToast(activity, deleteFail);
		CommonUtils.dismissLoading();
	}
}
