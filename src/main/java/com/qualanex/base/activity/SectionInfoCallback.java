/*
 * Handles the first page of the section's thread list. A ThreadListResponse with code 1 goes to
 * onFirstPageLoaded. An error code toasts the server message, and a null or other-typed result
 * shows the generic error toast. The loading indicator is dismissed on every path, after
 * onFirstPageLoaded on success. A network error opens the settings prompt with reloadCallback,
 * passing the application context where SectionDataCallback passes the activity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * Handles the section's thread-list response. The total is stored before onFirstPageLoaded renders
 * it.
 */
class SectionInfoCallback implements JsonLoadTask.JsonCallback {
    final SectionActivity activity;

    SectionInfoCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof ThreadListResponse) {
            ThreadListResponse response = (ThreadListResponse) data;
            if (response.getCode() == 1) {
                // listCount is set first, so it is already current while onFirstPageLoaded runs.
                activity.listCount = response.getTotal();
                activity.onFirstPageLoaded(response);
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
        DialogHelper.showSettingsPrompt(activity.getApplicationContext(), activity.reloadCallback);
        CommonUtils.dismissLoading();
    }
}
