/*
 * Bean for a shop list row: state and recommendation ints, id, name, avatar, evaluation and price
 * strings, and a list of NewsItem2 entries; the accessors only assign or return fields.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class ShopItem {
	private int state;
	private int shopReco;
	private String shopId;
	private String shopName;
	private String avatar;
	private String evaluates;
	/**
	 * Kept as the given string, unparsed.
	 */
	private String priceBw;
	/**
	 * The list is stored by reference, so changes made to it after setNewsList are visible through
	 * getNewsList; it is null until set.
	 */
	private ArrayList<NewsItem2> newsList;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setShopReco(int shopReco) {
		this.shopReco = shopReco;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEvaluates() {
		return evaluates;
	}

	public void setEvaluates(String evaluates) {
		this.evaluates = evaluates;
	}

	public String getPriceBw() {
		return priceBw;
	}

	public void setPriceBw(String priceBw) {
		this.priceBw = priceBw;
	}

	public ArrayList<NewsItem2> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<NewsItem2> newsList) {
		this.newsList = newsList;
	}
}
