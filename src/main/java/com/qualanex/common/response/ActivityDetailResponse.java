/*
 * Parses a successful activity-detail reply by reading the object at data.info and copying eight
 * string values into one PostInfo, two of them passed through CommonUtils.formatSecondsDate first.
 * If any required key is missing, JSONException leaves the constructor and no response object is
 * produced.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.PostInfo;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情响应
 */
public class ActivityDetailResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_INFO = "info";
    private static final String KEY_TITLE = "title";
    private static final String KEY_POSTER = "poster";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_EXPLAIN = "explain";
    private static final String KEY_DETAILS = "details";
    private static final String KEY_ENDTIME = "endtime";
    private static final String KEY_CREATETIME = "createtime";
    private static final String KEY_CID = "cid";
    private PostInfo info;

    /**
     * Instantiates a new activity detail response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public ActivityDetailResponse(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }

        // Both "data" and its "info" object are required; getJSONObject throws JSONException if
        // either is absent.
        JSONObject data = json.getJSONObject("data");
        JSONObject jsonInfo = data.getJSONObject(KEY_INFO);
        info = new PostInfo();
        // The PostInfo setters are used as slots that do not match the JSON keys: id receives
        // title, title receives poster, author receives logo, summary explain, url details, and
        // imagePath cid. Callers must read them by this mapping.
        info.setId(jsonInfo.getString(KEY_TITLE));
        info.setTitle(jsonInfo.getString(KEY_POSTER));
        info.setAuthor(jsonInfo.getString(KEY_LOGO));
        info.setSummary(jsonInfo.getString(KEY_EXPLAIN));
        info.setUrl(jsonInfo.getString(KEY_DETAILS));
        // category and remark hold the formatted endtime and createtime text, not the raw values.
        info.setCategory(CommonUtils.formatSecondsDate(jsonInfo
                .getString(KEY_ENDTIME)));
        info.setRemark(CommonUtils.formatSecondsDate(jsonInfo
                .getString(KEY_CREATETIME)));
        info.setImagePath(jsonInfo.getString(KEY_CID));

    }

    /**
     * Stays null when the code was not CODE_SUCCESS.
     */
    public PostInfo getInfo() {
        return info;
    }

    public void setInfo(PostInfo info) {
        this.info = info;
    }
}
