/*
 * Reads uid, username and an optional email from a successful reply's data object into three
 * string fields. Parsing runs once in the constructor after the inherited ApiResponse setup. It is
 * skipped unless code equals CODE_SUCCESS, which leaves every field null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String UID_KEY = "uid";
    private static final String USERNAME_KEY = "username";
    private static final String EMAIL_KEY = "email";

    private String uid;
    private String username;
    private String email;

    /**
     * uid and username are required and throw JSONException when absent; email is the only
     * optional key.
     */
    public UserInfoResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            this.uid = data.getString(UID_KEY);
            this.username = data.getString(USERNAME_KEY);
            // Without an email key the field stays null rather than empty, so callers of getEmail
            // must handle null.
            if (data.has(EMAIL_KEY)) {
                this.email = data.getString(EMAIL_KEY);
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
