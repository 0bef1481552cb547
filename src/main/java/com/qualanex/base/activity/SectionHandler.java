/*
 * Main-thread dispatcher that turns SectionActivity message codes into tab numbers. Codes 1 to 4
 * go to selectTab with the same number, and codes 5 to 8 go to sendHttpRequest with the code minus
 * four. Any other code only reaches the base Handler.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class SectionHandler extends Handler {
    final SectionActivity activity;

    SectionHandler(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // 1-4 switch to the given tab, 5-8 reload the given tab.
        switch (message.what) {
            case 1:
                activity.selectTab(1);
                break;
            case 2:
                activity.selectTab(2);
                break;
            case 3:
                activity.selectTab(3);
                break;
            case 4:
                activity.selectTab(4);
                break;
            // Example: code 7 calls sendHttpRequest(3), the same tab that code 3 selects.
            case 5:
                activity.sendHttpRequest(1);
                break;
            case 6:
                activity.sendHttpRequest(2);
                break;
            case 7:
                activity.sendHttpRequest(3);
                break;
            case 8:
                activity.sendHttpRequest(4);
                break;
        }
    }
}
