/*
 * Bean for one slide with title, tid, id and image strings, each only stored and returned; nothing
 * is validated, and unset fields read back as null.
 */
package com.qualanex.common.net.model;

public class SlideItem {
	private String title;
	private String tid;
	private String id;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
