/*
 * Mutable record for one listed content entry: title and tid, author and forum names, thumb and
 * userFace image strings, counters, a create time and a type name. Text fields start null and int
 * fields start at 0, so a caller that reads getViewCount or getReplyCount before a setter runs
 * sees 0 rather than a missing marker.
 */
package com.qualanex.common.net.model;

public class ContentItem {

	private String title;
	private String tid;
	private String username;
	private String forumName;
	private String thumb;
	/**
	 * viewCount and replyCount are plain ints with no lower bound check, so a negative value
	 * passes through unchanged.
	 */
	private int viewCount;
	private int replyCount;
	/**
	 * createTime is kept as text and is never parsed here.
	 */
	private String createTime;
	private String description;
	private String typeName;
	/**
	 * digest and recommendAdd are stored as raw ints, and this class gives no meaning to
	 * particular values.
	 */
	private int digest;
	private int recommendAdd;
	private String userFace;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public int getRecommendAdd() {
		return recommendAdd;
	}

	public void setRecommendAdd(int recommendAdd) {
		this.recommendAdd = recommendAdd;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
}
