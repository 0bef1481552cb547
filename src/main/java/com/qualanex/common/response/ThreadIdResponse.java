/*
 * Extracts a single tid string from a successful reply's data object; on any other code, tid stays
 * null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadIdResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String TID_KEY = "tid";

    private String tid;

    /**
     * When code is CODE_SUCCESS, both data and its tid key must exist, or the constructor throws
     * JSONException.
     */
    public ThreadIdResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            this.tid = data.getString(TID_KEY);
        }
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
