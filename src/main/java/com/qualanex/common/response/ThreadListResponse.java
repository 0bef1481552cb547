/*
 * Parses a successful reply into two PostItem2 lists, one from "topList" and one from
 * "threadList", plus an int total, all inside the "data" object. The constructor fills topList
 * first, then threadList, then total, and any missing key stops it with JSONException. Both loops
 * read the same eleven fields. Only thread entries also read thumb and digest, so those setters
 * are never called on top items. Outside CODE_SUCCESS both lists stay null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.PostItem2;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String TOP_LIST_KEY = "topList";
    private static final String TID_KEY = "tid";
    private static final String FID_KEY = "fid";
    private static final String TITLE_KEY = "title";
    private static final String USERNAME_KEY = "username";
    private static final String TYPE_ID_KEY = "typeId";
    private static final String TYPE_NAME_KEY = "typename";
    private static final String FORUM_NAME_KEY = "fname";
    private static final String UID_KEY = "uid";
    private static final String CREATE_TIME_KEY = "ctime";
    private static final String REPLY_COUNT_KEY = "reply_count";
    private static final String VIEW_COUNT_KEY = "view_count";
    private static final String THREAD_LIST_KEY = "threadList";
    private static final String THUMB_KEY = "thumb";
    private static final String DIGEST_KEY = "digest";
    private static final String TOTAL_KEY = "total";

    /**
     * Holds entries from the topList array; read through getTopPosts and replaced through
     * setTopList, whose names don't match each other.
     */
    private ArrayList<PostItem2> topList;
    /**
     * Holds entries from the threadList array; read through getPosts and replaced through
     * setThreadList.
     */
    private ArrayList<PostItem2> threadList;
    private int total;

    public ThreadListResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            // topList must be present as an array, even if empty; if it is absent, the constructor
            // throws before threadList is looked at.
            JSONArray jTopList = data.getJSONArray(TOP_LIST_KEY);
            this.topList = new ArrayList<PostItem2>();
            for (int i = 0; i < jTopList.length(); i++) {
                JSONObject topItem = jTopList.getJSONObject(i);
                PostItem2 item = new PostItem2();
                item.setTid(topItem.getString(TID_KEY));
                item.setFid(topItem.getString(FID_KEY));
                item.setTitle(topItem.getString(TITLE_KEY));
                item.setUsername(topItem.getString(USERNAME_KEY));
                item.setForumName(topItem.getString(FORUM_NAME_KEY));
                item.setUid(topItem.getString(UID_KEY));
                item.setCreateTime(CommonUtils.formatRelativeDate(topItem.getString(CREATE_TIME_KEY)));
                item.setReplyCount(CommonUtils.parseIntOrDefault(topItem.getString(REPLY_COUNT_KEY)));
                item.setViewCount(CommonUtils.parseIntOrDefault(topItem.getString(VIEW_COUNT_KEY)));
                // The key casing is mixed, typeId versus typename, and both keys must exist in
                // every top entry.
                item.setTypeId(topItem.getString(TYPE_ID_KEY));
                item.setTypeName(topItem.getString(TYPE_NAME_KEY));
                topList.add(item);
            }

            // threadList is parsed after topList; a failure here still throws out of the
            // constructor, so the already-built topList is never exposed.
            JSONArray jThreadList = data.getJSONArray(THREAD_LIST_KEY);
            this.threadList = new ArrayList<PostItem2>();
            for (int i = 0; i < jThreadList.length(); i++) {
                JSONObject threadItem = jThreadList.getJSONObject(i);
                PostItem2 item = new PostItem2();
                item.setTid(threadItem.getString(TID_KEY));
                item.setFid(threadItem.getString(FID_KEY));
                item.setTitle(threadItem.getString(TITLE_KEY));
                item.setUsername(threadItem.getString(USERNAME_KEY));
                item.setForumName(threadItem.getString(FORUM_NAME_KEY));
                item.setUid(threadItem.getString(UID_KEY));
                item.setCreateTime(CommonUtils.formatRelativeDate(threadItem.getString(CREATE_TIME_KEY)));
                item.setReplyCount(CommonUtils.parseIntOrDefault(threadItem.getString(REPLY_COUNT_KEY)));
                item.setViewCount(CommonUtils.parseIntOrDefault(threadItem.getString(VIEW_COUNT_KEY)));
                item.setTypeId(threadItem.getString(TYPE_ID_KEY));
                item.setTypeName(threadItem.getString(TYPE_NAME_KEY));
                // thumb and digest are read only for threadList entries, and digest becomes an int
                // via CommonUtils.parseIntOrDefault.
                item.setThumb(threadItem.getString(THUMB_KEY));
                item.setDigest(CommonUtils.parseIntOrDefault(threadItem.getString(DIGEST_KEY)));
                threadList.add(item);
            }
            // total is read last and is not derived from the sizes of either list.
            this.total = CommonUtils.parseIntOrDefault(data.getString(TOTAL_KEY));
        }
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up in this
     * response.
     */
    public ArrayList<PostItem2> getTopPosts() {
        return topList;
    }

    public void setTopList(ArrayList<PostItem2> topList) {
        this.topList = topList;
    }

    public ArrayList<PostItem2> getPosts() {
        return threadList;
    }

    public void setThreadList(ArrayList<PostItem2> threadList) {
        this.threadList = threadList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
