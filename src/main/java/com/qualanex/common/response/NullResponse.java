/*
 * Delegates all construction to ApiResponse and adds no instance state, so callers see only
 * inherited fields such as code.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NullResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;

    public NullResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {

        }
    }
}
