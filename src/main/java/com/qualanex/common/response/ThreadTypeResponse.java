/*
 * Parses two parallel option sets from data. The type object gives a heading and a threadtypes
 * array, and the sort object gives a heading and a threadsorts array. Both arrays are read the
 * same way, each element becoming a TypeInfo with value and name, and both parts are required.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.TypeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子类型响应
 */
public class ThreadTypeResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_TYPE = "type";
    private static final String KEY_THREADTYPES_NAME ="threadtypesname" ;
    private static final String KEY_THREADTYPES ="threadtypes" ;
    private static final String KEY_VALUE ="value" ;
    private static final String KEY_NAME ="name" ;

    private static final String KEY_SORT="sort";
    private static final String KEY_THREADSORTS ="threadsorts" ;
    private static final String KEY_THREADSORTS_NAME ="threadsortsname" ;;
    /**
     * From type.threadtypesname; null when the code is not CODE_SUCCESS.
     */
    private String threadTypeName;// 帖子类型名称
    /**
     * From sort.threadsortsname; null when the code is not CODE_SUCCESS.
     */
    private String sortName; // 帖子分类名称
    private ArrayList<TypeInfo> threadTypes; //帖子类型
    
    private ArrayList<TypeInfo> threadSorts; // 帖子分类数据
    /**
     * Instantiates a new thread type response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public ThreadTypeResponse(JSONObject json,Context context) throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        
        JSONObject data = json.getJSONObject("data");
        // The type object must hold both threadtypesname and threadtypes; if either is missing,
        // JSONException is thrown and no response is produced.
        JSONObject jsonType = data.getJSONObject(KEY_TYPE);
        threadTypeName = jsonType.getString(KEY_THREADTYPES_NAME);
        JSONArray array = jsonType.getJSONArray(KEY_THREADTYPES);
        threadTypes = new ArrayList<TypeInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            TypeInfo typeInfo = new TypeInfo();
            // Each element needs both value and name, and the order of the JSON array is kept in
            // the list.
            typeInfo.setValue(object.getString(KEY_VALUE));
            typeInfo.setName(object.getString(KEY_NAME));
            threadTypes.add(typeInfo);
        }
        
        // The sort part is parsed after the type part, so a reply with a valid type but no sort
        // still fails as a whole.
        JSONObject jsonSort = data.getJSONObject(KEY_SORT);
        sortName = jsonSort.getString(KEY_THREADSORTS_NAME);
        JSONArray arraySorts = jsonSort.getJSONArray(KEY_THREADSORTS);
        // A separate list is built, so threadTypes and threadSorts never share entries.
        threadSorts = new ArrayList<TypeInfo>();
        for (int i = 0; i < arraySorts.length(); i++) {
            JSONObject object = arraySorts.getJSONObject(i);
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.setValue(object.getString(KEY_VALUE));
            typeInfo.setName(object.getString(KEY_NAME));
            threadSorts.add(typeInfo);
        }
    }

    
    public String getThreadTypeName() {
        return threadTypeName;
    }

    
    public void setThreadTypeName(String threadTypeName) {
        this.threadTypeName = threadTypeName;
    }

    
    public String getSortName() {
        return sortName;
    }

    
    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    
    /**
     * Returns the stored list itself, so changes made by a caller are visible here.
     */
    public ArrayList<TypeInfo> getThreadTypes() {
        return threadTypes;
    }

    
    public void setThreadTypes(ArrayList<TypeInfo> threadTypes) {
        this.threadTypes = threadTypes;
    }

    
    public ArrayList<TypeInfo> getThreadSorts() {
        return threadSorts;
    }

    
    public void setThreadSorts(ArrayList<TypeInfo> threadSorts) {
        this.threadSorts = threadSorts;
    }

    
    
}
