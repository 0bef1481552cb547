package com.qualanex.common.net.model;

/**
 * Listing record for one post with identity strings, author and forum names, a create time, two
 * int counters and a message text.
 */
public class PostItem3 {
	private String tid;
	private String fid;
	private String title;
	private String username;
	private String forumName;
	private String uid;
	/**
	 * createTime is a String, not a parsed time.
	 */
	private String createTime;
	/**
	 * replyCount and viewCount start at 0 and accept any int.
	 */
	private int replyCount;
	private int viewCount;
	/**
	 * message holds the post text as given; no trimming or length limit is applied here.
	 */
	private String message;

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

	public void setUsername(String username) {
		this.username = username;
	}

	public String getForumName() {
		return forumName;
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

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
