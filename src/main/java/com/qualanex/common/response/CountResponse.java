/*
 * Adds a total count to what ApiResponse handles, read from data.total only when the inherited
 * code equals CODE_SUCCESS. Any other code leaves total at 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CountResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_TOTAL = "total";

	private int total;

	public CountResponse(JSONObject json,
			Context context) throws JSONException {
		super(json, context);
		if (this.code == CODE_SUCCESS) {
			// On success, a missing data object or total key throws JSONException out of the
			// constructor.
			JSONObject data = json
					.getJSONObject("data");
			int total = CommonUtils
					.parseIntOrDefault(data
							.getString(KEY_TOTAL));
			this.total = total;
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
