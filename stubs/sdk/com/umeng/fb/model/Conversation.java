package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.e_2;
import com.umeng.fb.f.k;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's Conversation: the user's feedback thread. Its replies are
 * kept in the app's SharedPreferences, so a later screen sees them. There is no feedback server:
 * nothing is sent anywhere and no developer reply ever arrives.
 */
public class Conversation {

	private static final String KEY_REPLIES = "replies";

	private final SharedPreferences prefs;
	private final List<k> replies = new ArrayList<k>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences("umeng_fb_conversation", Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				replies.add(new k(item.getString("content"), item.getLong("created_at")));
			}
		} catch (JSONException e) {
		}
	}

	public List<k> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new k(content, System.currentTimeMillis()));
		JSONArray array = new JSONArray();
		try {
			for (k reply : replies) {
				array.put(new JSONObject().put("content", reply.content).put("created_at", reply.createdAt));
			}
		} catch (JSONException e) {
		}
		prefs.edit().putString(KEY_REPLIES, array.toString()).commit();
	}

	/**
	 * Reports no developer reply (there is no server to bring one) and the user's replies, which
	 * are already kept.
	 */
	public void sync(e_2 listener) {
		listener.a(new ArrayList<k>());
		listener.b(replies);
	}
}
