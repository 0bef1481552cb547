/*
 * Listing record for one post that combines identity strings, author and forum names, type fields,
 * a thumb image, two int counters and a digest int.
 */
package com.qualanex.common.net.model;

public class PostItem2 {
	private String tid;
	private String fid;
	private String title;
	private String username;
	private String forumName;
	private String uid;
	/**
	 * createTime stays as the text it was given.
	 */
	private String createTime;
	/**
	 * replyCount and viewCount are ints that start at 0, and values are taken as given, negatives
	 * included.
	 */
	private int replyCount;
	private int viewCount;
	/**
	 * typeId and typeName are set separately, so nothing keeps them consistent with each other.
	 */
	private String typeId;
	private String typeName;
	private String thumb;
	/**
	 * digest defaults to 0, and this class attaches no meaning to other values.
	 */
	private int digest;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}
}
