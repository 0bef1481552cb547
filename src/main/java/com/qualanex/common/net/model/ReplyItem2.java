/*
 * Record of one reply with tid, title, createTime, pid, message and page strings; each starts null
 * and each setter stores its argument unchanged.
 */
package com.qualanex.common.net.model;

public class ReplyItem2 {
	private String tid;
	private String title;
	private String createTime;
	private String pid;
	private String message;
	/**
	 * page is text, so any page arithmetic or comparison needs parsing first.
	 */
	private String page;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
