/*
 * Fills ShopDetailActivity from a ShopDetailResponse2. On code 1 it binds the shop info and then
 * each section in turn: slide show, new functions, works, blogs, comments, praise and prices.
 * Another code toasts the server message, a missing or wrong-typed result toasts a generic error,
 * and a network error hands slideShowListener to the settings prompt; loading is dismissed on
 * every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ShopDetailResponse2;

class ShopDetailLoadCallback implements JsonLoadTask.JsonCallback {

	final ShopDetailActivity activity;

	ShopDetailLoadCallback(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.slideShowListener);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof ShopDetailResponse2) {
			ShopDetailResponse2 response = (ShopDetailResponse2) result;
			if (response.getCode() == 1) {
				// All eight calls read the same response object, in this fixed order.
				activity.bindShopInfo(response);
				activity.showSlideShow(response);
				activity.showNewFunctionList(response);
				activity.showWorksList(response);
				activity.showBlogList(response);
				activity.showCommentList(response);
				activity.showPraiseList(response);
				activity.showPriceList(response);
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
