/*
 * Fills ShopDetailFreeActivity from a ShopDetailResponse2: on code 1 it binds the shop detail,
 * then the blogs, then the other entries; another code toasts the server message and a missing or
 * wrong-typed result toasts a generic error. Every path, network errors included, ends by
 * dismissing the loading indicator.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ShopDetailResponse2;

class ShopDetailFreeLoadCallback implements JsonLoadTask.JsonCallback {

	final ShopDetailFreeActivity activity;

	ShopDetailFreeLoadCallback(ShopDetailFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		// The retry runs through reloadCallback, and loading is hidden either way.
		DialogHelper.showSettingsPrompt(activity, activity.reloadCallback);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof ShopDetailResponse2) {
			ShopDetailResponse2 response = (ShopDetailResponse2) result;
			// A code other than 1 binds nothing, so the screen keeps whatever it showed before.
			if (response.getCode() == 1) {
				activity.bindShopDetail(response);
				activity.showBlogs(response);
				activity.showOthers(response);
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
