/*
 * Handles the first load of the message screen. On status 1 it stores the announcements and
 * private messages on the activity and renders both lists, and the private list also gets the
 * stored uid. Other statuses and other result types show toasts. A network error opens a settings
 * prompt that uses the activity's dialogCallback.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.response.MessageResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

// 消息初始化
class MessageRemindInitCallback implements JsonCallback {

    final MessageRemindActivity messageRemindActivity;

    MessageRemindInitCallback(MessageRemindActivity messageRemindActivity) {
        this.messageRemindActivity = messageRemindActivity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null && result instanceof MessageResponse) {
            MessageResponse messageResponse = (MessageResponse) result;
            int success = messageResponse.getStatus();
            if (success == 1) {
                // These empty lists are replaced on the next lines by the response's lists, so
                // afterwards the fields refer to whatever the getters return.
                messageRemindActivity.publicMessages = new ArrayList<>();
                messageRemindActivity.privateMessages = new ArrayList<>();

                messageRemindActivity.publicMessages = messageResponse.getAnnouncements();
                messageRemindActivity.privateMessages = messageResponse.getPrivateMessages();

                // Read from storage at render time and passed only to the private message list.
                String uid = messageRemindActivity.mIDataSPManager.getUid();

                messageRemindActivity.showPublicMessages(messageRemindActivity.publicMessages);
                messageRemindActivity.showPrivateMessages(messageRemindActivity.privateMessages, uid);

            } else {
                String errorMessage = messageResponse.getMessage();
                ToastUtils.showToast(messageRemindActivity, errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(messageRemindActivity);
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // The prompt is shown before the loading indicator is dismissed. What happens after it
        // depends on dialogCallback.
        DialogHelper.showSettingsPrompt(messageRemindActivity, messageRemindActivity.dialogCallback);
        CommonUtils.dismissLoading();
    }

}
