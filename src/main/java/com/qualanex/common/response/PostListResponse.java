/*
 * Reads the "data.listdata" array of a successful reply into ReplyItem2 objects, and the
 * accompanying "total" into an int. The constructor is the only parser. It runs after the
 * ApiResponse constructor and only when code equals CODE_SUCCESS, leaving postList null and total
 * 0 in any other case.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ReplyItem2;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String LIST_DATA_KEY = "listdata";
    private static final String TID_KEY = "tid";
    private static final String TITLE_KEY = "title";
    private static final String CREATE_TIME_KEY = "ctime";
    private static final String PID_KEY = "pid";
    private static final String MESSAGE_KEY = "message";
    private static final String PAGE_KEY = "page";
    private static final String TOTAL_KEY = "total";

    private ArrayList<ReplyItem2> postList;
    private int total;

    /**
     * Each entry needs tid, title, ctime, pid, message and page, or JSONException stops
     * construction.
     */
    public PostListResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            // The array key here is listdata, not list as in the other list responses.
            JSONArray jList = data.getJSONArray(LIST_DATA_KEY);
            postList = new ArrayList<ReplyItem2>();
            for (int i = 0; i < jList.length(); i++) {
                JSONObject postItem = jList.getJSONObject(i);
                ReplyItem2 replyItem = new ReplyItem2();
                replyItem.setTid(postItem.getString(TID_KEY));
                replyItem.setTitle(postItem.getString(TITLE_KEY));
                // Only the value returned by CommonUtils.formatRelativeDate is kept, not the raw
                // ctime.
                replyItem.setCreateTime(CommonUtils.formatRelativeDate(postItem.getString(CREATE_TIME_KEY)));
                replyItem.setPid(postItem.getString(PID_KEY));
                replyItem.setMessage(postItem.getString(MESSAGE_KEY));
                // page stays a string; unlike the counts it is not passed through
                // parseIntOrDefault.
                replyItem.setPage(postItem.getString(PAGE_KEY));

                postList.add(replyItem);
            }

            // total comes from data and is independent of how many entries listdata held.
            this.total = CommonUtils.parseIntOrDefault(data.getString(TOTAL_KEY));
        }
    }

    public ArrayList<ReplyItem2> getPostList() {
        return postList;
    }

    public void setPostList(ArrayList<ReplyItem2> postList) {
        this.postList = postList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
