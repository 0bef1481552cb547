package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: onEvent counts a custom event. Statistics
 * go to no server here, so it does nothing.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}
