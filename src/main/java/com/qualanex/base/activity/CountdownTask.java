/*
 * Countdown tick for RegisterPhoneActivity: each run posts the current mintues value to
 * countdownHandler and then lowers it by one.
 */
package com.qualanex.base.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final RegisterPhoneActivity activity;

    CountdownTask(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    int mintues = 60;

    @Override
    public void run() {
        try {
            Message message = new Message();
            // Post-decrement sends 60 first, then 59, and 0 on the sixty-first run.
            message.what = mintues--;
            activity.countdownHandler.sendMessage(message);
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
