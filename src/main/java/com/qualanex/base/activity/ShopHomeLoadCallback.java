/*
 * Applies a HomeResponse to ShopHomeActivity: on code 1 it stores and saves the areas, keeps the
 * news posts and slides, shows the slide show only when slides exist, and hands the posts to
 * homeAdapter. A code other than 1 shows nothing and only dismisses loading, while a missing or
 * wrong-typed result toasts a generic error.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.HomeResponse;

class ShopHomeLoadCallback implements JsonLoadTask.JsonCallback {

	final ShopHomeActivity activity;

	ShopHomeLoadCallback(ShopHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.slideCallback);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof HomeResponse) {
			HomeResponse response = (HomeResponse) result;
			if (response.getCode() == 1) {
				activity.addresses = response.getAreas();
				// A null area list is not passed to saveAddresses, though activity.addresses is
				// still set to null.
				if (activity.addresses != null) {
					activity.saveAddresses(activity.addresses);
				}
				activity.newsPosts = response.getDataList();
				activity.threads = response.getSlides();
				// Null and empty slide lists both hide the slide show, so setmSlideShowInfoList
				// only receives a non-empty list.
				if (activity.threads == null || activity.threads.size() == 0) {
					activity.slideShow.setVisibility(View.GONE);
				} else {
					activity.slideShow.setVisibility(View.VISIBLE);
					activity.slideShow.setmSlideShowInfoList(activity.threads);
				}
				activity.homeAdapter.setItems(activity.newsPosts);
				activity.homeAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
