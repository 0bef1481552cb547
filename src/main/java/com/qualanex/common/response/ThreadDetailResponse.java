/*
 * Parses one thread's details from a success reply, taking every value from the object at
 * data.thread and copying it into a field, with most values kept as strings. has_favorite, digest,
 * isrecommend and total_page go through CommonUtils.parseIntOrDefault, and ctime is replaced by
 * the output of CommonUtils.formatRelativeDate. Every key is read with getString, so a missing one
 * throws JSONException out of the constructor. The setters only overwrite fields, and author has a
 * getter alone.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetailResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the key names inside the thread object, and each one fills one field below.
	 */
	private static final String KEY_THREAD = "thread";
	private static final String KEY_TID = "tid";
	private static final String KEY_TYPEID = "typeid";
	private static final String KEY_TYPENAME = "typename";
	private static final String KEY_FID = "fid";
	private static final String KEY_SUBJECT = "subject";
	private static final String KEY_VIEWS = "views";
	private static final String KEY_REPLIES = "replies";
	private static final String KEY_CTIME = "ctime";
	private static final String KEY_RECOMMEND_ADD = "recommend_add";
	private static final String KEY_HAS_FAVORITE = "has_favorite";
	private static final String KEY_DIGEST = "digest";
	private static final String KEY_ISRECOMMEND = "isrecommend";
	private static final String KEY_FAVORITE_COUNT = "favorite_count";
	private static final String KEY_TOTAL_PAGE = "total_page";
	private static final String KEY_URL = "url";
	private static final String KEY_SHAREURL = "shareurl";
	private static final String KEY_THUMB = "thumb";
	private static final String KEY_AUTHOR = "author";

	/**
	 * Fields are set only by the constructor's success branch or by setters. Otherwise strings
	 * stay null and ints stay 0.
	 */
	private String threadId;
	private String typeId;
	private String typeName;
	private String forumId;
	private String subject;
	private String views;
	private String replies;
	private String createTime;
	private String recommendAdd;
	private int hasFavorite;
	private int digest;
	private int isRecommend;
	private String favoriteCount;
	private int totalPage;
	private String url;
	private String shareUrl;
	private String thumb;
	private String author;

	public ThreadDetailResponse(JSONObject json,
			Context context) throws JSONException {
		super(json, context);
		// Any code other than CODE_SUCCESS skips parsing, so a failure reply keeps every default.
		if (this.code == CODE_SUCCESS) {
			JSONObject data = json
					.getJSONObject("data");
			// data must contain a thread object, and if it is missing the constructor throws
			// before any field is set.
			JSONObject thread = data
					.getJSONObject(KEY_THREAD);
			this.threadId = thread
					.getString(KEY_TID);
			this.typeId = thread
					.getString(KEY_TYPEID);
			this.typeName = thread
					.getString(KEY_TYPENAME);
			this.forumId = thread
					.getString(KEY_FID);
			this.subject = thread
					.getString(KEY_SUBJECT);
			this.views = thread
					.getString(KEY_VIEWS);
			this.replies = thread
					.getString(KEY_REPLIES);
			// createTime briefly holds the raw ctime text, then is overwritten with its relative
			// form. After construction, getCreateTime returns the formatted text rather than the
			// server's value.
			this.createTime = thread
					.getString(KEY_CTIME);
			this.createTime = CommonUtils
					.formatRelativeDate(this.createTime);
			this.recommendAdd = thread
					.getString(KEY_RECOMMEND_ADD);
			// has_favorite, digest and isrecommend are kept as ints, while views, replies and
			// favorite_count stay as the server's strings.
			this.hasFavorite = CommonUtils
					.parseIntOrDefault(thread
							.getString(KEY_HAS_FAVORITE));
			this.digest = CommonUtils
					.parseIntOrDefault(thread
							.getString(KEY_DIGEST));
			this.isRecommend = CommonUtils
					.parseIntOrDefault(thread
							.getString(KEY_ISRECOMMEND));
			this.favoriteCount = thread
					.getString(KEY_FAVORITE_COUNT);
			this.totalPage = CommonUtils
					.parseIntOrDefault(thread
							.getString(KEY_TOTAL_PAGE));
			this.url = thread
					.getString(KEY_URL);
			this.thumb = thread
					.getString(KEY_THUMB);
			this.shareUrl = thread
					.getString(KEY_SHAREURL);
			this.author = thread
					.getString(KEY_AUTHOR);
		}
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	/**
	 * Returns the relative text set by the constructor, or whatever setCreateTime stored later.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(
			String createTime) {
		this.createTime = createTime;
	}

	public String getRecommendAdd() {
		return recommendAdd;
	}

	public void setRecommendAdd(
			String recommendAdd) {
		this.recommendAdd = recommendAdd;
	}

	/**
	 * hasFavorite, digest and isRecommend hold the parsed ints exactly as sent, with no mapping to
	 * booleans.
	 */
	public int getHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(
			int hasFavorite) {
		this.hasFavorite = hasFavorite;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(
			int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(
			String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * url and shareUrl come from two separate keys, url and shareurl, and are stored
	 * independently.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * author is set only by the constructor, because there is no setter for it.
	 */
	public String getAuthor() {
		return author;
	}
}
