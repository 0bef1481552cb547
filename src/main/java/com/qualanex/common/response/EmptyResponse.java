/*
 * Response type with no fields of its own: the constructor passes the JSON and Context to
 * ApiResponse and reads nothing further, even on CODE_SUCCESS.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;

    public EmptyResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {

        }
    }
}
