/*
 * Wraps a reply whose success carries no payload: the inherited constructor does all the parsing,
 * and this class reads no further fields.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AckResponse2 extends ApiResponse {

	private static final long serialVersionUID = 1L;

	public AckResponse2(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
		}
	}

}
