/*
 * Handler that calls loadFans on FansActivity for what 1. Every other message code is ignored
 * after the base class handling.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 粉丝处理器
 */
class FansHandler extends Handler {
	final FansActivity activity;

	FansHandler(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadFans();
			break;
		default:
			break;
		}
	}
}
