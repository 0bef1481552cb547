/*
 * Handles the server's acknowledgement before a call from ShopBusinessActivity: an AckResponse2
 * with code 1 dials the number held in the activity's shopDetail, another code toasts the server
 * message, and a missing or wrong-typed result toasts a generic error.
 */
package com.qualanex.base.activity;

import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.AckResponse2;

class ShopBusinessCallback implements JsonLoadTask.JsonCallback {

	final ShopBusinessActivity activity;

	ShopBusinessCallback(ShopBusinessActivity activity) {
		this.activity = activity;
	}

	/**
	 * Like onResult, this path hides the loading indicator.
	 */
	@Override
	public void onNetworkError() {
		ToastUtils.showErrorToast(activity);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof AckResponse2) {
			AckResponse2 response = (AckResponse2) result;
			if (response.getCode() == 1) {
				// The number is read when the reply arrives, so shopDetail must be non-null by
				// then.
				String telphone = activity.shopDetail.getTel();
				CommonUtils.dialPhone(activity, telphone);
			} else {
				String msg = response.getMessage();
				ToastUtils.showToast(activity, msg);
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
