/*
 * Handles the notice list response. On status 1 it stores the notices on the activity and renders
 * them. Other statuses toast the server message and other result types show the generic error. The
 * loading indicator is dismissed on every result path, and a network error shows a timeout toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.NoticeListResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

// 消息列表初始化
class MessageRemindListCallback implements JsonCallback {

    final MessageRemindActivity messageRemindActivity;

    MessageRemindListCallback(MessageRemindActivity messageRemindActivity) {
        this.messageRemindActivity = messageRemindActivity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null && result instanceof NoticeListResponse) {
            NoticeListResponse noticeListResponse = (NoticeListResponse) result;
            int success = noticeListResponse.getStatus();
            if (success == 1) {
                // Overwritten right away on the next line, so remindMessages ends up holding the
                // response's own list.
                messageRemindActivity.remindMessages = new ArrayList<>();

                messageRemindActivity.remindMessages = noticeListResponse.getNotices();

                messageRemindActivity.showRemindMessages(messageRemindActivity.remindMessages);

            } else {
                String errorMessage = noticeListResponse.getMessage();
                ToastUtils.showToast(messageRemindActivity, errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(messageRemindActivity);
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // On this screen, a network error is shown as a timeout toast.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(messageRemindActivity.getApplicationContext());
    }

}
