/*
 * Record pairing a shop, given by shopId and shopName, with one news entry given by newsSubject,
 * newsSubId and a cover image string.
 */
package com.qualanex.common.net.model;

public class OtherShop {
	private String shopId;
	private String shopName;
	/**
	 * Shop and news fields are set independently, and nothing here checks that the news belongs to
	 * the shop.
	 */
	private String newsSubject;
	private String newsSubId;
	private String cover;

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

	public String getNewsSubject() {
		return newsSubject;
	}

	public void setNewsSubject(String newsSubject) {
		this.newsSubject = newsSubject;
	}

	public void setNewsSubId(String newsSubId) {
		this.newsSubId = newsSubId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
