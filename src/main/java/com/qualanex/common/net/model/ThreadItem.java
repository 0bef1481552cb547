/*
 * Bean for a thread row: thumb, two dateline strings, author, title, tid and event text, plus int
 * replies, views, digest, recommendAdd and eventStatus. Each accessor only assigns or returns its
 * field.
 */
package com.qualanex.common.net.model;

public class ThreadItem {
	private String thumb;
	/**
	 * Separate from dateline below; both are stored as given strings, and nothing here relates or
	 * parses them.
	 */
	private String postDateline;
	private String dateline;
	private String author;
	private String title;
	private int replies;
	private String tid;
	private int views;
	/**
	 * The int flags and counts default to 0 when never set; no range is enforced.
	 */
	private int digest;
	private int recommendAdd;
	/**
	 * eventStatus and eventStr are set independently, so nothing keeps the text in step with the
	 * status value.
	 */
	private int eventStatus;
	private String eventStr;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setPostDateline(String postDateline) {
		this.postDateline = postDateline;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public void setRecommendAdd(int recommendAdd) {
		this.recommendAdd = recommendAdd;
	}

	public int getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}

	public String getEventStr() {
		return eventStr;
	}

	public void setEventStr(String eventStr) {
		this.eventStr = eventStr;
	}
}
