package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK's sign-in and share service. The Sina, Tencent and Renren
 * sign-in services are not reachable, so binding a platform asks the user for the account name and
 * keeps it, with a token made here, in the app's SharedPreferences; sharing hands the content to
 * Android's ACTION_SEND chooser.
 */
public class SocialService {

	/**
	 * Told how a bind ended.
	 */
	public interface Listener {
		void onSuccess();

		void onFailure();
	}

	private static final String[] PLATFORM_NAMES = { "新浪微博", "腾讯微博", "人人网" };

	/**
	 * Signs in to the platform: "登录" with an account name binds it; an empty name, "取消" or
	 * back fails.
	 */
	public static void bind(final Activity activity, final SHARE_MEDIA media, final Listener listener) {
		final EditText nameInput = new EditText(activity);
		nameInput.setHint("账号");
		Failure failure = new Failure(listener);
		new AlertDialog.Builder(activity).setTitle("登录" + PLATFORM_NAMES[media.ordinal()]).setView(nameInput)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = nameInput.getText().toString().trim();
						if (name.length() > 0 && prefs(activity).edit().putString(media + "_name", name)
								.putString(media + "_token", UUID.randomUUID().toString()).commit()) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}
				}).setNegativeButton("取消", failure).setOnCancelListener(failure).show();
	}

	public static boolean isBound(Context context, SHARE_MEDIA media) {
		return prefs(context).getString(media + "_token", null) != null;
	}

	/**
	 * The account name the platform was bound with, or null when it is not bound.
	 */
	public static String getUserName(Context context, SHARE_MEDIA media) {
		return prefs(context).getString(media + "_name", null);
	}

	/**
	 * Signs out of the platform. Returns whether that was written.
	 */
	public static boolean unbind(Context context, SHARE_MEDIA media) {
		return prefs(context).edit().remove(media + "_name").remove(media + "_token").commit();
	}

	/**
	 * Opens the chooser with the subject and text; smsBody, if not null, is the text SMS apps take.
	 */
	public static void share(Activity activity, String subject, String text, String smsBody) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (smsBody != null) {
			send.putExtra("sms_body", smsBody);
		}
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
	}

	private static class Failure implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		private final Listener listener;

		Failure(Listener listener) {
			this.listener = listener;
		}

		public void onClick(DialogInterface dialog, int which) {
			listener.onFailure();
		}

		public void onCancel(DialogInterface dialog) {
			listener.onFailure();
		}
	}
}
