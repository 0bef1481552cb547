/*
 * Handles the response to a message operation. On status 1 it refreshes the list by calling
 * loadMessageList. A failing status toasts the server message, a wrong result type shows the
 * generic error, and a network error shows a timeout toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.MessageDeleteResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 操作成功后重新加载消息列表
class MessageRemindResultCallback implements JsonCallback {

    final MessageRemindActivity messageRemindActivity;

    MessageRemindResultCallback(MessageRemindActivity messageRemindActivity) {
        this.messageRemindActivity = messageRemindActivity;
    }

    @Override
    public void onResult(Object object) {
        // Any result other than a MessageDeleteResponse shows the generic error toast.
        if (object != null && object instanceof MessageDeleteResponse) {
            MessageDeleteResponse operationResponse = (MessageDeleteResponse) object;
            int success = operationResponse.getStatus();
            if (success == 1) {
                // The list is not edited locally. The change only shows up on screen once the list
                // is fetched again.
                messageRemindActivity.loadMessageList();
            } else {
                String errorMessage = operationResponse.getMessage();
                ToastUtils.showToast(messageRemindActivity, errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(messageRemindActivity);
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(messageRemindActivity.getApplicationContext());
    }

}
