/*
 * Parses a reply whose data is a JSON array of top-level forums into a two-level list. Each forum
 * has fid, name and a clist array of child boards, and becomes a BoardClass2 holding BoardInfo
 * children. Every forum gets its own children list, which is empty when its clist is empty.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.BoardClass2;
import com.qualanex.common.net.model.BoardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 板块列表响应
 */
public class ForumListResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_CLIST = "clist";
    private static final String KEY_FID = "fid";
    private static final String KEY_NAME = "name";
    private ArrayList<BoardClass2> forums;
    /**
     * Instantiates a new forum list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public ForumListResponse(JSONObject json, Context context) throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        // Here data must be an array, not an object; getJSONArray throws JSONException otherwise.
        JSONArray array = json.getJSONArray("data");
        forums = new ArrayList<BoardClass2>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            BoardClass2 boardClass = new BoardClass2();
            boardClass.setFid(object.getString(KEY_FID));
            boardClass.setName(object.getString(KEY_NAME));
            // clist is required on every forum; a forum without it fails the whole parse rather
            // than being skipped.
            JSONArray jsonClist=object.getJSONArray(KEY_CLIST);
            // A new list per forum keeps children from being shared across entries.
            ArrayList<BoardInfo> children = new ArrayList<BoardInfo>();
            for (int j = 0; j < jsonClist.length(); j++) {
                JSONObject jsonChild = jsonClist.getJSONObject(j);
                BoardInfo boardInfo = new BoardInfo();
                boardInfo.setFid(jsonChild.getString(KEY_FID));
                boardInfo.setName(jsonChild.getString(KEY_NAME));
                children.add(boardInfo);
            }
            boardClass.setChildren(children);
            forums.add(boardClass);
        }
    }
    
    /**
     * Null if the code was not CODE_SUCCESS.
     */
    public ArrayList<BoardClass2> getForums() {
        return forums;
    }
    
    public void setForums(ArrayList<BoardClass2> forums) {
        this.forums = forums;
    }

}
