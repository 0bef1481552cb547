package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent: the app's handle on push. There is no push server
 * here: a pushed message reaches the app as an Intent started on the registered service class (a
 * subclass of UmengBaseIntentService), with the message JSON in its "body" extra.
 */
public class PushAgent {

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	/**
	 * Turns push on, which registers this install: its registration id is made here if there is
	 * none yet.
	 */
	public void enable() {
		UmengRegistrar.getRegistrationId(context);
	}

	/**
	 * Launch statistics for push. There is no statistics server, so there is nothing to do.
	 */
	public void onAppStart() {
	}

	/**
	 * The service that pushed messages are delivered to. The manifest declares it, so there is
	 * nothing to keep.
	 */
	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
	}
}
