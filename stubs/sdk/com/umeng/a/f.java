package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's statistics agent, under the shrunk name the app calls:
 * a(Context) when a screen pauses, b(Context) when it resumes, b(Context, String) for a custom
 * event. Statistics go to no server here, so each does nothing.
 */
public class f {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void b(Context context, String eventId) {
	}
}
