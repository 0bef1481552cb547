/*
 * Extracts the user id, username and an optional apple token from a login reply, reading them only
 * when the base class reports CODE_SUCCESS.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_UID = "uid";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_APPLE_TOKEN = "appleToken";

	private String uid;
	private String username;
	private String appleToken;

	public LoginResponse(JSONObject source, Context context) throws JSONException {
		super(source, context);

		if (this.code == CODE_SUCCESS) {
			JSONObject json = source.getJSONObject("data");
			// uid and username are required; a missing key throws JSONException out of the
			// constructor.
			this.uid = json.getString(KEY_UID);
			this.username = json.getString(KEY_USERNAME);

			if (json.has(KEY_APPLE_TOKEN)) {
				// appleToken stays null when the key is absent or the response is not a success.
				this.appleToken = json.getString(KEY_APPLE_TOKEN);
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAppleToken() {
		return appleToken;
	}

	public void setAppleToken(String appleToken) {
		this.appleToken = appleToken;
	}
}
