/*
 * Record of type, id, title and intro strings, all read and written through plain accessors; each
 * starts null and no setter checks its input.
 */
package com.qualanex.common.net.model;

public class HotItem {

	private String type;
	private String id;
	private String title;
	private String intro;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
