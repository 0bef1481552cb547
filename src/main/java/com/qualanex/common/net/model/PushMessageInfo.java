/*
 * Serializable payload with text, title, an int type, tid, url and the msgfromuid and msgtouname
 * strings.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class PushMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private String title;
	/**
	 * type is an int that starts at 0, and no set of allowed values is defined in this class.
	 */
	private int type;
	private String tid;
	/**
	 * url and tid are set separately, so either may be null when the other is present.
	 */
	private String url;
	private String msgfromuid;
	private String msgtouname;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsgfromuid() {
		return msgfromuid;
	}

	public void setMsgfromuid(String msgfromuid) {
		this.msgfromuid = msgfromuid;
	}

	public String getMsgtouname() {
		return msgtouname;
	}

	public void setMsgtouname(String msgtouname) {
		this.msgtouname = msgtouname;
	}
}
