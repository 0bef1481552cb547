/*
 * Parses a thread list from data: each listdata element becomes a CollectionItem, and data.total
 * becomes an int. ctime is turned into display text by CommonUtils.formatRelativeDate, and the two
 * counts go through CommonUtils.parseIntOrDefault. Every other field is copied as a string.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.CollectionItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListResponse3 extends ApiResponse {

    private static final long serialVersionUID = 1L;
    
    private static final String KEY_LISTDATA ="listdata" ;
    private static final String KEY_TID ="tid" ;
    private static final String KEY_FID ="fid" ;
    private static final String KEY_FNAME ="fname" ;
    private static final String KEY_TITLE ="title" ;
    private static final String KEY_USERNAME ="username" ;;
    private static final String KEY_UID ="uid" ;
    private static final String KEY_CTIME ="ctime" ;;
    private static final String KEY_THUMB ="thumb" ;;
   
    private static final String KEY_VIEW_COUNT ="view_count" ;
    private static final String KEY_REPLY_COUNT ="reply_count" ;
    private static final String KEY_TOTAL ="total" ;
    private static final String KEY_USERFACE ="userface" ;;
    private static final String KEY_TYPENAME ="typename" ;
    private static final String KEY_DESCRIPTION ="description" ;
    /**
     * Taken from data.total rather than counted from threads, so it can describe more items than
     * this reply holds.
     */
    private int total; // 总数
    private ArrayList<CollectionItem> threads;
    /**
     * Instantiates a new thread list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public ThreadListResponse3(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        // listdata is required; getJSONArray throws if it is absent.
        JSONObject data = json.getJSONObject("data");
        JSONArray array =data.getJSONArray(KEY_LISTDATA);
        threads = new ArrayList<CollectionItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            CollectionItem item = new CollectionItem();
            // All thirteen keys are read with getString and none is optional, so one missing key
            // on any element aborts the whole parse.
            item.setTid(object.getString(KEY_TID));
            item.setFid(object.getString(KEY_FID));
            item.setTitle(object.getString(KEY_TITLE));
            item.setUsername(object.getString(KEY_USERNAME));
            item.setFname(object.getString(KEY_FNAME));
            item.setUid(object.getString(KEY_UID));
            // ctime holds only the formatted text; the raw value is not kept.
            item.setCtime(CommonUtils.formatRelativeDate(object.getString(KEY_CTIME)));
            item.setReplyCount(CommonUtils.parseIntOrDefault(object.getString(KEY_REPLY_COUNT)));
            item.setViewCount(CommonUtils.parseIntOrDefault(object.getString(KEY_VIEW_COUNT)));
            item.setThumb(object.getString(KEY_THUMB));
            item.setUserface(object.getString(KEY_USERFACE));
            item.setTypename(object.getString(KEY_TYPENAME));
            item.setDescription(object.getString(KEY_DESCRIPTION));
            threads.add(item);
        }
        
        
        // total is read after the loop, so a missing total key throws only after all items are
        // parsed; the constructor fails either way.
        total = CommonUtils.parseIntOrDefault(data.getString(KEY_TOTAL));
    }
    
    /**
     * Null when the code was not CODE_SUCCESS.
     */
    public ArrayList<CollectionItem> getThreads() {
        return threads;
    }
    
    public void setThreads(ArrayList<CollectionItem> threads) {
        this.threads = threads;
    }
    
    public int getTotal() {
        return total;
    }

    
    public void setTotal(int total) {
        this.total = total;
    }
}
