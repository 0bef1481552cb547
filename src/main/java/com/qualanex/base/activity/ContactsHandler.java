/*
 * Handler that calls loadContacts on ContactsActivity when it receives what 1. It ignores every
 * other message code after the base class handling.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 联系人处理器
 */
class ContactsHandler extends Handler {
	final ContactsActivity activity;

	ContactsHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadContacts();
			break;
		default:
			break;
		}
	}
}
