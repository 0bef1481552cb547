/*
 * Turns a forum index reply into forum groups, a featured child list, a news count, an avatar and
 * an optional ad entry. On CODE_SUCCESS the constructor reads the data object, calls parseGroups,
 * reads news and avatar, then calls parseAd; on any other code every field keeps its initial
 * value. Child forums and the ad reuse DetailInfo and Summary setters for unrelated JSON fields,
 * mapped as noted below.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.net.model.ForumGroup;
import com.qualanex.common.net.model.Summary;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumIndexResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_DATAS = "datas";

	private static final String KEY_FID = "fid";
	private static final String KEY_NAME = "name";
	private static final String KEY_ICON = "icon";
	private static final String KEY_CHILD = "child";

	private static final String KEY_TODAY_POSTS = "todayposts";
	private static final String KEY_LASTPOST_TID = "lastpost_tid";
	private static final String KEY_LASTPOST_TITLE = "lastpost_title";
	private static final String KEY_LASTPOST_DATE = "lastpost_date";
	private static final String KEY_LASTPOST_AUTHOR = "lastpost_author";

	private static final String KEY_NEWS = "news";
	private static final String KEY_AVATAR = "avatar";

	private static final String KEY_AD = "ad";
	private static final String KEY_AD_IMG_URL = "adimgurl";
	private static final String KEY_TYPE = "type";
	private static final String KEY_VAL = "val";

	private ArrayList<ForumGroup> groups;
	private int news = 0;
	private String avatar;

	/**
	 * Children of the group with fid "0"; stays null when no such group is present, and if several
	 * appear the last one wins.
	 */
	private ArrayList<DetailInfo> featuredChildren;
	/**
	 * Null when the data object has no ad key; name holds the image URL, description the type and
	 * status the value.
	 */
	private Summary ad;

	public ForumIndexResponse(JSONObject source, Context context) throws JSONException {
		super(source, context);

		if (this.code == CODE_SUCCESS) {
			// data
			JSONObject json = source.getJSONObject("data");

			// groups list
			parseGroups(json);

			// news
			if (json.has(KEY_NEWS)) {
				String s = json.getString(KEY_NEWS);
				// news keeps its initial 0 when the key is absent; otherwise the string is
				// converted with CommonUtils.parseIntOrDefault.
				news = CommonUtils.parseIntOrDefault(s);
			}

			// avatar
			if (json.has(KEY_AVATAR)) {
				avatar = json.getString(KEY_AVATAR);
			}

			// ad
			parseAd(json);
		}
	}

	/**
	 * All three ad fields are read with getString, so an ad object missing any of them makes the
	 * whole constructor throw JSONException.
	 */
	private void parseAd(JSONObject json) throws JSONException {
		if (!json.has(KEY_AD)) {
			return;
		}

		ad = new Summary();

		JSONObject item = json.getJSONObject(KEY_AD);
		// image url
		String s = item.getString(KEY_AD_IMG_URL);
		ad.setName(s);
		// type
		s = item.getString(KEY_TYPE);
		ad.setDescription(s);
		// value
		s = item.getString(KEY_VAL);
		ad.setStatus(s);
	}

	private void parseGroups(JSONObject json) throws JSONException {
		// Unlike news, avatar and ad, the datas array is required and a missing key throws
		// JSONException; an empty array leaves groups as an empty list.
		JSONArray array = json.getJSONArray(KEY_DATAS);
		groups = new ArrayList<ForumGroup>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ForumGroup group = new ForumGroup();
			// fid
			String fid = item.getString(KEY_FID);
			group.setFid(fid);
			// name
			String name = item.getString(KEY_NAME);
			group.setName(name);
			// icon
			String icon = item.getString(KEY_ICON);
			group.setIcon(icon);

			// child
			JSONArray childArray = item.getJSONArray(KEY_CHILD);
			ArrayList<DetailInfo> childInfos = new ArrayList<DetailInfo>();
			for (int j = 0; j < childArray.length(); j++) {
				JSONObject child = childArray.getJSONObject(j);
				DetailInfo info = new DetailInfo();
				// fid
				String childFid = child.getString(KEY_FID);
				// DetailInfo fields are reused: title holds the fid, content the name, endTime the
				// icon, startTime the today post count, location the last thread id, organizer its
				// title, contact the short date and note the author.
				info.setTitle(childFid);
				// name
				String childName = child.getString(KEY_NAME);
				info.setContent(childName);
				// icon
				String childIcon = child.getString(KEY_ICON);
				info.setEndTime(childIcon);

				// todayposts
				String todayposts = child.getString(KEY_TODAY_POSTS);
				info.setStartTime(todayposts);
				// lastpost tid
				String lastpost_tid = child.getString(KEY_LASTPOST_TID);
				info.setLocation(lastpost_tid);
				// lastpost title
				String lastpost_title = child.getString(KEY_LASTPOST_TITLE);
				info.setOrganizer(lastpost_title);
				// last post_date: date only when there are no posts today, time otherwise
				String date = child.getString(KEY_LASTPOST_DATE);
				// Both branches expect the yyyy-MM-dd HH:mm input pattern; with todayposts "0" the
				// month-day part is kept, otherwise hour and minute.
				String shortDate = CommonUtils.isEqual("0", todayposts) ? CommonUtils.convertDateFormat(date,
						"yyyy-MM-dd HH:mm", "MM-dd") : CommonUtils.convertDateFormat(date, "yyyy-MM-dd HH:mm",
						"HH:mm");
				info.setContact(shortDate);
				// last post_author
				String lastpost_author = child.getString(KEY_LASTPOST_AUTHOR);
				info.setNote(lastpost_author);

				childInfos.add(info);
			}

			// The fid "0" group acts as a container for featured forums: its children are kept
			// apart and the group itself is never added to groups.
			if (CommonUtils.isEqual("0", fid)) {
				featuredChildren = childInfos;
			} else {
				group.setChildren(childInfos);
				groups.add(group);
			}
		}
	}

	public ArrayList<ForumGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<ForumGroup> groups) {
		this.groups = groups;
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

	public ArrayList<DetailInfo> getFeaturedChildren() {
		return featuredChildren;
	}

	public void setFeaturedChildren(ArrayList<DetailInfo> featuredChildren) {
		this.featuredChildren = featuredChildren;
	}

	public Summary getAd() {
		return ad;
	}

	public void setAd(Summary ad) {
		this.ad = ad;
	}
}
