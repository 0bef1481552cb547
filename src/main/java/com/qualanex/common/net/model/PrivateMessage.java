package com.qualanex.common.net.model;

/**
 * Record for one private message with pmid, pmNum, dateline, msgToUid and msgToUname, message
 * text, an isNew int and a realAvatar string.
 */
public class PrivateMessage {
	private String pmid;
	/**
	 * pmNum is stored as text, so any numeric use needs parsing.
	 */
	private String pmNum;
	private String dateline;
	private String msgToUid;
	private String message;
	/**
	 * isNew starts at 0 and accepts any int, and this class gives no meaning to its values.
	 */
	private int isNew;
	private String msgToUname;
	private String realAvatar;

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public void setPmNum(String pmNum) {
		this.pmNum = pmNum;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMsgToUid() {
		return msgToUid;
	}

	public void setMsgToUid(String msgToUid) {
		this.msgToUid = msgToUid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getMsgToUname() {
		return msgToUname;
	}

	public void setMsgToUname(String msgToUname) {
		this.msgToUname = msgToUname;
	}

	public String getRealAvatar() {
		return realAvatar;
	}

	public void setRealAvatar(String realAvatar) {
		this.realAvatar = realAvatar;
	}
}
