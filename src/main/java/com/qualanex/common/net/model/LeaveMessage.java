/*
 * Record of one left message with uid, username, message text, post time and avatar, all Strings
 * stored without checks.
 */
package com.qualanex.common.net.model;

public class LeaveMessage {
	private String uid;
	private String username;
	private String message;
	/**
	 * postTime is held as received, and any formatting or ordering by time happens outside this
	 * class.
	 */
	private String postTime;
	private String avatar;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
