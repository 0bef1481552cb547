/*
 * Timer task that feeds the activity's countdownHandler one seconds-left value per run.
 */
package com.qualanex.base.activity;

import android.os.Message;

import java.util.TimerTask;

class ShopBespeakCountdownTask extends TimerTask {
	
	int secondsLeft = 60;
	final ShopBespeakActivity activity;

	ShopBespeakCountdownTask(ShopBespeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Message msg = new Message();
			// Post-decrement: successive runs send 60, 59 and so on down to 0, where the handler
			// cancels the timer.
			msg.what = secondsLeft--;
			activity.countdownHandler.sendMessage(msg);
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
