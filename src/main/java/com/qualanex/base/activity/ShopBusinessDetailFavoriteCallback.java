/*
 * Applies the result of a favourite toggle request to ShopBusinessDetailActivity. Only an
 * AckResponse with code 1 flips collectedState between 1 and 0, moves publishTime by one in the
 * matching direction, swaps the icon and redisplays the count; other codes and bad results leave
 * the state untouched and show a toast. Loading is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.AckResponse;

class ShopBusinessDetailFavoriteCallback implements JsonLoadTask.JsonCallback {

	final ShopBusinessDetailActivity activity;

	ShopBusinessDetailFavoriteCallback(ShopBusinessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		ToastUtils.showErrorToast(activity);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof AckResponse) {
			AckResponse response = (AckResponse) result;
			if (response.getCode() == 1) {
				// Example: collectedState 1 with publishTime 5 becomes 0 and 4 and shows the plain
				// icon; the reverse gives 1 and 6 with the after icon.
				if (activity.collectedState == 1) {
					activity.collectedState = 0;
					activity.publishTime--;
					activity.addViewsIcon.setBackgroundResource(R.drawable.recommend_post_add);
				} else {
					activity.collectedState = 1;
					activity.publishTime++;
					activity.addViewsIcon.setBackgroundResource(R.drawable.recommend_post_add_after);
				}
				// The counter is shown as its decimal string.
				activity.addViewsView.setText(new StringBuilder(activity.publishTime + "").toString());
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
