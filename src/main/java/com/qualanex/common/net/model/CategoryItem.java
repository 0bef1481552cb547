/*
 * A category with banner, count, mall, id and name, plus its shops, recent thread titles and
 * forums. It is Serializable with a fixed version id, so the ShopHomeItem and ForumItem objects in
 * its lists must also be serializable when the category is written out.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String banner;
	private String count;
	private String mall;
	private String fid;
	private String name;
	private ArrayList<ShopHomeItem> shops;
	/**
	 * firstShops and moreShops are set on their own; this class never splits shops into them.
	 */
	private ArrayList<ShopHomeItem> firstShops;
	private ArrayList<ShopHomeItem> moreShops;
	/**
	 * Holds strings directly, so recent threads are plain text values rather than item objects.
	 */
	private ArrayList<String> newThreads;
	private ArrayList<ForumItem> forums;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMall() {
		return mall;
	}

	public void setMall(String mall) {
		this.mall = mall;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShops(ArrayList<ShopHomeItem> shops) {
		this.shops = shops;
	}

	public ArrayList<ShopHomeItem> getFirstShops() {
		return firstShops;
	}

	public void setFirstShops(ArrayList<ShopHomeItem> firstShops) {
		this.firstShops = firstShops;
	}

	public ArrayList<ShopHomeItem> getMoreShops() {
		return moreShops;
	}

	public void setMoreShops(ArrayList<ShopHomeItem> moreShops) {
		this.moreShops = moreShops;
	}

	public ArrayList<String> getNewThreads() {
		return newThreads;
	}

	public void setNewThreads(ArrayList<String> newThreads) {
		this.newThreads = newThreads;
	}

	public ArrayList<ForumItem> getForums() {
		return forums;
	}

	public void setForums(ArrayList<ForumItem> forums) {
		this.forums = forums;
	}
}
