/*
 * Author and publishing details for an article, with ids, name, signature, avatar URL and time all
 * held as strings. mutual is the only numeric field.
 */
package com.qualanex.common.net.model;

public class ArticleInfo {

	private String tid;
	private String signature;
	private String username;
	private String uid;
	private String publishTime;
	private String avatarUrl;
	/**
	 * A primitive int, so it reads 0 until set, where the string fields read null.
	 */
	private int mutual;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getMutual() {
		return mutual;
	}

	public void setMutual(int mutual) {
		this.mutual = mutual;
	}
}
