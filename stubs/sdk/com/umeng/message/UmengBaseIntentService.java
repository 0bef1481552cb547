package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng push SDK's UmengBaseIntentService: the service pushed messages are
 * delivered to. Each Intent started on it is one message (its JSON in the "body" extra), handed to
 * onMessage on the service's worker thread.
 */
public abstract class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	/**
	 * One delivered message. Subclasses read it; there is nothing to do here.
	 */
	protected void onMessage(Context context, Intent intent) {
	}
}
