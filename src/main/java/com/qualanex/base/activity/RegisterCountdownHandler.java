/*
 * Updates the send-code button from countdown messages. A positive code shows the remaining count
 * and keeps the button disabled, while zero or less re-enables it, restores the plain label and
 * cancels countdownTimer.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {
    final RegisterPhoneActivity activity;

    RegisterCountdownHandler(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // RegisterPhoneCallback sends code 0 here to end the countdown early.
        if (message.what > 0) {
            activity.sendCodeButton.setText("获取验证码(" + message.what + ")");
            activity.sendCodeButton.setEnabled(false);
        } else {
            activity.sendCodeButton.setEnabled(true);
            activity.countdownTimer.cancel();
            activity.sendCodeButton.setText("获取验证码");
        }
    }
}
