/*
 * Plain bean holding one shop entry's state flag, subject, shop id and name, cover, sub id, avatar
 * and dateline. Each setter only assigns its field, so values arrive unchecked, and unset fields
 * stay null, or 0 for state.
 */
package com.qualanex.common.net.model;

public class ShopDetailItem {
	private int state;
	private String subject;
	private String shopId;
	private String shopName;
	private String cover;
	private String subId;
	private String avatar;
	/**
	 * Kept as the raw string given to the setter; no date parsing happens here.
	 */
	private String dateline;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
