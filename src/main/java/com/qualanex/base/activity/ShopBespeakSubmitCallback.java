/*
 * Handles the reply to a request for a phone verification code from ShopBespeakActivity. A
 * NullResponse with code 1 only shows string shop_bespeak_017 and leaves the countdown running; a
 * server error, a missing or wrong-typed result or a network error shows a message and sends what
 * 0 to countdownHandler, which cancels the timer and re-enables the button so the code can be
 * requested again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.NullResponse;

class ShopBespeakSubmitCallback implements JsonLoadTask.JsonCallback {

	final ShopBespeakActivity activity;

	ShopBespeakSubmitCallback(ShopBespeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof NullResponse) {
			NullResponse response = (NullResponse) result;
			if (response.getCode() == 1) {
				String msg = activity.getString(R.string.shop_bespeak_017);
				ToastUtils.showToast(activity, msg);
			} else {
				String msg = response.getMessage();
				ToastUtils.showToast(activity, msg);
				// An empty message has what 0, which takes the handler's stop branch.
				activity.countdownHandler.sendEmptyMessage(0);
			}
		} else {
			ToastUtils.showErrorToast(activity);
			activity.countdownHandler.sendEmptyMessage(0);
		}
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		CommonUtils.dismissLoading();
		ToastUtils.showTimeoutToast(activity.getApplicationContext());
		activity.countdownHandler.sendEmptyMessage(0);
	}
}
