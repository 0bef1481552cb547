/*
 * Holds subId, subject and img strings for one news entry; the fields start null and the setters
 * apply no checks.
 */
package com.qualanex.common.net.model;

public class NewsItem2 {
	private String subId;
	private String subject;
	private String img;

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
