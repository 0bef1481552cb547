/*
 * Handles the reply to a booking request from ShopBespeakActivity. A StatusResponse2 with code 1
 * opens ShopBespeakSuccessActivity, passing the activity's shopAbout, and finishes the booking
 * screen; any other code shows the server message, and a missing or wrong-typed result or a
 * network error shows string shop_bespeak_015. Every path dismisses the loading indicator.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.StatusResponse2;

class ShopBespeakResultCallback implements JsonLoadTask.JsonCallback {

	final ShopBespeakActivity activity;

	ShopBespeakResultCallback(ShopBespeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkError() {
		String msg = activity.getString(R.string.shop_bespeak_015);
		ToastUtils.showToast(activity, msg);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof StatusResponse2) {
			StatusResponse2 response = (StatusResponse2) result;
			if (response.getCode() == 1) {
				Intent intent = new Intent(activity, ShopBespeakSuccessActivity.class);
				intent.putExtra("shopAbout", activity.shopAbout);
				activity.baseStartActivity(intent);
				// Finishing after starting the next screen takes the booking form off the back
				// stack.
				activity.finish();
			} else {
				String msg = response.getMessage();
				ToastUtils.showToast(activity, msg);
			}
		} else {
			String msg = activity.getString(R.string.shop_bespeak_015);
			ToastUtils.showToast(activity, msg);
		}
		CommonUtils.dismissLoading();
	}
}
