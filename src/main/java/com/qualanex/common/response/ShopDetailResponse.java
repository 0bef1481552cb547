/*
 * Turns a successful reply into one BlogDetail plus two optional lists. Only when the code equals
 * CODE_SUCCESS does the constructor read the data object and call parseInfo, parsePostList and
 * parseOtherList in that order. info is required, so a missing info object throws JSONException
 * before either list is touched. postlist and otherlist are read only when present. Dates here go
 * through CommonUtils.formatRelativeDateTime.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.BlogDetail;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.net.model.OtherWorkItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailResponse extends ApiResponse {

	private static final long VERSION = 1;

	private static final String INFO = "info";
	private static final String STATE = "state";
	private static final String NAME = "name";
	private static final String SHOP_ID = "shopid";
	private static final String SUB_ID = "subid";
	private static final String URL = "url";
	private static final String POSTS = "posts";
	private static final String VIEWS = "views";
	private static final String LIKES = "likes";
	private static final String SUBJECT = "subject";
	private static final String SHOP_NAME = "shopname";
	private static final String SHARE_URL = "shareurl";
	private static final String THUMB = "thumb";
	private static final String DATE_LINE = "dateline";
	private static final String OTHER = "other";
	private static final String POST_LIST = "postlist";
	private static final String OTHER_LIST = "otherlist";
	
	private static final String UID = "uid";
	private static final String USERNAME = "username";
	private static final String MESSAGE = "message";
	private static final String POST_TIME = "posttime";
	private static final String AVATAR = "avatar";

	private static final String COVER = "cover";

	private static final String IS_FANS = "isfans";
	private static final String IS_LIKE = "islike";
	private static final String IS_FAVS = "isfavs";

	private BlogDetail info;
	/**
	 * A list is null when its key is absent or the code is not a success, but empty when the array
	 * is present and empty, so callers must tell these cases apart.
	 */
	private ArrayList<LeaveMessage> postList;
	private ArrayList<OtherWorkItem> otherList;

	public ShopDetailResponse(JSONObject jsonObject, Context context)
			throws JSONException {
		super(jsonObject, context);
		if (this.code == CODE_SUCCESS) {
			JSONObject data = jsonObject.getJSONObject("data");
			
			parseInfo(data);
			parsePostList(data);
			parseOtherList(data);
		}
	}

	private void parseOtherList(JSONObject data) throws JSONException {
		if (data.has(OTHER_LIST)) {
			JSONArray otherList = data.getJSONArray(OTHER_LIST);
			this.otherList = new ArrayList<OtherWorkItem>();
			OtherWorkItem item;
			JSONObject row;
			// Each entry needs subid, cover and subject; the list keeps server order.
			for (int i = 0; i < otherList.length(); i++) {
				row = otherList.getJSONObject(i);
				item = new OtherWorkItem();
				item.setSubId(row.getString(SUB_ID));
				item.setCover(row.getString(COVER));
				item.setSubject(row.getString(SUBJECT));
				
				this.otherList.add(item);
			}
		}
	}

	private void parsePostList(JSONObject data) throws JSONException {
		if (data.has(POST_LIST)) {
			JSONArray postList = data.getJSONArray(POST_LIST);
			this.postList = new ArrayList<LeaveMessage>();
			JSONObject row;
			LeaveMessage message;
			// Each entry needs uid, username, message, posttime and avatar; a missing key throws
			// and stops the whole parse.
			for (int i = 0; i < postList.length(); i++) {
				message = new LeaveMessage();
				row = postList.getJSONObject(i);
				message.setUid(row.getString(UID));
				message.setUsername(row.getString(USERNAME));
				message.setMessage(row.getString(MESSAGE));
				String time = row.getString(POST_TIME);
				// The message holds the text produced by formatRelativeDateTime rather than the
				// raw posttime value.
				message.setPostTime(CommonUtils.formatRelativeDateTime(time));
				message.setAvatar(row.getString(AVATAR));
				
				this.postList.add(message);
			}
		}
	}

	/**
	 * All seventeen keys read here are required, since none is guarded by has; the first missing
	 * one throws JSONException.
	 */
	private void parseInfo(JSONObject data) throws JSONException {
		JSONObject info = data.getJSONObject(INFO);
		this.info = new BlogDetail();
		
		// state, isfans, islike and isfavs arrive as strings and are converted to int by
		// CommonUtils.parseIntOrDefault before being stored.
		int state = CommonUtils.parseIntOrDefault(info.getString(STATE));
		this.info.setState(state);
		
		int isFans = CommonUtils.parseIntOrDefault(info.getString(IS_FANS));
		this.info.setFans(isFans);
		
		int isLike = CommonUtils.parseIntOrDefault(info.getString(IS_LIKE));
		this.info.setLike(isLike);
		
		int isFavs = CommonUtils.parseIntOrDefault(info.getString(IS_FAVS));
		this.info.setFavs(isFavs);
		
		String name = info.getString(NAME);
		this.info.setName(name);
		
		String shopId = info.getString(SHOP_ID);
		this.info.setShopId(shopId);
		
		String subId = info.getString(SUB_ID);
		this.info.setSubId(subId);
		
		String url = info.getString(URL);
		this.info.setUrl(url);
		
		String posts = info.getString(POSTS);
		this.info.setPosts(posts);
		
		String views = info.getString(VIEWS);
		this.info.setViews(views);
		
		String likes = info.getString(LIKES);
		this.info.setLikes(likes);
		
		String subject = info.getString(SUBJECT);
		this.info.setSubject(subject);
		
		String shopName = info.getString(SHOP_NAME);
		this.info.setShopName(shopName);
		
		String shareUrl = info.getString(SHARE_URL);
		this.info.setShareUrl(shareUrl);
		
		String thumb = info.getString(THUMB);
		this.info.setThumb(thumb);
		
		// dateline uses formatRelativeDateTime, as posttime does, rather than the
		// formatRelativeDate that the list responses call.
		String dateLine = CommonUtils.formatRelativeDateTime(info.getString(DATE_LINE));
		this.info.setDateLine(dateLine);
		
		// other is converted to int in the same way as the state values above.
		int other = CommonUtils.parseIntOrDefault(info.getString(OTHER));
		this.info.setOther(other);
	}

	public BlogDetail getInfo() {
		return info;
	}

	public ArrayList<LeaveMessage> getPostList() {
		return postList;
	}

	/**
	 * Returns the field itself, which is null when otherlist was absent.
	 */
	public ArrayList<OtherWorkItem> getOtherList() {
		return otherList;
	}
}
