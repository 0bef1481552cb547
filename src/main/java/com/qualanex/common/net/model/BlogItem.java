/*
 * One blog entry in a list, with its id, subject, content, date, cover and counts held as strings,
 * plus a list of attached images. Values are stored as given, with no parsing or checking.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class BlogItem {

	private String subId;
	private String subject;
	private String content;
	private String dateline;
	private String cover;
	private String views;
	private String posts;
	private String likes;
	/**
	 * setImages keeps the caller's list object and makes no copy, so changes the caller makes to
	 * that list show up here.
	 */
	private ArrayList<CommentImage> images;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public void setImages(ArrayList<CommentImage> images) {
		this.images = images;
	}
}
