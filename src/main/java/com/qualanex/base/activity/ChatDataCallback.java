/*
 * Prepends an older page of chat messages to ChatActivity's list after a header pull, then ends
 * the header refresh. It mutates the activity's messages, adapter and startDate directly.
 * startDate is taken from the new first message, so it tracks the oldest message held.
 */
package com.qualanex.base.activity;

import com.qualanex.common.net.model.ChatMessage;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.MessageListResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ChatDataCallback implements JsonLoadTask.JsonCallback {
    final ChatActivity activity;

    ChatDataCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof MessageListResponse2)) {
            MessageListResponse2 response = (MessageListResponse2) data;
            if (response.getCode() == 1) {
                String avatar = this.activity.mIDataSPManager.getUid();
                ArrayList<ChatMessage> list = response.getMessages();
                // Inserting at index 0 keeps older messages above newer ones. For example, with 20
                // shown and 10 returned, the returned ones become indices 0 to 9 and the old ones
                // move to 10 to 29.
                this.activity.messages.addAll(0, list);
                this.activity.adapter.setMessages(this.activity.messages);
                this.activity.adapter.setUserId(avatar);
                this.activity.adapter.notifyDataSetChanged();
                if (this.activity.messages != null && this.activity.messages.size() > 0) {
                    // startDate changes only when the list holds at least one message.
                    this.activity.startDate = this.activity.messages.get(0).getDateline();
                }
                // The header refresh is completed only on a code-1 response. The error paths do
                // not call it.
                this.activity.refreshView.onHeaderRefreshComplete();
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
