/*
 * Handles the reply to sending a chat message. On code 1 it clears the input box and calls
 * requestNewMessages, so the list is refetched rather than edited locally. Other codes toast the
 * server message.
 */
package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.NoDataResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class ChatSendCallback implements JsonLoadTask.JsonCallback {
    final ChatActivity activity;

    ChatSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof NoDataResponse)) {
            NoDataResponse response = (NoDataResponse) data;
            if (response.getCode() == 1) {
                // The input is cleared only after a successful send, so a failed send keeps the
                // typed text for another try.
                this.activity.inputEdit.setText("");
                this.activity.requestNewMessages();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showTimeoutToast(this.activity.getApplicationContext());
        CommonUtils.dismissLoading();
    }
}
