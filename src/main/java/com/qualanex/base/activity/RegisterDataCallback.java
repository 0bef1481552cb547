/*
 * Finishes sign-up in RegisterDataActivity. A UserInfoResponse with code 1 stores the returned uid
 * through mIDataSPManager, shows a fixed success toast, opens HomeActivity and closes the screen.
 * Another code toasts the server message. A null or other-typed result shows no toast at all. The
 * loading indicator is dismissed on every path of onResult.
 */
package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.UserInfoResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class RegisterDataCallback implements JsonLoadTask.JsonCallback {
    final RegisterDataActivity activity;

    RegisterDataCallback(RegisterDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) data;
            if (response.getCode() == 1) {
                String uid = response.getUid();
                // The uid is written before HomeActivity is launched.
                activity.mIDataSPManager.setUid(uid);
                // We are done and can go back to the home screen.
                ToastUtils.showToast(activity, "注册成功！");
                activity.baseStartActivity(activity, HomeActivity.class);
                activity.finish();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity, message);
            }
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is reported here as a timeout.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(activity.getApplicationContext());
    }
}
