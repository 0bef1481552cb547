/*
 * Handles the reply to a posted comment from ShopCommentActivity: a StatusResponse with code 1
 * toasts string shop_comment_010 and closes the screen, another code toasts the server message,
 * and a missing or wrong-typed result toasts string shop_comment_011.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.StatusResponse;

class ShopCommentSubmitCallback implements PostRequestTask.ResultCallback {

	final ShopCommentActivity activity;

	ShopCommentSubmitCallback(ShopCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof StatusResponse) {
			StatusResponse response = (StatusResponse) result;
			if (response.getCode() == 1) {
				String msg = activity.getString(R.string.shop_comment_010);
				ToastUtils.showToast(activity, msg);
				activity.finish();
			} else {
				String msg = response.getMessage();
				ToastUtils.showToast(activity, msg);
			}
		} else {
			String msg = activity.getString(R.string.shop_comment_011);
			ToastUtils.showToast(activity, msg);
		}
		// Dismissed after every branch, including the one that has just finished the activity.
		CommonUtils.dismissLoading();
	}
}
