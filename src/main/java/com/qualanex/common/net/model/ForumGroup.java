/*
 * Named group with fid, icon and a list of DetailInfo children; the group is not Serializable
 * itself, although its children are.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class ForumGroup {

	private String fid;
	private String name;
	private String icon;
	/**
	 * getChildren returns this exact list, which is null until setChildren runs.
	 */
	private ArrayList<DetailInfo> children;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ArrayList<DetailInfo> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<DetailInfo> children) {
		this.children = children;
	}
}
