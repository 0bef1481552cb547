/*
 * Parses a list reply whose listdata entries become ArticleInfo objects, plus a total count, all
 * read only when the base class reports CODE_SUCCESS.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ArticleInfo;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListResponse4 extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_LIST_DATA = "listdata";
	private static final String KEY_TID = "tid";
	private static final String KEY_TITLE = "title";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_UID = "uid";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_USERFACE = "userface";
	private static final String KEY_MUTUAL = "mutual";

	private static final String KEY_TOTAL = "total";

	/**
	 * One ArticleInfo per listdata entry, in array order; an empty array gives an empty list.
	 */
	private ArrayList<ArticleInfo> fans;
	private int total;

	public ThreadListResponse4(JSONObject source, Context context) throws JSONException {
		super(source, context);
		// On any other code, fans stays null and total stays 0, so callers must check the code
		// before using them.
		if (this.code == CODE_SUCCESS) {
			// data
			JSONObject json = source.getJSONObject("data");

			// list entries
			JSONArray array = json.getJSONArray(KEY_LIST_DATA);
			fans = new ArrayList<ArticleInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ArticleInfo info = new ArticleInfo();
				// tid
				String tid = item.getString(KEY_TID);
				info.setTid(tid);
				String title = item.getString(KEY_TITLE);
				// The entry's title is stored as the ArticleInfo signature, not as a title.
				info.setSignature(title);
				String username = item.getString(KEY_USERNAME);
				info.setUsername(username);
				String uid = item.getString(KEY_UID);
				info.setUid(uid);
				String dateline = item.getString(KEY_DATELINE);
				// Only the relative form of dateline produced by CommonUtils.formatRelativeDate is
				// kept; the raw value is discarded.
				info.setPublishTime(CommonUtils.formatRelativeDate(dateline));
				String userface = item.getString(KEY_USERFACE);
				// userface becomes the avatar URL unchanged.
				info.setAvatarUrl(userface);
				String mutual = item.getString(KEY_MUTUAL);
				// mutual arrives as a string and is stored as an int via
				// CommonUtils.parseIntOrDefault.
				info.setMutual(CommonUtils.parseIntOrDefault(mutual));
				fans.add(info);
			}

			// total
			String s = json.getString(KEY_TOTAL);
			// total is taken from the payload, not counted from fans, so it need not equal
			// fans.size().
			total = CommonUtils.parseIntOrDefault(s);
		}
	}

	public ArrayList<ArticleInfo> getFans() {
		return fans;
	}

	public void setFans(ArrayList<ArticleInfo> fans) {
		this.fans = fans;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
