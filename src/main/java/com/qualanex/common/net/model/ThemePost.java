/*
 * Bean for a post list entry: tid, fid, title, username, fname, uid and creation time as strings,
 * plus reply and view counts and a thumb string; the accessors only store and return values.
 */
package com.qualanex.common.net.model;

public class ThemePost {
	private String tid;
	private String fid;
	private String title;
	private String username;
	private String fname;
	private String uid;
	/**
	 * ctime is kept as given; no time parsing or formatting happens here.
	 */
	private String ctime;
	/**
	 * Counts are plain ints that default to 0, with no range check.
	 */
	private int replyCount;
	private int viewCount;
	private String thumb;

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

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
