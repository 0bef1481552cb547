/*
 * Turns a successful reply into a list of FollowUser objects and a total count, read from the
 * "list" array and the "total" field inside the "data" object. All parsing happens in the
 * constructor after the inherited ApiResponse constructor has set code. When code is not
 * CODE_SUCCESS nothing is read, so userList stays null and total stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.FollowUser;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String LIST_KEY = "list";
    private static final String FOLLOW_KEY = "follow";
    private static final String GROUP_TITLE_KEY = "grouptitle";
    private static final String SHOP_YEAR_KEY = "shopyear";
    private static final String UID_KEY = "uid";
    private static final String USER_FACE_KEY = "userface";
    private static final String USERNAME_KEY = "username";
    private static final String SHOP_ID_KEY = "shopid";
    private static final String STATE_KEY = "state";
    private static final String TOTAL_KEY = "total";

    /**
     * Null until a successful reply is parsed; after that it holds one FollowUser per entry, in
     * the reply's order.
     */
    private ArrayList<FollowUser> userList;
    private int total;

    /**
     * Each entry must carry uid, username, userface, follow, grouptitle and shopyear, or getString
     * throws JSONException and the whole constructor fails; state and shopid are optional.
     */
    public FollowListResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            JSONArray jList = data.getJSONArray(LIST_KEY);
            userList = new ArrayList<FollowUser>();
            for (int i = 0; i < jList.length(); i++) {
                JSONObject userItem = jList.getJSONObject(i);
                FollowUser item = new FollowUser();
                item.setUid(userItem.getString(UID_KEY));
                item.setUsername(userItem.getString(USERNAME_KEY));
                item.setUserFace(userItem.getString(USER_FACE_KEY));
                // follow is read as a string and converted to an int by
                // CommonUtils.parseIntOrDefault rather than read with getInt.
                item.setFollow(CommonUtils.parseIntOrDefault(userItem.getString(FOLLOW_KEY)));
                item.setGroupTitle(userItem.getString(GROUP_TITLE_KEY));
                item.setShopYear(userItem.getString(SHOP_YEAR_KEY));
                // When state or shopid is absent the matching FollowUser setter is never called,
                // so the item keeps its own default for that field.
                if (userItem.has(STATE_KEY))
                    item.setState(CommonUtils.parseIntOrDefault(userItem.getString(STATE_KEY)));
                if (userItem.has(SHOP_ID_KEY))
                    item.setShopId(userItem.getString(SHOP_ID_KEY));
                userList.add(item);
            }

            // total is read from data after the loop and is not derived from, or checked against,
            // userList.size().
            this.total = CommonUtils.parseIntOrDefault(data.getString(TOTAL_KEY));
        }
    }

    public ArrayList<FollowUser> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<FollowUser> userList) {
        this.userList = userList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
