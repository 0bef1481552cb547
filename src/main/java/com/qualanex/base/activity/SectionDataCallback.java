/*
 * Handles the board-info response for SectionActivity. A BoardResponse with code 1 is handed to
 * bindBoardInfo. Error codes and null or other-typed results show a toast and dismiss the loading
 * indicator. A network error opens the settings prompt with reloadCallback and then dismisses the
 * indicator.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.BoardResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class SectionDataCallback implements JsonLoadTask.JsonCallback {
    final SectionActivity activity;

    SectionDataCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof BoardResponse) {
            BoardResponse response = (BoardResponse) data;
            if (response.getCode() == 1) {
                // On success the loading indicator is not dismissed here. It stays up while
                // bindBoardInfo runs.
                activity.bindBoardInfo(response);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity.getApplicationContext(), message);
                CommonUtils.dismissLoading();
            }
        } else {
            // Both failure branches dismiss the indicator themselves, since no shared dismiss
            // follows the if.
            ToastUtils.showErrorToast(activity.getApplicationContext());
            CommonUtils.dismissLoading();
        }
    }

    @Override
    public void onNetworkError() {
        DialogHelper.showSettingsPrompt(activity, activity.reloadCallback);
        CommonUtils.dismissLoading();
    }
}
