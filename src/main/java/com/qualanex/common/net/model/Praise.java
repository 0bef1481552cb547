package com.qualanex.common.net.model;

/**
 * Record for one listed entry with tid, subject, dateline, cover, author data, a description and
 * two counters held as text.
 */
public class Praise {
	private String tid;
	private String subject;
	/**
	 * dateline is stored as text.
	 */
	private String dateline;
	private String cover;
	private String avatar;
	private String author;
	/**
	 * authorId and author are set independently, and nothing here keeps them consistent.
	 */
	private String authorId;
	private String description;
	/**
	 * favs and likes are Strings, so comparing or summing them requires parsing, and a non-numeric
	 * value would fail at that point.
	 */
	private String favs;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFavs(String favs) {
		this.favs = favs;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}
}
