package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent: the app's feedback conversation and the
 * user info sent with it. There is no feedback server: "uploading" the user info (m()) keeps it in
 * the app's SharedPreferences, where getUserInfo finds it later.
 */
public class FeedbackAgent {

	private static final String KEY_CONTACT = "contact";

	private final Context context;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}

	/**
	 * The user info last set, else the one last kept by m(), else null.
	 */
	public UserInfo getUserInfo() {
		String saved = prefs().getString(KEY_CONTACT, null);
		if (userInfo == null && saved != null) {
			Map<String, String> contact = new HashMap<String, String>();
			try {
				JSONObject json = new JSONObject(saved);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					contact.put(key, json.getString(key));
				}
			} catch (JSONException e) {
			}
			userInfo = new UserInfo();
			userInfo.setContact(contact);
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Uploads the user info: keeps its contact map. Returns whether it was written.
	 */
	public boolean m() {
		if (userInfo == null || userInfo.getContact() == null) {
			return false;
		}
		return prefs().edit().putString(KEY_CONTACT, new JSONObject(userInfo.getContact()).toString()).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("umeng_fb_user", Context.MODE_PRIVATE);
	}
}
