/*
 * Fills ShopBusinessDetailActivity from a ShopDetailResponse: on code 1 it binds the detail, then
 * the replies, then the other works; another code toasts the server message and a missing or
 * wrong-typed result toasts a generic error.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ShopDetailResponse;

class ShopBusinessDetailLoadCallback implements JsonLoadTask.JsonCallback {

	final ShopBusinessDetailActivity activity;

	ShopBusinessDetailLoadCallback(ShopBusinessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		// A network error hands the activity's loadListener to the settings prompt; loading is
		// dismissed here too, as it is on every onResult path.
		DialogHelper.showSettingsPrompt(activity, activity.loadListener);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof ShopDetailResponse) {
			ShopDetailResponse response = (ShopDetailResponse) result;
			if (response.getCode() == 1) {
				activity.bindBlogDetail(response);
				activity.bindReplies(response);
				activity.bindOtherWorks(response);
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
