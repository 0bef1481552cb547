/*
 * Pulls a single picture address out of data.picurl when the inherited code equals CODE_SUCCESS;
 * on any other code picUrl stays null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PicUrlResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	private static final String KEY_PICURL = "picurl";

	private String picUrl;

	public PicUrlResponse(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject data = json.getJSONObject("data");
			// A missing data object or picurl key throws JSONException out of the constructor,
			// rather than leaving picUrl null.
			picUrl = data.getString(KEY_PICURL);
		}
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
