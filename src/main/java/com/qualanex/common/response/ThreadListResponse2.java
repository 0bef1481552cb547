/*
 * Parses a thread list reply into Praise items, plus a record count and an about text, from the
 * data object when the inherited code equals CODE_SUCCESS. The constructor reads count and about
 * before calling parseThreads, so a reply lacking either one throws before any thread is read. On
 * any other code, threads and about stay null and count stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.Praise;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListResponse2 extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_DATALIST = "datalist";

	private static final String KEY_TID = "tid";
	private static final String KEY_AUTHOR = "author";
	private static final String KEY_AUTHORID = "authorid";
	private static final String KEY_SUBJECT = "subject";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_COVER = "cover";
	private static final String KEY_FAVS = "favs";
	private static final String KEY_LIKES = "likes";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_AVATAR = "avatar";

	private static final String KEY_COUNT = "count";
	private static final String KEY_ABOUT = "about";

	private ArrayList<Praise> threads;
	/**
	 * Total record count reported by the server, which can be larger than the threads returned in
	 * this page.
	 */
	private int count;// 记录条数
	private String about;

	public ThreadListResponse2(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			count = CommonUtils.parseIntOrDefault(obj.getString(KEY_COUNT));
			// about is required here; getString throws JSONException when the key is absent.
			about = obj.getString(KEY_ABOUT);
			parseThreads(obj);
		}
	}

	/**
	 * Requires a datalist array; each entry must have all ten keys read below, and favs and likes
	 * are kept as text rather than numbers.
	 */
	private void parseThreads(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_DATALIST);
		threads = new ArrayList<Praise>();
		Praise item;
		JSONObject thread;
		for (int i = 0; i < array.length(); i++) {
			item = new Praise();
			// If getJSONObject throws here, the item created just above is discarded and parsing
			// stops.
			thread = array.getJSONObject(i);
			item.setTid(thread.getString(KEY_TID));
			item.setSubject(thread.getString(KEY_SUBJECT));
			// The raw dateline text is converted by formatRelativeDate before storing.
			item.setDateline(CommonUtils.formatRelativeDate(thread.getString(KEY_DATELINE)));
			item.setCover(thread.getString(KEY_COVER));
			item.setAvatar(thread.getString(KEY_AVATAR));
			item.setAuthor(thread.getString(KEY_AUTHOR));
			item.setAuthorId(thread.getString(KEY_AUTHORID));
			item.setDescription(thread.getString(KEY_DESCRIPTION));
			item.setFavs(thread.getString(KEY_FAVS));
			item.setLikes(thread.getString(KEY_LIKES));
			threads.add(item);
		}
	}

	public int getCount() {
		return count;
	}

	public String getAbout() {
		return about;
	}

	public ArrayList<Praise> getThreads() {
		return threads;
	}

}
