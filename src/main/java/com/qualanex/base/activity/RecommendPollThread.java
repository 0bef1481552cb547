/*
 * Background timer for the slides: while the activity's active flag holds, it sleeps four seconds
 * and then sends message code 1 to slideHandler.
 */
package com.qualanex.base.activity;

import android.os.Message;

class RecommendPollThread extends Thread{
    final RecommendActivity activity;

    RecommendPollThread(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing active ends the loop after the current sleep; an interrupt is only printed and
        // the loop goes on.
        while (activity.active) {
            try {
                Thread.sleep(4000L);
                Message message = new Message();
                message.what = 1;
                activity.slideHandler.sendMessage(message);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
