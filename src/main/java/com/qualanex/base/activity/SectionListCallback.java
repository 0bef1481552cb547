/*
 * Handles a refreshed thread-list page for SectionActivity. Unlike SectionInfoCallback it does not
 * store the server total in listCount. Error codes toast the server message, other results show
 * the generic error, and the loading indicator is dismissed on every path. A network error shows
 * the timeout toast with no retry prompt.
 */
package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * Passes a successful thread-list response to onRefreshLoaded. Any other result shows a toast.
 */
class SectionListCallback implements JsonLoadTask.JsonCallback {
    final SectionActivity activity;

    SectionListCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof ThreadListResponse) {
            ThreadListResponse response = (ThreadListResponse) data;
            if (response.getCode() == 1) {
                activity.onRefreshLoaded(response);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(activity.getApplicationContext());
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(activity.getApplicationContext());
    }
}
