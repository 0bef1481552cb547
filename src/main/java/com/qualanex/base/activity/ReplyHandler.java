/*
 * Main-thread handler for ReplyActivity: message code 1, the code ReplyLoadMoreTask posts to
 * refreshHandler, triggers loadReplies, and other codes do nothing.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
    final ReplyActivity activity;

    ReplyHandler(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            activity.loadReplies();
        }
    }
}
