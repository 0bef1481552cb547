/*
 * Wraps the reply to a posted message: the JSON and context go to the ApiResponse constructor, and
 * nothing else is read.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    public LeaveMessageResponse(JSONObject json, Context context) throws JSONException {
        super(json, context);
        if (this.code != CODE_SUCCESS) {

        }

    }
}
