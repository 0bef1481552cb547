/*
 * Converts the "data.list" array of a successful reply into PostItem3 objects kept in threadList,
 * along with the "total" count from the same data object. All parsing happens in the constructor
 * after the inherited ApiResponse setup, and only when code equals CODE_SUCCESS. Otherwise
 * threadList stays null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.PostItem3;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String LIST_KEY = "list";
    private static final String TID_KEY = "tid";
    private static final String FID_KEY = "fid";
    private static final String TITLE_KEY = "title";
    private static final String USERNAME_KEY = "username";
    private static final String FORUM_NAME_KEY = "fname";
    private static final String UID_KEY = "uid";
    private static final String CREATE_TIME_KEY = "ctime";
    private static final String REPLY_COUNT_KEY = "reply_count";
    private static final String VIEW_COUNT_KEY = "view_count";
    private static final String MESSAGE_KEY = "message";
    private static final String TOTAL_KEY = "total";

    private ArrayList<PostItem3> threadList;
    private int total;

    /**
     * Every list entry must supply all ten keys read below (tid, fid, title, username, fname, uid,
     * ctime, reply_count, view_count, message). A single missing key in any entry throws
     * JSONException, and no partial list is kept.
     */
    public MessageListResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            JSONArray jList = data.getJSONArray(LIST_KEY);
            threadList = new ArrayList<PostItem3>();
            for (int i = 0; i < jList.length(); i++) {
                JSONObject listItem = jList.getJSONObject(i);
                PostItem3 item = new PostItem3();
                item.setTid(listItem.getString(TID_KEY));
                item.setFid(listItem.getString(FID_KEY));
                item.setTitle(listItem.getString(TITLE_KEY));
                item.setUsername(listItem.getString(USERNAME_KEY));
                item.setForumName(listItem.getString(FORUM_NAME_KEY));
                item.setUid(listItem.getString(UID_KEY));
                // ctime is stored only after passing through CommonUtils.formatRelativeDate; the
                // raw value is not kept on the item.
                item.setCreateTime(CommonUtils.formatRelativeDate(listItem.getString(CREATE_TIME_KEY)));
                // Both counts are read as strings and become ints through
                // CommonUtils.parseIntOrDefault.
                item.setReplyCount(CommonUtils.parseIntOrDefault(listItem.getString(REPLY_COUNT_KEY)));
                item.setViewCount(CommonUtils.parseIntOrDefault(listItem.getString(VIEW_COUNT_KEY)));
                item.setMessage(listItem.getString(MESSAGE_KEY));

                threadList.add(item);
            }

            // total is read separately from data and is not derived from threadList.size(), so the
            // two can differ.
            this.total = CommonUtils.parseIntOrDefault(data.getString(TOTAL_KEY));
        }
    }

    public ArrayList<PostItem3> getThreadList() {
        return threadList;
    }

    public void setThreadList(ArrayList<PostItem3> threadList) {
        this.threadList = threadList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
