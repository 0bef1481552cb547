/*
 * Turns a reply's data.total into an int count, read only when the inherited code equals
 * CODE_SUCCESS; on any other code count stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CountResponse2 extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_TOTAL = "total";

	private int count;

	public CountResponse2(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject data = json.getJSONObject("data");
			// getString also accepts a numeric total, turning it into text before
			// parseIntOrDefault; a missing data object or total key throws JSONException.
			count = CommonUtils.parseIntOrDefault(data.getString(KEY_TOTAL));
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
