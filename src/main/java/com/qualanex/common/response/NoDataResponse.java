/*
 * Holds only what ApiResponse sets up from the JSON and Context; no extra keys are read from the
 * reply, whatever its code.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDataResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;

    public NoDataResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {

        }
    }
}
