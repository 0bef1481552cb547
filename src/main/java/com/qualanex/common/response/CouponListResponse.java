/*
 * Builds one flat list of coupons from a reply's data object, reading the effective array first
 * and then the expired array into the same list. Each coupon is stored in a UserProfile whose
 * fields are reused as slots, and its age field marks the origin: 1 for effective, 0 for expired.
 * Either array may be absent; the list is then shorter, and empty if both are missing, but it is
 * non-null on success.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.UserProfile;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表响应
 */
public class CouponListResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
    private static final String KEY_EFFECTIVE = "effective";
    private static final String KEY_PRIVILEGE_ID = "privilege_id";
    private static final String KEY_COUPONCODE = "couponcode";
    private static final String KEY_SKETCH = "sketch";
    private static final String KEY_COUPONNAME = "couponname";
    private static final String KEY_CREATETIME = "createtime";
    private static final String KEY_ENDTIME = "endtime";
    private static final String KEY_LOGO = "logo";
    private static final String KEY_CID = "cid";
    private static final String KEY_EXPIRED = "expired";
    private static final String KEY_SHOPID = "shopid";
    private static final String KEY_UID = "uid";
    private static final String KEY_STATUS = "status";
    /**
     * Effective entries come first, then expired ones, because of the call order in the
     * constructor; null only when the code is not CODE_SUCCESS.
     */
    private ArrayList<UserProfile> coupons;

    /**
     * Instantiates a new coupon list response.
     *
     * @param json the json
     * @param context the context
     * @throws JSONException the jSON exception
     */
    public CouponListResponse(JSONObject json, Context context)
            throws JSONException {
        super(json, context);
        if (code != CODE_SUCCESS) {
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // The list is created before either parse so that both methods append to it, and it exists
        // even if neither key is present.
        coupons = new ArrayList<UserProfile>();

        // Swapping these two calls would change the list order, putting expired coupons before
        // effective ones.
        parseEffective(data);
        parseExpired(data);
    }

    /**
     * Appends the expired array to coupons. Each element needs couponcode, privilege_id, sketch,
     * couponname, createtime, endtime, logo and cid, or getString throws and the constructor
     * fails.
     */
    private void parseExpired(JSONObject data) throws JSONException {
        if (data.has(KEY_EXPIRED)) {
            JSONArray array = data.getJSONArray(KEY_EXPIRED);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                UserProfile p = new UserProfile();
                // Slot mapping: nickname holds couponcode, realName privilege_id, email sketch,
                // phone couponname, address and city the formatted createtime and endtime,
                // province logo, and avatar cid.
                p.setNickname(object.getString(KEY_COUPONCODE));
                p.setRealName(object.getString(KEY_PRIVILEGE_ID));
                p.setEmail(object.getString(KEY_SKETCH));
                p.setPhone(object.getString(KEY_COUPONNAME));
                p.setAddress(CommonUtils.formatSecondsDate(object
                        .getString(KEY_CREATETIME)));
                p.setCity(CommonUtils.formatSecondsDate(object
                        .getString(KEY_ENDTIME)));
                p.setProvince(object.getString(KEY_LOGO));
                p.setAvatar(object.getString(KEY_CID));
                // shopid, status and uid are optional; when absent, birthday, signature and
                // company keep whatever value UserProfile starts with.
                if (object.has(KEY_SHOPID)) {
                    p.setBirthday(object.getString(KEY_SHOPID));
                }
                if (object.has(KEY_STATUS)) {
                    p.setSignature(object.getString(KEY_STATUS));
                }
                if (object.has(KEY_UID)) {
                    p.setCompany(object.getString(KEY_UID));
                }
                // age 0 tags this entry as expired, while parseEffective sets 1. For example, two
                // effective entries and one expired entry give ages 1, 1, 0 in list order.
                p.setAge(0);
                coupons.add(p);
            }
        }
    }

    /**
     * Uses the same field mapping as parseExpired and differs only in the source key and the age
     * tag.
     */
    private void parseEffective(JSONObject data) throws JSONException {
        if (data.has(KEY_EFFECTIVE)) {
            JSONArray arrayEffe = data.getJSONArray(KEY_EFFECTIVE);
            for (int i = 0; i < arrayEffe.length(); i++) {
                JSONObject object = arrayEffe.getJSONObject(i);
                UserProfile p = new UserProfile();
                p.setNickname(object.getString(KEY_COUPONCODE));
                p.setRealName(object.getString(KEY_PRIVILEGE_ID));
                p.setEmail(object.getString(KEY_SKETCH));
                p.setPhone(object.getString(KEY_COUPONNAME));
                p.setAddress(CommonUtils.formatSecondsDate(object
                        .getString(KEY_CREATETIME)));
                p.setCity(CommonUtils.formatSecondsDate(object
                        .getString(KEY_ENDTIME)));
                p.setProvince(object.getString(KEY_LOGO));
                p.setAvatar(object.getString(KEY_CID));
                if (object.has(KEY_SHOPID)) {
                    p.setBirthday(object.getString(KEY_SHOPID));
                }
                if (object.has(KEY_STATUS)) {
                    p.setSignature(object.getString(KEY_STATUS));
                }
                if (object.has(KEY_UID)) {
                    p.setCompany(object.getString(KEY_UID));
                }
                p.setAge(1);
                coupons.add(p);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<UserProfile> getCoupons() {
        return coupons;
    }
}
