/*
 * Parses a user list reply: each entry of data.listdata becomes an AttentionUser, then data.total
 * gives the overall count. Parsing happens only when the inherited code equals CODE_SUCCESS;
 * otherwise users stays null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.AttentionUser;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_LISTDATA = "listdata";

	private static final String KEY_TID = "tid";
	private static final String KEY_TITLE = "title";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_UID = "uid";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_USERFACE = "userface";
	private static final String KEY_MUTUAL = "mutual";

	private static final String KEY_TOTAL = "total";

	private ArrayList<AttentionUser> users;
	private int total;

	public UserListResponse(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			// listdata is required; every entry must carry all seven keys read below, or
			// JSONException aborts the constructor.
			JSONArray array = obj.getJSONArray(KEY_LISTDATA);
			AttentionUser item;
			users = new ArrayList<AttentionUser>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject user = array.getJSONObject(i);
				item = new AttentionUser();
				item.setTid(user.getString(KEY_TID));
				item.setTitle(user.getString(KEY_TITLE));
				item.setUsername(user.getString(KEY_USERNAME));
				item.setUid(user.getString(KEY_UID));

				// The raw dateline is converted by formatRelativeDate before storing.
				item.setDateline(CommonUtils.formatRelativeDate(user.getString(KEY_DATELINE)));
				item.setUserface(user.getString(KEY_USERFACE));
				// mutual arrives as a string and is turned into an int through parseIntOrDefault.
				item.setMutual(CommonUtils.parseIntOrDefault(user.getString(KEY_MUTUAL)));
				users.add(item);
			}
			// total is read after the loop, so it stays 0 if any user entry fails to parse.
			total = CommonUtils.parseIntOrDefault(obj.getString(KEY_TOTAL));
		}
	}

	public ArrayList<AttentionUser> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<AttentionUser> users) {
		this.users = users;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
