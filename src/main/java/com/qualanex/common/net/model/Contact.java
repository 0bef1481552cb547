/*
 * Simple contact record of name, uid and avatar strings; every field starts null and each setter
 * replaces its value without validation.
 */
package com.qualanex.common.net.model;

public class Contact {

	private String name;
	private String uid;
	private String avatar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
