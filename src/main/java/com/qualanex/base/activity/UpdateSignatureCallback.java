/*
 * Handles the reply to saving a new signature. On code 1 it shows a fixed toast, returns the
 * activity's signature as "strSignature" with result code -1 (RESULT_OK) and finishes. Other codes
 * toast the server message and keep the screen open. A payload that is not an EmptyResponse2 only
 * reaches dismissLoading.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.EmptyResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class UpdateSignatureCallback implements JsonLoadTask.JsonCallback {
    final UpdateSignatureActivity activity;

    UpdateSignatureCallback(UpdateSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof EmptyResponse2)) {
            EmptyResponse2 response = (EmptyResponse2) data;
            if (response.getCode() == 1) {
                ToastUtils.showToast(this.activity, "修改成功！");
                Intent intent = new Intent();
                intent.putExtra("strSignature", this.activity.signature);
                intent.setClass(this.activity, PersonalDataActivity.class);
                // setResult comes before finish so the signature is part of the result the caller
                // receives.
                this.activity.setResult(-1, intent);
                this.activity.finish();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
            }
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(this.activity.getApplicationContext());
    }
}
