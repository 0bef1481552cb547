/*
 * Turns message 1 into a ThemeActivity.loadData call on the handler's thread. ThemeLoadRunnable
 * posts this message while more results remain.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class ThemeRefreshHandler extends Handler {
    final ThemeActivity activity;

    ThemeRefreshHandler(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.loadData();
        }
    }
}
