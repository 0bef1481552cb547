/*
 * A named group of boards that keeps its child boards as a list of BoardInfo.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class BoardClass2 {

	private String fid;
	private String name;
	/**
	 * getChildren returns the same list object that setChildren stored, so callers share it.
	 */
	private ArrayList<BoardInfo> children;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<BoardInfo> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<BoardInfo> children) {
		this.children = children;
	}
}
