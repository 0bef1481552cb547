/*
 * Holds a server reply parsed only by the ApiResponse constructor; when the code equals
 * CODE_SUCCESS no further fields are read, and nothing is added to the base class.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends ApiResponse {

	private static final long VERSION = 1;

	public StatusResponse(JSONObject jsonObject, Context context)
			throws JSONException {
		super(jsonObject, context);
		if (this.code == CODE_SUCCESS) {
			
		}
	}

}
