package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 (ChatTimerRunnable, footer pull) restarts the polling timer; what 2 (ChatRefreshRunnable,
 * header pull) loads the older messages before startDate.
 */
class ChatUiHandler extends Handler {
	final ChatActivity activity;

	ChatUiHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.startTimer();
			break;
		case 2:
			activity.reloadMessages();
			break;
		default:
			break;
		}
	}
}
