/*
 * Serializable record of one public message with id, author, dateline, title, message text, an
 * isNew int and a realAvatar string.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class PublicMessage implements Serializable {
	/**
	 * Fixed at 1L, so changing the fields can break reading instances serialized earlier under
	 * Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String author;
	private String dateline;
	private String title;
	private String message;
	/**
	 * isNew defaults to 0 and is stored as given.
	 */
	private int isNew;
	private String realAvatar;

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getRealAvatar() {
		return realAvatar;
	}

	public void setRealAvatar(String realAvatar) {
		this.realAvatar = realAvatar;
	}
}
