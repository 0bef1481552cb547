/*
 * Pulls the three strings tid, pid and page out of a successful reply's data object and exposes
 * them through getters and setters. Nothing is read unless the inherited code equals CODE_SUCCESS;
 * otherwise all three fields remain null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLocationResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String TID_KEY = "tid";
    private static final String PID_KEY = "pid";
    private static final String PAGE_KEY = "page";

    private String tid;
    private String pid;
    private String page;

    /**
     * All three keys are required; a missing one throws JSONException, so construction either sets
     * all three or produces no object.
     */
    public PostLocationResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            this.tid = data.getString(TID_KEY);
            this.pid = data.getString(PID_KEY);
            this.page = data.getString(PAGE_KEY);
        }
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
