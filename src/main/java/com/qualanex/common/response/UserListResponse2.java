/*
 * Parses a contact reply from data into two Contact lists: clist gives class members and flist
 * gives friends. The two arrays use different key names for the same Contact fields, cuname and
 * cuid in clist versus username and uid in flist, while userface is shared.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人列表响应
 */
public class UserListResponse2 extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_CLIST = "clist";
    private static final String KEY_CUNAME = "cuname";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_USERFACE = "userface";
    private static final String KEY_FLIST = "flist";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_UID = "uid";
    /**
     * From data.clist; null when the code is not CODE_SUCCESS.
     */
    private ArrayList<Contact> classUsers; // 班级成员
    private ArrayList<Contact> friendUsers;// 好友数据

    /**
     * Instantiates a new user list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public UserListResponse2(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }

        JSONObject object = json.getJSONObject("data");

        // Both clist and flist are required; if either is missing, getJSONArray throws and the
        // constructor fails.
        JSONArray jsonClist = object.getJSONArray(KEY_CLIST);
        classUsers = new ArrayList<Contact>();
        for (int i = 0; i < jsonClist.length(); i++) {
            JSONObject objectClist = jsonClist.getJSONObject(i);
            Contact contact = new Contact();
            // Class members are read by cuname and cuid, not by username and uid.
            contact.setName(objectClist.getString(KEY_CUNAME));
            contact.setUid(objectClist.getString(KEY_CUID));
            contact.setAvatar(objectClist.getString(KEY_USERFACE));
            classUsers.add(contact);
        }

        JSONArray jsonFlist = object.getJSONArray(KEY_FLIST);
        friendUsers = new ArrayList<Contact>();
        for (int i = 0; i < jsonFlist.length(); i++) {
            JSONObject objectFlist = jsonFlist.getJSONObject(i);
            Contact contact = new Contact();
            // Friends are read by username and uid. A person listed in both arrays becomes two
            // separate Contact objects.
            contact.setName(objectFlist.getString(KEY_USERNAME));
            contact.setUid(objectFlist.getString(KEY_UID));
            contact.setAvatar(objectFlist.getString(KEY_USERFACE));
            friendUsers.add(contact);
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Contact> getClassUsers() {
        return classUsers;
    }

    public void setClassUsers(ArrayList<Contact> classUsers) {
        this.classUsers = classUsers;
    }

    public ArrayList<Contact> getFriendUsers() {
        return friendUsers;
    }

    public void setFriendUsers(ArrayList<Contact> friendUsers) {
        this.friendUsers = friendUsers;
    }

}
