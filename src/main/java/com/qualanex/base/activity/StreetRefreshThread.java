/*
 * Background loop that waits 4000 ms and then posts message 1 to slideHandler, repeating while the
 * activity's active flag stays true. An interrupt only prints the stack trace and the loop
 * continues, so clearing active is what ends it.
 */
package com.qualanex.base.activity;

import android.os.Message;

class StreetRefreshThread extends Thread {
    final StreetActivity activity;

    StreetRefreshThread(StreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (this.activity.active) {
            try {
                sleep(4000L);
                Message msg = new Message();
                msg.what = 1;
                this.activity.slideHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
