/*
 * Handles the result of a ReportActivity submission. An EmptyResponse with code 1 shows the
 * report_008 string and closes the screen. Another code toasts the server message, and a null or
 * other-typed result shows the generic error toast. The loading indicator is dismissed on every
 * path, including after finish, which only schedules the activity to close.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.EmptyResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class ReportCallback implements PostRequestTask.ResultCallback {
    final ReportActivity activity;

    ReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof EmptyResponse) {
            EmptyResponse response = (EmptyResponse) data;
            if (response.getCode() == 1) {
                String message = activity.getString(R.string.report_008);
                ToastUtils.showToast(activity, message);
                activity.finish();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity, message);
            }
        } else {
            ToastUtils.showErrorToast(activity);
        }
        CommonUtils.dismissLoading();
    }
}
