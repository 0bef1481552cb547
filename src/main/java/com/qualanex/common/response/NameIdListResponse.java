/*
 * Turns a reply whose data is a JSON array of objects with id and name into a list of KeyValue
 * pairs. Each key comes from id and each value from name, and the array order is kept.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.KeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * id-name键值对响应
 */
public class NameIdListResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_ID ="id" ;
    private static final String KEY_NAME ="name" ;
    
    private ArrayList<KeyValue> items;
    
    /**
     * Instantiates a new name id list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public NameIdListResponse(JSONObject json,Context context) throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        // data must be an array here; an object or a missing key makes getJSONArray throw
        // JSONException.
        JSONArray array = json.getJSONArray("data");
        items = new ArrayList<KeyValue>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Each element needs both id and name. Duplicate ids are kept as separate entries.
            KeyValue cityInfo = new KeyValue();
            cityInfo.setKey(object.getString(KEY_ID));
            cityInfo.setValue(object.getString(KEY_NAME));
            items.add(cityInfo);
        }
    }

    
    /**
     * Null when the code was not CODE_SUCCESS.
     */
    public ArrayList<KeyValue> getItems() {
        return items;
    }

    
    public void setItems(ArrayList<KeyValue> items) {
        this.items = items;
    }
    
}
