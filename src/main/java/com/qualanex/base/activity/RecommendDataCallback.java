/*
 * Loads one page of the recommend feed into RecommendActivity. The pending flag records that a
 * page has already arrived. Slides are shown only from the first successful response, while posts
 * are appended from every successful one and pageNumber then advances. A network error opens the
 * settings prompt with listCallback.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.HomeDataResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class RecommendDataCallback implements JsonLoadTask.JsonCallback {
    final RecommendActivity activity;

    RecommendDataCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null) {
            HomeDataResponse response = (HomeDataResponse) data;
            if (response.getCode() == 1) {
                // After the first success pending stays true, so later pages add posts without
                // rebuilding the slides.
                if (!activity.pending) {
                    activity.showSlides(response);
                }
                activity.appendPosts(response);

                activity.pending = true;
                activity.pageNumber += 1;
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity, message);
            }
        } else {
            ToastUtils.showErrorToast(activity);
        }
    }

    @Override
    public void onNetworkError() {
        DialogHelper.showSettingsPrompt(activity, activity.listCallback);
        CommonUtils.dismissLoading();
    }
}
