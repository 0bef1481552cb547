/*
 * Mutable holder for one comment with identity strings, a float star value, author display data,
 * message text, a list of CommentImage attachments and a nested ReplyItem. Every setter stores the
 * given reference as is, so the list and the reply object stay shared with whoever passed them in.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class Comment {

	private String cid;
	private String attachmentText;
	/**
	 * Stays 0.0f until setStar runs, and the setter accepts any float without a range check.
	 */
	private float star;
	private String dateLine;
	private String avatar;
	private String username;
	private String uid;
	private String message;
	/**
	 * Null until setAttachments is called; getAttachments returns this same list, so a caller that
	 * edits it changes this comment.
	 */
	private ArrayList<CommentImage> attachments;
	private ReplyItem reply;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setAttachmentText(String attachmentText) {
		this.attachmentText = attachmentText;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public String getDateLine() {
		return dateLine;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<CommentImage> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<CommentImage> attachments) {
		this.attachments = attachments;
	}

	public void setReply(ReplyItem reply) {
		this.reply = reply;
	}
}
