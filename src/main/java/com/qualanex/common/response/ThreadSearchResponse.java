/*
 * Parses a thread search reply: each entry of data.listdata becomes a ThemePost, then data.total
 * gives the overall hit count. Parsing happens only when the inherited code equals CODE_SUCCESS;
 * otherwise threads stays null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ThemePost;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadSearchResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_LISTDATA = "listdata";

	private static final String KEY_TID = "tid";
	private static final String KEY_FID = "fid";
	private static final String KEY_FNAME = "fname";
	private static final String KEY_TITLE = "title";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_UID = "uid";
	private static final String KEY_CTIME = "ctime";
	private static final String KEY_THUMB = "thumb";
	private static final String KEY_VIEW_COUNT = "view_count";
	private static final String KEY_REPLY_COUNT = "reply_count";

	private static final String KEY_TOTAL = "total";

	private ArrayList<ThemePost> threads;
	private int total;

	public ThreadSearchResponse(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			// listdata is required, and an empty array gives an empty, non-null threads list.
			JSONArray array = obj.getJSONArray(KEY_LISTDATA);
			ThemePost item;
			threads = new ArrayList<ThemePost>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject thread = array.getJSONObject(i);
				item = new ThemePost();
				item.setTid(thread.getString(KEY_TID));
				item.setFid(thread.getString(KEY_FID));
				item.setTitle(thread.getString(KEY_TITLE));
				item.setUsername(thread.getString(KEY_USERNAME));
				item.setFname(thread.getString(KEY_FNAME));
				item.setUid(thread.getString(KEY_UID));
				// ctime is passed through formatRelativeDate, so it holds display text and not the
				// raw server value.
				item.setCtime(CommonUtils.formatRelativeDate(thread.getString(KEY_CTIME)));
				// reply_count and view_count arrive as strings and are turned into ints through
				// parseIntOrDefault.
				item.setReplyCount(CommonUtils.parseIntOrDefault(thread.getString(KEY_REPLY_COUNT)));
				item.setViewCount(CommonUtils.parseIntOrDefault(thread.getString(KEY_VIEW_COUNT)));
				item.setThumb(thread.getString(KEY_THUMB));
				threads.add(item);
			}
			// total is read only after the loop, so a bad entry throws before total is set and
			// leaves it at 0.
			total = CommonUtils.parseIntOrDefault(obj.getString(KEY_TOTAL));
		}
	}

	public ArrayList<ThemePost> getThreads() {
		return threads;
	}

	public void setThreads(ArrayList<ThemePost> threads) {
		this.threads = threads;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
