/*
 * Record for one news entry with subId, subject, dateline and cover strings; each field starts
 * null and every setter stores its argument unchanged.
 */
package com.qualanex.common.net.model;

public class NewsItem {
	private String subId;
	private String subject;
	private String dateline;
	private String cover;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
