/*
 * Followed user's details with the thread id, title, name, uid, date and face image as strings,
 * plus an int mutual value.
 */
package com.qualanex.common.net.model;

public class AttentionUser {

	private String tid;
	private String title;
	private String username;
	private String uid;
	private String dateline;
	private String userface;
	/**
	 * Reads 0 until setMutual is called, because an int field has no null state.
	 */
	private int mutual;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public int getMutual() {
		return mutual;
	}

	public void setMutual(int mutual) {
		this.mutual = mutual;
	}
}
