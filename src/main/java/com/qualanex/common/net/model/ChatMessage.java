/*
 * One chat message with its id, sender id, name and avatar, text, and two forms of its time, all
 * as strings, plus an int isNew value.
 */
package com.qualanex.common.net.model;

public class ChatMessage {

	private String pmid;
	private String dateline;
	/**
	 * Kept apart from dateline; each is set on its own and nothing here derives one from the
	 * other.
	 */
	private String dateText;
	private String fromUid;
	private String message;
	/**
	 * A primitive int, so it reads 0 until setIsNew is called.
	 */
	private int isNew;
	private String fromUserName;
	private String fromAvatar;

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}
}
