/*
 * Reply data that Comment holds in its reply field, with its own cid, dateLine, message text,
 * attachmentText and CommentImage attachments.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class ReplyItem {
	private String cid;
	private String attachmentText;
	private String dateLine;
	private String message;
	/**
	 * setAttachments keeps the caller's list itself rather than a copy.
	 */
	private ArrayList<CommentImage> attachments;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setAttachmentText(String attachmentText) {
		this.attachmentText = attachmentText;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAttachments(ArrayList<CommentImage> attachments) {
		this.attachments = attachments;
	}
}
