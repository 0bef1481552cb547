/*
 * Parses a conversation list from data: the list array becomes ChatMessage objects, and total is
 * parsed as an integer. Each message keeps the raw dateline and also a display text made by
 * CommonUtils.formatRelativeDate from that same value.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ChatMessage;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表响应
 */
public class MessageListResponse2 extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_LIST ="list" ;
    private static final String KEY_PMID ="pmid" ;
    private static final String KEY_DATELINE ="dateline" ;
    private static final String KEY_MESSAGE ="message" ;
    private static final String KEY_ISNEW ="isnew" ;
    private static final String KEY_MSGFROMUNAME ="msgfromuname" ;
    private static final String KEY_MSGFROMUID ="msgfromuid" ;
    private static final String KEY_REALAVATAR ="realavatar" ;
    private static final String KEY_TOTAL = "total";
    private ArrayList<ChatMessage> messages;
    /**
     * Read from data.total rather than counted from messages, so it can differ from
     * messages.size(); stays 0 when the code is not CODE_SUCCESS.
     */
    private int total;

    /**
     * Instantiates a new message list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public MessageListResponse2(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        JSONObject object = json.getJSONObject("data");
        // Messages are parsed before total, so a missing list key throws before total is read; a
        // missing total key throws afterwards, and the constructor fails in both cases.
        parseMessages(object);
        total = CommonUtils.parseIntOrDefault(object.getString(KEY_TOTAL));
    }

    /**
     * The list key is required. Every element must carry pmid, dateline, msgfromuid, message,
     * isnew, msgfromuname and realavatar, or getString throws.
     */
    private void parseMessages(JSONObject object) throws JSONException {
        JSONArray array = object.getJSONArray(KEY_LIST);
        messages = new ArrayList<ChatMessage>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            ChatMessage message = new ChatMessage();
            String pmid = jsonObject.getString(KEY_PMID);
            message.setPmid(pmid);
            // dateline is stored twice: as the raw value here, and as formatted display text in
            // the next step.
            String dateline = jsonObject.getString(KEY_DATELINE);
            message.setDateline(dateline);
            message.setDateText(CommonUtils.formatRelativeDate(dateline));
            message.setFromUid(jsonObject.getString(KEY_MSGFROMUID));
            message.setMessage(jsonObject.getString(KEY_MESSAGE));
            // isnew is turned into an int by CommonUtils.parseIntOrDefault before it is stored.
            message.setIsNew(CommonUtils.parseIntOrDefault(jsonObject.getString(KEY_ISNEW)));
            message.setFromUserName(jsonObject.getString(KEY_MSGFROMUNAME));
            message.setFromAvatar(jsonObject.getString(KEY_REALAVATAR));
            messages.add(message);
        }
    }
    
    
    /**
     * Null when the code was not CODE_SUCCESS.
     */
    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    
    public int getTotal() {
        return total;
    }

    
    public void setTotal(int total) {
        this.total = total;
    }
}
