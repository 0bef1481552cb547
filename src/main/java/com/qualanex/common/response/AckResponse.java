/*
 * Holds a server reply that the ApiResponse constructor parses; even a success code reads nothing
 * further from the JSON, so only the base fields exist.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AckResponse extends ApiResponse {

	private static final long VERSION = 1;

	public AckResponse(JSONObject jsonObject, Context context)
			throws JSONException {
		super(jsonObject, context);
		if (this.code == CODE_SUCCESS) {
			
		}
	}

}
