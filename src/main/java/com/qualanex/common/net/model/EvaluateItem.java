/*
 * Holder for one listed entry with tid, subject, dateline, cover, author details and content, all
 * kept as Strings.
 */
package com.qualanex.common.net.model;

public class EvaluateItem {

	private String tid;
	private String subject;
	private String dateline;
	private String cover;
	private String avatar;
	private String author;
	/**
	 * authorId and author are set independently, and nothing here keeps them consistent.
	 */
	private String authorId;
	private String content;
	/**
	 * views, replies and likes are Strings, not ints, so any sorting or arithmetic on them needs
	 * parsing first, and a non-numeric value would fail at that point rather than here.
	 */
	private String views;
	private String replies;
	private String likes;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}
}
