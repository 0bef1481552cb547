/*
 * Record of subId, cover and subject strings for one work entry; each field starts null and is
 * replaced as is by its setter.
 */
package com.qualanex.common.net.model;

public class OtherWorkItem {
	private String subId;
	private String cover;
	private String subject;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
