/*
 * Handles the send-verification-code request for RegisterPhoneActivity. Only a NullResponse with
 * code 1 leaves the countdown running, and it shows a fixed confirmation toast. A server error
 * code, a null or other-typed result and a network error each send code 0 to countdownHandler,
 * which is the code RegisterCountdownHandler treats as the end of the countdown. The loading
 * indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.NullResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class RegisterPhoneCallback implements JsonLoadTask.JsonCallback {
    final RegisterPhoneActivity activity;

    RegisterPhoneCallback(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof NullResponse) {
            NullResponse response = (NullResponse) data;
            if (response.getCode() == 1) {
                // On success the countdown keeps ticking down from where CountdownTask left it.
                ToastUtils.showToast(activity, "验证码已发送到您手机，请注意查收。");
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity, message);
                // Stop countdown.
                activity.countdownHandler.sendEmptyMessage(0);
            }
        } else {
            ToastUtils.showErrorToast(activity);
            // Stop countdown.
            activity.countdownHandler.sendEmptyMessage(0);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is treated like a failure: timeout toast and countdown stopped.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(activity.getApplicationContext());
        // Stop countdown.
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
