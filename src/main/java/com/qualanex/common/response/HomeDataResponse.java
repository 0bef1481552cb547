/*
 * Parses a reply into four lists (slides, content items, forum groups with nested forums, hot
 * items) and several scalar fields, all read from the "data" object. The constructor runs only
 * when the inherited code equals CODE_SUCCESS. It calls the four private parse methods in a fixed
 * order, each filling one field, then reads total and the optional scalars. slist, clist and total
 * are required, so a missing one aborts construction with JSONException. flist and hlist are
 * optional, and their fields stay null when absent, which callers must tell apart from an empty
 * list.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ContentItem;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.HotItem;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataResponse extends ApiResponse {
    private static final long SERIAL_VERSION = 1L;
    private static final String FID_KEY = "fid";
    private static final String TID_KEY = "tid";
    private static final String TITLE_KEY = "title";
    private static final String USERNAME_KEY = "username";
    private static final String FORUM_NAME_KEY = "fname";
    private static final String CREATE_TIME_KEY = "ctime";
    private static final String REPLY_COUNT_KEY = "reply_count";
    private static final String VIEW_COUNT_KEY = "view_count";
    private static final String TYPE_NAME_KEY = "typename";
    private static final String DIGEST_KEY = "digest";
    private static final String RECOMMEND_ADD_KEY = "recommend_add";
    private static final String NEWS_KEY = "news";
    private static final String AVATAR_KEY = "avatar";
    private static final String LOGIN_DAY_KEY = "loginday";
    private static final String SLIDER_LIST_KEY = "slist";
    private static final String CONTENT_LIST_KEY = "clist";
    private static final String FORUM_LIST_KEY = "flist";
    private static final String HOT_LIST_KEY = "hlist";
    private static final String IMAGE_KEY = "image";
    private static final String THUMB_KEY = "thumb";
    private static final String USER_FACE_KEY = "userface";
    private static final String DESCRIPTION_KEY = "description";
    private static final String TOTAL_KEY = "total";
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String TYPE_KEY = "type";
    private static final String INTRO_KEY = "intro";
    private static final String IMG_KEY = "img";
    private static final String TO_FORUM_KEY = "toforum";
    private static final String HOT_IMAGE_KEY = "hotimg";

    private ArrayList<SlideItem> sliderList;
    private ArrayList<ContentItem> contentList;
    private ArrayList<ForumGroup2> forumList;
    private ArrayList<HotItem> hotList;
    /**
     * Required on success; stays 0 only when code is not CODE_SUCCESS.
     */
    private int total;
    /**
     * Optional; stays 0 when the reply has no loginday key.
     */
    private int loginDay;
    /**
     * Stays null when the reply has no avatar key.
     */
    private String avatar;
    /**
     * Starts at 0 explicitly, the same value an unset int would hold, and is overwritten only when
     * the reply has a "news" key.
     */
    private int news = 0;
    /**
     * Stays null when the reply has no hotimg key.
     */
    private String hotImage;

    /**
     * The order matters for failures: slist is parsed first, so a reply missing slist throws
     * before clist is looked at. After the four lists are filled, the trailing has() checks let
     * loginday, news, avatar and hotimg be absent without error.
     */
    public HomeDataResponse(JSONObject jsonObj, Context context) throws JSONException {
        super(jsonObj, context);
        if (this.code == CODE_SUCCESS) {
            JSONObject data = jsonObj.getJSONObject("data");
            parseSliderList(data);
            parseContentList(data);
            parseForumList(data);
            parseHotList(data);
            // total is mandatory here, unlike the scalars that follow; it is taken as a string and
            // converted with CommonUtils.parseIntOrDefault.
            this.total = CommonUtils.parseIntOrDefault(data.getString(TOTAL_KEY));
            if (data.has(LOGIN_DAY_KEY))
                this.loginDay = CommonUtils.parseIntOrDefault(data.getString(LOGIN_DAY_KEY));
            if (data.has(NEWS_KEY))
                this.news = CommonUtils.parseIntOrDefault(data.getString(NEWS_KEY));
            if (data.has(AVATAR_KEY))
                this.avatar = data.getString(AVATAR_KEY);
            if (data.has(HOT_IMAGE_KEY))
                this.hotImage = data.getString(HOT_IMAGE_KEY);
        }
    }

    /**
     * Builds hotList only when hlist exists, and each entry needs type, id, title and intro. For
     * example, hlist with two objects gives a two-item list, hlist [] gives an empty list, and no
     * hlist leaves hotList null.
     */
    private void parseHotList(JSONObject data) throws JSONException {
        if (data.has(HOT_LIST_KEY)) {
            JSONArray jHotList = data.getJSONArray(HOT_LIST_KEY);
            hotList = new ArrayList<HotItem>();
            for (int i = 0; i < jHotList.length(); i++) {
                JSONObject hotItem = jHotList.getJSONObject(i);
                HotItem item = new HotItem();
                item.setType(hotItem.getString(TYPE_KEY));
                item.setId(hotItem.getString(ID_KEY));
                item.setTitle(hotItem.getString(TITLE_KEY));
                item.setIntro(hotItem.getString(INTRO_KEY));
                hotList.add(item);
            }
        }
    }

    /**
     * Reads flist the same way as hlist, plus an img field per group and an optional nested
     * toforum array of fid/name objects that become ForumItem entries.
     */
    private void parseForumList(JSONObject data) throws JSONException {
        if (data.has(FORUM_LIST_KEY)) {
            JSONArray jForumList = data.getJSONArray(FORUM_LIST_KEY);
            forumList = new ArrayList<ForumGroup2>();
            for (int i = 0; i < jForumList.length(); i++) {
                JSONObject groupItem = jForumList.getJSONObject(i);
                ForumGroup2 item = new ForumGroup2();
                item.setType(groupItem.getString(TYPE_KEY));
                item.setId(groupItem.getString(ID_KEY));
                item.setTitle(groupItem.getString(TITLE_KEY));
                item.setIntro(groupItem.getString(INTRO_KEY));
                // Groups read their picture from img, while slides read theirs from image; the key
                // differs per list.
                item.setImage(groupItem.getString(IMG_KEY));
                // Groups without "toforum" never get setForums called and keep whatever
                // ForumGroup2 holds by default; an empty array gives an empty sub-list.
                if (groupItem.has(TO_FORUM_KEY)) {
                    // If toforum exists it must be an array; any other value type makes
                    // getJSONArray throw JSONException.
                    JSONArray jToForum = groupItem.getJSONArray(TO_FORUM_KEY);
                    ArrayList<ForumItem> forumSubList = new ArrayList<ForumItem>();
                    for (int j = 0; j < jToForum.length(); j++) {
                        ForumItem subItem = new ForumItem();
                        JSONObject subData = jToForum.getJSONObject(j);
                        subItem.setFid(subData.getString(FID_KEY));
                        subItem.setName(subData.getString(NAME_KEY));
                        forumSubList.add(subItem);
                    }

                    // The sub-list is attached only after it is fully built, so a bad sub-entry
                    // throws before this group is added to forumList.
                    item.setForums(forumSubList);
                }

                forumList.add(item);
            }
        }
    }

    /**
     * clist is required, and each entry must have all thirteen keys read below. view_count,
     * reply_count, digest and recommend_add are converted to ints, ctime goes through
     * CommonUtils.formatRelativeDate, and the rest are stored as strings.
     */
    private void parseContentList(JSONObject data) throws JSONException {
        JSONArray jContentList = data.getJSONArray(CONTENT_LIST_KEY);
        contentList = new ArrayList<ContentItem>();
        for (int j = 0; j < jContentList.length(); j++) {
            JSONObject contentItem = jContentList.getJSONObject(j);
            ContentItem item = new ContentItem();
            item.setTitle(contentItem.getString(TITLE_KEY));
            item.setTid(contentItem.getString(TID_KEY));
            item.setUsername(contentItem.getString(USERNAME_KEY));
            item.setForumName(contentItem.getString(FORUM_NAME_KEY));
            item.setThumb(contentItem.getString(THUMB_KEY));
            item.setViewCount(CommonUtils.parseIntOrDefault(contentItem.getString(VIEW_COUNT_KEY)));
            item.setReplyCount(CommonUtils.parseIntOrDefault(contentItem.getString(REPLY_COUNT_KEY)));
            // The raw ctime string is not kept; only the value returned by
            // CommonUtils.formatRelativeDate is stored on the item.
            item.setCreateTime(CommonUtils.formatRelativeDate(contentItem.getString(CREATE_TIME_KEY)));
            item.setDescription(contentItem.getString(DESCRIPTION_KEY));
            item.setTypeName(contentItem.getString(TYPE_NAME_KEY));
            item.setDigest(CommonUtils.parseIntOrDefault(contentItem.getString(DIGEST_KEY)));
            item.setRecommendAdd(CommonUtils.parseIntOrDefault(contentItem.getString(RECOMMEND_ADD_KEY)));
            item.setUserFace(contentItem.getString(USER_FACE_KEY));
            contentList.add(item);
        }
    }

    /**
     * slist is required and is the first key read from data, so its absence is the first failure a
     * malformed reply hits; each slide needs title, tid and image.
     */
    private void parseSliderList(JSONObject data) throws JSONException {
        JSONArray jSliderList = data.getJSONArray(SLIDER_LIST_KEY);
        sliderList = new ArrayList<SlideItem>();
        for (int i = 0; i < jSliderList.length(); i++) {
            JSONObject sliderItem = jSliderList.getJSONObject(i);
            SlideItem item = new SlideItem();
            item.setTitle(sliderItem.getString(TITLE_KEY));
            item.setTid(sliderItem.getString(TID_KEY));
            item.setImage(sliderItem.getString(IMAGE_KEY));
            sliderList.add(item);
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller that modifies the list changes this
     * response's state; the same holds for the other list getters.
     */
    public ArrayList<SlideItem> getSliderList() {
        return sliderList;
    }

    public void setSliderList(ArrayList<SlideItem> sliderList) {
        this.sliderList = sliderList;
    }

    public ArrayList<ContentItem> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<ContentItem> contentList) {
        this.contentList = contentList;
    }

    public ArrayList<ForumGroup2> getForumList() {
        return forumList;
    }

    public void setForumList(ArrayList<ForumGroup2> forumList) {
        this.forumList = forumList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public void setLoginDay(int loginDay) {
        this.loginDay = loginDay;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public ArrayList<HotItem> getHotList() {
        return hotList;
    }

    public void setHotList(ArrayList<HotItem> hotList) {
        this.hotList = hotList;
    }

    public String getHotImage() {
        return hotImage;
    }

    public void setHotImage(String hotImage) {
        this.hotImage = hotImage;
    }
}
