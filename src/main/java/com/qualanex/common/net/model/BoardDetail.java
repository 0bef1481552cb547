/*
 * A board's details, with icon, description, name and post count as strings. hasFavorite and
 * postPerm are ints that read 0 until set.
 */
package com.qualanex.common.net.model;

public class BoardDetail {

	/**
	 * Because this is a primitive int, an unset value and 0 look the same to callers.
	 */
	private int hasFavorite;
	private String icon;
	private String description;
	private int postPerm;
	private String name;
	private String posts;

	public int getHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(int hasFavorite) {
		this.hasFavorite = hasFavorite;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPostPerm() {
		return postPerm;
	}

	public void setPostPerm(int postPerm) {
		this.postPerm = postPerm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}
}
