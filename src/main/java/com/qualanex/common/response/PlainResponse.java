/*
 * Adds nothing to ApiResponse: construction hands the JSON object and Context to the superclass
 * and reads no keys itself.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;

    public PlainResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {

        }
    }
}
