/*
 * Content text plus the tid, pid and page strings for one post; page is a String, so any page
 * arithmetic needs parsing first.
 */
package com.qualanex.common.net.model;

public class NotePostInfo {
	private String content;
	private String tid;
	private String pid;
	private String page;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
