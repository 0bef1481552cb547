/*
 * One note entry with id, dateline, author, a nested NotePostInfo, an int isNew flag and a
 * fromIdType string.
 */
package com.qualanex.common.net.model;

public class NoteItem {
	private String id;
	private String dateline;
	private String author;
	/**
	 * Held by reference: getNote returns the same NotePostInfo that was passed to setNote, or null
	 * if none was set.
	 */
	private NotePostInfo note;
	/**
	 * isNew starts at 0 and accepts any int.
	 */
	private int isNew;
	private String fromIdType;

	public void setId(String id) {
		this.id = id;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public NotePostInfo getNote() {
		return note;
	}

	public void setNote(NotePostInfo note) {
		this.note = note;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getFromIdType() {
		return fromIdType;
	}

	public void setFromIdType(String fromIdType) {
		this.fromIdType = fromIdType;
	}
}
