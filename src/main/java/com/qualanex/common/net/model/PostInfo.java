/*
 * Record for one post with identity, title, author, summary, url, category, remark and image path
 * strings.
 */
package com.qualanex.common.net.model;

public class PostInfo {
	private String id;
	private String title;
	private String author;
	private String summary;
	/**
	 * url is stored without parsing or checking, so a malformed value only shows up where it is
	 * used.
	 */
	private String url;
	/**
	 * category and remark are free text, and no fixed set of values is enforced.
	 */
	private String category;
	private String remark;
	private String imagePath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
