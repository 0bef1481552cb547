/*
 * Handles the acknowledgement before a call from ShopCommentListActivity: an AckResponse2 with
 * code 1 dials the activity's shopPhone, another code toasts the server message, and a missing or
 * wrong-typed result toasts a generic error; the loading indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.AckResponse2;

class ShopCommentListCallback implements JsonLoadTask.JsonCallback {

	final ShopCommentListActivity activity;

	ShopCommentListCallback(ShopCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		// This path also hides the loading indicator.
		ToastUtils.showErrorToast(activity);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof AckResponse2) {
			AckResponse2 ackResponse = (AckResponse2) result;
			if (ackResponse.getCode() == 1) {
				CommonUtils.dialPhone(activity, activity.shopPhone);
			} else {
				String msg = ackResponse.getMessage();
				ToastUtils.showToast(activity, msg);
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
