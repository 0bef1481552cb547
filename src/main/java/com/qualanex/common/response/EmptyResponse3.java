/*
 * Wraps an API response without reading any payload fields of its own; everything it exposes is
 * inherited from ApiResponse.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyResponse3 extends ApiResponse {
	private static final long serialVersionUID = 1L;

	public EmptyResponse3(JSONObject source, Context context) throws JSONException {
		super(source, context);

		if (this.code != CODE_SUCCESS) {
		}
	}
}
