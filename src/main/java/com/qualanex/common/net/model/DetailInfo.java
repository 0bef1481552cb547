/*
 * Serializable record of a titled entry with content, start and end times, location, organizer,
 * contact and note text. Every field is a String, so the times are kept exactly as received, and
 * any check of startTime against endTime is left to callers.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class DetailInfo implements Serializable {

	/**
	 * Fixed at 1L, so serialized copies stay readable only while the field layout stays compatible
	 * under Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String endTime;
	private String startTime;
	private String location;
	private String organizer;
	private String contact;
	private String note;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
