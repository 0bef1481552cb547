/*
 * Builds the home screen model from a reply's data object when the inherited code equals
 * CODE_SUCCESS. The constructor runs parseSlides, then parseForums, then reads the optional news
 * and avatar values. Each parse method replaces its list with a new one filled in array order. On
 * any other code, slides and forums stay null, news stays 0 and avatar stays null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ForumItem2;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeResponse2 extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_SLIDE = "slide";
	private static final String KEY_TITLE = "title";
	private static final String KEY_TID = "tid";
	private static final String KEY_IMAGE = "image";

	private static final String KEY_FORUM = "forum";
	private static final String KEY_FID = "fid";
	private static final String KEY_BANNER = "banner";

	private static final String KEY_NEWS = "news";
	private static final String KEY_AVATAR = "avatar";

	private ArrayList<ForumItem2> forums;
	private ArrayList<SlideItem> slides; // 头部滚动列表
	/**
	 * Starts at 0 so a reply without a news key still yields a usable count.
	 */
	private int news = 0;
	private String avatar;

	public HomeResponse2(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			// Slides are parsed before forums, so a malformed slide array throws before forums is
			// ever assigned.
			parseSlides(obj);
			parseForums(obj);
			// Unlike the slide and forum arrays, news and avatar are optional: has() guards them,
			// so their absence keeps the defaults rather than throwing.
			if (obj.has(KEY_NEWS)) {
				news = CommonUtils.parseIntOrDefault(obj.getString(KEY_NEWS));
			}
			if (obj.has(KEY_AVATAR)) {
				avatar = obj.getString(KEY_AVATAR);
			}
		}
	}

	/**
	 * Requires a forum array, because getJSONArray throws on a missing key; each entry must carry
	 * both fid and banner. An empty array gives an empty, non-null list.
	 */
	private void parseForums(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_FORUM);
		forums = new ArrayList<ForumItem2>();
		ForumItem2 item;
		for (int i = 0; i < array.length(); i++) {
			JSONObject forum = array.getJSONObject(i);
			item = new ForumItem2();
			item.setFid(forum.getString(KEY_FID));
			item.setBanner(forum.getString(KEY_BANNER));
			forums.add(item);
		}
	}

	/**
	 * Each slide entry needs title, tid and image; one missing key throws JSONException and aborts
	 * the whole constructor.
	 */
	private void parseSlides(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_SLIDE);
		slides = new ArrayList<SlideItem>();
		SlideItem item;
		for (int i = 0; i < array.length(); i++) {
			JSONObject slide = array.getJSONObject(i);
			item = new SlideItem();
			item.setTitle(slide.getString(KEY_TITLE));
			item.setTid(slide.getString(KEY_TID));
			item.setImage(slide.getString(KEY_IMAGE));
			slides.add(item);
		}
	}

	public ArrayList<ForumItem2> getForums() {
		return forums;
	}

	public void setForums(ArrayList<ForumItem2> forums) {
		this.forums = forums;
	}

	public ArrayList<SlideItem> getSlides() {
		return slides;
	}

	public void setSlides(ArrayList<SlideItem> slides) {
		this.slides = slides;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
