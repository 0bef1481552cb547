/*
 * Record for one goods entry with subId, subject, dateline, cover, price and content strings.
 */
package com.qualanex.common.net.model;

public class GoodsItem {

	private String subId;
	private String subject;
	/**
	 * dateline is kept as raw text.
	 */
	private String dateline;
	private String cover;
	/**
	 * price is text, so any numeric comparison needs parsing by the caller.
	 */
	private String price;
	private String content;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}
}
