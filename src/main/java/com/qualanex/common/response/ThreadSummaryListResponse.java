/*
 * Parses a thread list reply into ThreadItem objects from clist plus a total count. On
 * CODE_SUCCESS the constructor reads the data object, runs parseThreads and then reads total;
 * otherwise threads stays null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadSummaryListResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_CLIST = "clist";

	private static final String KEY_THUMB = "thumb";
	private static final String KEY_DATA_POST_DATELINE = "data_post_dateline";
	private static final String KEY_DATA_AUTHOR = "data_author";
	private static final String KEY_DATA_TITLE = "data_title";
	private static final String KEY_DATA_POST_REPLIES = "data_post_replies";
	private static final String KEY_DATA_TID = "data_tid";
	private static final String KEY_DATA_POST_VIEWS = "data_post_views";

	private static final String KEY_DATA_DIGEST = "data_digest";
	private static final String KEY_RECOMMEND_ADD = "recommend_add";
	private static final String KEY_DATA_EVENT_STATUS = "data_event_status";
	private static final String KEY_DATA_EVENT_STR = "data_event_str";

	private static final String KEY_TOTAL = "total";

	private ArrayList<ThreadItem> threads;
	/**
	 * Read from the payload's total key, so it can differ from threads.size().
	 */
	private int total;

	public ThreadSummaryListResponse(JSONObject source, Context context) throws JSONException {
		super(source, context);

		if (this.code == CODE_SUCCESS) {
			// data
			JSONObject json = source.getJSONObject("data");

			// threads
			parseThreads(json);

			// total
			String t = json.getString(KEY_TOTAL);
			total = CommonUtils.parseIntOrDefault(t);
		}
	}

	/**
	 * clist and every unconditional key are required per entry; a missing one throws
	 * JSONException, while thumb and both event fields may be absent.
	 */
	private void parseThreads(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray(KEY_CLIST);
		threads = new ArrayList<ThreadItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ThreadItem thread = new ThreadItem();
			// thumb
			if (item.has(KEY_THUMB)) {
				String s = item.getString(KEY_THUMB);
				thread.setThumb(s);
			}
			// post dateline
			String s = item.getString(KEY_DATA_POST_DATELINE);
			// The raw post dateline is stored first, then the same string is converted by
			// CommonUtils.formatRelativeDate for the display dateline, so both forms are kept.
			thread.setPostDateline(s);
			s = CommonUtils.formatRelativeDate(s);
			thread.setDateline(s);
			// author
			s = item.getString(KEY_DATA_AUTHOR);
			thread.setAuthor(s);
			// title
			s = item.getString(KEY_DATA_TITLE);
			thread.setTitle(s);
			// replies
			s = item.getString(KEY_DATA_POST_REPLIES);
			// Replies, views, digest and recommend_add arrive as strings and are stored as ints
			// via CommonUtils.parseIntOrDefault.
			thread.setReplies(CommonUtils.parseIntOrDefault(s));
			// tid
			s = item.getString(KEY_DATA_TID);
			thread.setTid(s);
			// views
			s = item.getString(KEY_DATA_POST_VIEWS);
			thread.setViews(CommonUtils.parseIntOrDefault(s));

			// digest
			s = item.getString(KEY_DATA_DIGEST);
			thread.setDigest(CommonUtils.parseIntOrDefault(s));
			// recommend add
			s = item.getString(KEY_RECOMMEND_ADD);
			thread.setRecommendAdd(CommonUtils.parseIntOrDefault(s));
			// event status
			if (item.has(KEY_DATA_EVENT_STATUS)) {
				s = item.getString(KEY_DATA_EVENT_STATUS);
				thread.setEventStatus(CommonUtils.parseIntOrDefault(s));
			}
			// event str
			if (item.has(KEY_DATA_EVENT_STR)) {
				s = item.getString(KEY_DATA_EVENT_STR);
				thread.setEventStr(s);
			}

			threads.add(thread);
		}
	}

	public ArrayList<ThreadItem> getThreads() {
		return threads;
	}

	public void setThreads(ArrayList<ThreadItem> threads) {
		this.threads = threads;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
