package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds nothing to ApiResponse; success and failure alike expose only the fields its base
 * constructor parsed.
 */
public class CouponDeleteResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new coupon delete response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public CouponDeleteResponse(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
    }

}
