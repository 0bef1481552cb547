/*
 * Data holder for an activity entry with its subject, counts, price, date, image and attached
 * images. Counts such as likes, views and posts are strings, while recommend is a primitive int.
 * Fields are set one by one, and nothing is checked or converted on the way in.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class ActivityItem2 {

	private String subId;
	private String mid;
	private String subject;
	private String likes;
	private String views;
	private String content;
	/**
	 * A primitive int, so it reads 0 until set, while every String field starts as null.
	 */
	private int recommend;
	private String dateLine;
	private String img;
	private String price2;
	private String posts;
	/**
	 * setAttachments stores the caller's list itself, so later changes to that list show up here.
	 */
	private ArrayList<CommentImage> attachments;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getDateLine() {
		return dateLine;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public void setAttachments(ArrayList<CommentImage> attachments) {
		this.attachments = attachments;
	}
}
