/*
 * Cancel action that requests the message list again through loadMessageList and changes no other
 * state.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper.CancelAction;

class MessageRemindRetryCallback implements CancelAction {

    final MessageRemindActivity messageRemindActivity;

    MessageRemindRetryCallback(MessageRemindActivity messageRemindActivity) {
        this.messageRemindActivity = messageRemindActivity;
    }

    @Override
    public void onCancel() {
        messageRemindActivity.loadMessageList();
    }
}
