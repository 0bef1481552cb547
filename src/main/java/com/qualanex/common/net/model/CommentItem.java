/*
 * Flat record for one comment with author data, message text, a float star value and a list of
 * CommentImage objects in images. Here attachments is a single String, while images is a list held
 * by reference and returned as the same instance by getImages.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class CommentItem {

	private String cid;
	private String attachments;
	/**
	 * Stays 0.0f when never set, and the setter accepts any float.
	 */
	private float star;
	private String dateline;
	private String avatar;
	private String username;
	private String uid;
	private String message;
	private ArrayList<CommentImage> images;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<CommentImage> getImages() {
		return images;
	}

	public void setImages(ArrayList<CommentImage> images) {
		this.images = images;
	}
}
