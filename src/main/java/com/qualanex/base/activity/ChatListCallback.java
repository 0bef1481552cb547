package com.qualanex.base.activity;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.ChatMessage;
import com.qualanex.common.response.MessageListResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

/**
 * Replaces the message list with the latest page in the response, keeping the older messages in
 * front of it, unlike ChatDataCallback, which prepends.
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
                ArrayList<ChatMessage> list = response.getMessages();
                // Messages older than the latest page stay in front of it, as a header pull put them.
                long first = list.size() > 0 ? Long.parseLong(list.get(0).getDateline()) : 0;
                for (int i = this.activity.messages.size() - 1; i >= 0; i--) {
                    ChatMessage older = this.activity.messages.get(i);
                    if (Long.parseLong(older.getDateline()) < first) {
                        list.add(0, older);
                    }
                }
                this.activity.messages = list;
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
