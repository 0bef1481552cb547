package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds nothing to ApiResponse; success and failure alike expose only the fields its base
 * constructor parsed.
 */
public class CitySaveResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new city save response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public CitySaveResponse(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
    }

}
