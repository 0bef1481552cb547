/*
 * Serializable pair of fid and banner strings; serialVersionUID is fixed at 1L, and both fields
 * stay null until their setters run.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class ForumItem2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fid;
	private String banner;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
}
