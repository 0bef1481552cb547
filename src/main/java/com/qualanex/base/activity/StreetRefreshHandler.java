/*
 * Handles the slide timer's message 1 by moving the slide show: to the next slide when swiped is
 * true, and to the previous one otherwise. Every message, including 1, is then passed to the base
 * Handler.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class StreetRefreshHandler extends Handler {
    final StreetActivity activity;

    StreetRefreshHandler(StreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.swiped) {
                    this.activity.showNextSlide();
                    break;
                } else {
                    this.activity.showPreviousSlide();
                    break;
                }
        }
        super.handleMessage(msg);
    }
}
