package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.MessageListResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

/**
 * Replaces the whole message list with the response, unlike ChatDataCallback, which prepends.
 */
class ChatListCallback implements JsonLoadTask.JsonCallback {
    final ChatActivity activity;

    ChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof MessageListResponse2)) {
            MessageListResponse2 response = (MessageListResponse2) data;
            if (response.getCode() == 1) {
                this.activity.messages = new ArrayList<>();
                this.activity.messages = response.getMessages();
                // updateAdapter receives the same list now held in messages.
                this.activity.updateAdapter(this.activity.messages);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity);
        }
        // Loading is dismissed after success, a server error and a bad response alike.
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showTimeoutToast(this.activity.getApplicationContext());
        CommonUtils.dismissLoading();
    }
}
