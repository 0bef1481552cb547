/*
 * Handles the coupon detail response. On code 1 it passes the response's PostInfo to
 * showCouponDetail; otherwise it toasts the server message, or a generic error for a null
 * response. A network failure opens the settings prompt with confirmListener, and loading is
 * dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.PostInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ActivityDetailResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 优惠详情加载回调
 */
class CouponsDetailLoadCallback implements JsonLoadTask.JsonCallback {
	final CouponsDetailActivity activity;

	CouponsDetailLoadCallback(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.confirmListener);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object response) {
		if (response != null) {
			// The cast has no type check, so a non-null response must be an
			// ActivityDetailResponse.
			ActivityDetailResponse res = (ActivityDetailResponse) response;
			if (res.getCode() == 1) {
				PostInfo couponDetail = res.getInfo();
				activity.showCouponDetail(couponDetail);
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
