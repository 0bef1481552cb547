/*
 * Holds one activity entry's id, subject, content, date and cover as strings with a getter and
 * setter each; every field stays null until set.
 */
package com.qualanex.common.net.model;

public class ActivityItem {

	private String subId;
	private String subject;
	private String content;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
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
