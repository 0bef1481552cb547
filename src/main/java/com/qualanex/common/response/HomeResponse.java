/*
 * Builds the home screen data from one API reply: areas, slides, category lists with their shops,
 * new-thread subjects and forums, plus a news count and an avatar. After ApiResponse reads the
 * reply, the constructor acts only on CODE_SUCCESS. It parses areas, then slides, then the
 * datalist, all from the same data object, and then reads the optional news and avatar keys. A
 * JSONException from any required key ends the constructor with that exception. On any other code
 * the lists and avatar stay null and newsCount stays 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.ShopHomeItem;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 数据
 */
public class HomeResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private ArrayList<AreaItem> areas;
    private ArrayList<CategoryItem> dataList;
    private ArrayList<SlideItem> slides;
    /**
     * Starts at 0, so a reply without the news key, or a failed one, reads as no news.
     */
    private int newsCount = 0;
    private String avatar;

    private static final String AREA_KEY = "area";
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String DATALIST_KEY = "datalist";
    private static final String BANNER_KEY = "banner";
    private static final String COUNT_KEY = "count";
    private static final String MALL_KEY = "mall";
    private static final String FID_KEY = "fid";
    private static final String LIST_KEY = "list";
    private static final String IMG_KEY = "img";
    private static final String NEW_THREAD_KEY = "newthread";
    private static final String SLIDE_DATA_KEY = "slidedata";
    private static final String TITLE_KEY = "title";
    private static final String TID_KEY = "tid";
    private static final String IMAGE_KEY = "image";
    private static final String SUBJECT_KEY = "subject";
    private static final String NEWS_KEY = "news";
    private static final String AVATAR_KEY = "avatar";
    private static final String TO_FORUM_KEY = "toforum";

    public HomeResponse(JSONObject json, Context context) throws JSONException {
        super(json, context);
        if (this.code == CODE_SUCCESS) {
            final JSONObject data = json.getJSONObject("data");

            parseAreas(data);
            parseSlides(data);
            parseDataList(data);

            if (data.has(NEWS_KEY)) {
                this.newsCount = CommonUtils.parseIntOrDefault(data.getString(NEWS_KEY));
            }

            // Read only when present; otherwise avatar stays null.
            if (data.has(AVATAR_KEY)) {
                this.avatar = data.getString(AVATAR_KEY);
            }
        }
    }

    /**
     * Reads the required datalist array into CategoryItem objects. In each entry the banner,
     * count, mall, fid and name strings, the list array and the newthread array are all required;
     * toforum is optional.
     */
    private void parseDataList(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray(DATALIST_KEY);
        dataList = new ArrayList<CategoryItem>();

        for (int i = 0; i < array.length(); i++) {
            final JSONObject item = array.getJSONObject(i);
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.setBanner(item.getString(BANNER_KEY));
            categoryItem.setCount(item.getString(COUNT_KEY));
            categoryItem.setMall(item.getString(MALL_KEY));
            categoryItem.setFid(item.getString(FID_KEY));
            categoryItem.setName(item.getString(NAME_KEY));

            // Each shop goes into all and into exactly one of first or last, as the same object.
            // With 9 shops, indexes 0 to 5 land in first (6 shops), 6 to 8 land in last (3), and
            // all holds the 9 in reply order.
            ArrayList<ShopHomeItem> all = new ArrayList<ShopHomeItem>();
            ArrayList<ShopHomeItem> first = new ArrayList<ShopHomeItem>();
            ArrayList<ShopHomeItem> last = new ArrayList<ShopHomeItem>();

            JSONArray shops = item.getJSONArray(LIST_KEY);
            for (int j = 0; j < shops.length(); j++) {
                JSONObject shop = shops.getJSONObject(j);
                ShopHomeItem homeItem = new ShopHomeItem();
                homeItem.setId(shop.getString(ID_KEY));
                homeItem.setName(shop.getString(NAME_KEY));
                homeItem.setImg(shop.getString(IMG_KEY));
                all.add(homeItem);
                // the first six shops and the rest are kept apart
                if (j < 6) {
                    first.add(homeItem);
                } else {
                    last.add(homeItem);
                }
            }

            categoryItem.setShops(all);

            categoryItem.setFirstShops(first);
            categoryItem.setMoreShops(last);

            // Holds only the subject string of each newthread entry, in reply order.
            ArrayList<String> hotShopList = new ArrayList<String>();
            JSONArray hotShops = item.getJSONArray(NEW_THREAD_KEY);
            for (int j = 0; j < hotShops.length(); j++) {
                String title = hotShops.getJSONObject(j).getString(SUBJECT_KEY);
                hotShopList.add(title);
            }
            categoryItem.setNewThreads(hotShopList);

            // When toforum is absent, setForums is not called, so the item keeps whatever
            // CategoryItem holds by default.
            if (item.has(TO_FORUM_KEY)) {
                JSONArray forums = item.getJSONArray(TO_FORUM_KEY);
                ArrayList<ForumItem> forumItems = new ArrayList<ForumItem>();
                for (int j = 0; j < forums.length(); j++) {
                    final ForumItem fitem = new ForumItem();
                    JSONObject mf = forums.getJSONObject(j);
                    fitem.setFid(mf.getString(FID_KEY));
                    fitem.setName(mf.getString(NAME_KEY));
                    forumItems.add(fitem);
                }
                categoryItem.setForums(forumItems);
            }

            dataList.add(categoryItem);
        }
    }

    /**
     * Slides are optional. Without slidedata the slides field stays null rather than becoming an
     * empty list, so callers of getSlides must check for null.
     */
    private void parseSlides(JSONObject data) throws JSONException {
        if (data.has(SLIDE_DATA_KEY)) {
            JSONArray slideArray = data.getJSONArray(SLIDE_DATA_KEY);
            slides = new ArrayList<SlideItem>();
            for (int i = 0; i < slideArray.length(); i++) {
                SlideItem slideItem = new SlideItem();
                JSONObject item = slideArray.getJSONObject(i);
                slideItem.setTitle(item.getString(TITLE_KEY));
                slideItem.setTid(item.getString(TID_KEY));
                slideItem.setImage(item.getString(IMAGE_KEY));
                slides.add(slideItem);
            }
        }
    }

    /**
     * The area array is required here. Because this parser runs first, a missing area key throws
     * before anything else in data is parsed.
     */
    private void parseAreas(JSONObject data) throws JSONException {
        JSONArray areaArray = data.getJSONArray(AREA_KEY);
        this.areas = new ArrayList<AreaItem>();
        for (int i = 0; i < areaArray.length(); i++) {
            JSONObject area = areaArray.getJSONObject(i);
            AreaItem areaItem = new AreaItem();
            areaItem.setId(area.getString(ID_KEY));
            areaItem.setName(area.getString(NAME_KEY));
            areas.add(areaItem);
        }
    }

    /**
     * Getters hand back the field lists themselves, so a caller that changes a list changes this
     * response's state.
     */
    public ArrayList<AreaItem> getAreas() {
        return this.areas;
    }

    public ArrayList<CategoryItem> getDataList() {
        return this.dataList;
    }

    public ArrayList<SlideItem> getSlides() {
        return this.slides;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public String getAvatar() {
        return avatar;
    }
}
