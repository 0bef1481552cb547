/*
 * Turns a forum message-list reply into a message count and a list of LeaveMessage objects.
 * ApiResponse reads the reply first. Only when the code equals CODE_SUCCESS does the constructor
 * read the data object's count and its datalist array. On any other code, count stays 0 and
 * messages stays null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumMessagesResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private ArrayList<LeaveMessage> messages;
    private int count;

    private static final String DATALIST_KEY = "datalist";
    private static final String UID_KEY = "uid";
    private static final String USERNAME_KEY = "username";
    private static final String MESSAGE_KEY = "message";
    private static final String POST_TIME_KEY = "posttime";
    private static final String AVATAR_KEY = "avatar";
    private static final String COUNT_KEY = "count";

    public ForumMessagesResponse(JSONObject json, Context context) throws JSONException {
        super(json, context);

        if (this.code == CODE_SUCCESS) {
            final JSONObject data = json.getJSONObject("data");
            // The count comes from the reply's own count field, not from the datalist length, so
            // the two can differ. getString throws JSONException when the key is absent.
            count = CommonUtils.parseIntOrDefault(data.getString(COUNT_KEY));

            parseMessages(data);
        }
    }

    /**
     * Every datalist entry must carry all five keys. One missing key throws out of the
     * constructor, so no half-filled response is ever handed back.
     */
    private void parseMessages(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray(DATALIST_KEY);
        messages = new ArrayList<LeaveMessage>();

        for (int i = 0; i < array.length(); i++) {
            LeaveMessage message = new LeaveMessage();
            JSONObject item = array.getJSONObject(i);
            message.setUid(item.getString(UID_KEY));
            message.setUsername(item.getString(USERNAME_KEY));
            message.setMessage(item.getString(MESSAGE_KEY));
            message.setPostTime(item.getString(POST_TIME_KEY));
            message.setAvatar(item.getString(AVATAR_KEY));
            messages.add(message);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the field's list itself, so a caller that changes it changes this response.
     */
    public ArrayList<LeaveMessage> getMessages() {
        return this.messages;
    }
}
