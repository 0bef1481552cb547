/*
 * Main-thread handler for the slide rotation: message code 1 moves to the next slide when
 * canRefresh is true and to the previous slide otherwise, and other codes reach only the base
 * Handler.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
    final RecommendActivity activity;

    RecommendHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activity.canRefresh) {
                    activity.showNextSlide();
                } else {
                    activity.showPreviousSlide();
                }
                break;
        }
        super.handleMessage(message);
    }
}
