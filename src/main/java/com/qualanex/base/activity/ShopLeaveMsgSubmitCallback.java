/*
 * Handles the reply to a posted message from ShopLeaveMsgActivity: a LeaveMessageResponse with
 * code 1 toasts string shop_leave_msg_005 and closes the screen, another code toasts the server
 * message, and a network error or null result toasts string shop_leave_msg_004. Loading is
 * dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.LeaveMessageResponse;

class ShopLeaveMsgSubmitCallback implements JsonLoadTask.JsonCallback {

	final ShopLeaveMsgActivity activity;

	ShopLeaveMsgSubmitCallback(ShopLeaveMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		// The same string as the null-result path, so both failures look alike to the user.
		String msg = activity.getString(R.string.shop_leave_msg_004);
		ToastUtils.showToast(activity, msg);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result == null && !(result instanceof LeaveMessageResponse)) {
			String msg = activity.getString(R.string.shop_leave_msg_004);
			ToastUtils.showToast(activity, msg);
		} else {
			LeaveMessageResponse response = (LeaveMessageResponse) result;
			if (response.getCode() == 1) {
				String msg = activity.getString(R.string.shop_leave_msg_005);
				ToastUtils.showToast(activity, msg);
				activity.finish();
			} else {
				String msg = response.getMessage();
				ToastUtils.showToast(activity, msg);
			}
		}
		CommonUtils.dismissLoading();
	}
}
