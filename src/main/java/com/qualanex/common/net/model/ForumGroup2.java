/*
 * Serializable group with type, id, title, intro and image strings and a list of ForumItem
 * entries.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumGroup2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String id;
	private String title;
	private String intro;
	private String image;
	/**
	 * Written together with the group. Each ForumItem is Serializable, so writing a group with
	 * forums succeeds, and setForums keeps the caller's list rather than a copy.
	 */
	private ArrayList<ForumItem> forums;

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

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ArrayList<ForumItem> getForums() {
		return forums;
	}

	public void setForums(ArrayList<ForumItem> forums) {
		this.forums = forums;
	}
}
