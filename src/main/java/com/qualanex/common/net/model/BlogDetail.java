/*
 * Details of one blog post and its shop, including names, ids, URLs, counts, thumbnail and date.
 * Some counts are ints and others are strings, and each field is set on its own.
 */
package com.qualanex.common.net.model;

public class BlogDetail {

	private int state;
	private int fans;
	/**
	 * like is a separate int from the String likes field, so setting one never updates the other.
	 */
	private int like;
	private int favs;
	private String name;
	private String shopId;
	private String subId;
	/**
	 * url and shareUrl are separate fields; nothing here derives one from the other.
	 */
	private String url;
	private String posts;
	private String views;
	private String likes;
	private String subject;
	private String shopName;
	private String shareUrl;
	private String thumb;
	private String dateLine;
	/**
	 * Like the other int fields here, it reads 0 until set, so 0 cannot be told apart from a value
	 * that was never set.
	 */
	private int other;

	public void setState(int state) {
		this.state = state;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public void setFavs(int favs) {
		this.favs = favs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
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

	public String getDateLine() {
		return dateLine;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public int getOther() {
		return other;
	}

	public void setOther(int other) {
		this.other = other;
	}
}
