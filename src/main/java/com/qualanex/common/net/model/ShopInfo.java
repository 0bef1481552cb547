/*
 * Serializable bean carrying a shop's full profile: ids, name, contact and type strings, several
 * content strings each paired with an id string, a float score, int flags and a list of ForumItem.
 * Every accessor only reads or assigns its field, so no value is checked, converted or defaulted.
 * Unset strings and the list stay null, and numbers stay 0.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfo implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * ShopInfo objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The int flags default to 0 until set; no value range is enforced here.
	 */
	private int state;
	private int shopReco;
	private String mall;
	private String shopId;
	private String shopName;
	private String admin;
	private String desc;
	private String umid;
	private String ads;
	private String tel;
	private String qq;
	private String year;
	/**
	 * Held as a string exactly as set; no numeric parsing happens.
	 */
	private String priceBw;
	private String shopTid;
	private String shopType;
	private String shopTypeId;
	private String avatar;
	/**
	 * Strings such as evaluates, news, activitie, goods and blogs are held as given, each apart
	 * from its matching id field.
	 */
	private String evaluates;
	private String news;
	private String newsId;
	private String activitie;
	private String activitieId;
	private String goods;
	private String goodsId;
	private String blogs;
	private String blogsId;
	private int isFans;
	/**
	 * Stored as a float, so a score set from a decimal keeps only float precision; for example,
	 * 4.35 is held as the nearest float.
	 */
	private float score;
	private String about;
	/**
	 * setForums keeps the caller's list itself, not a copy, so later changes to that list show
	 * through getForums. Serializing a ShopInfo writes this list too, which needs every element to
	 * be serializable.
	 */
	private ArrayList<ForumItem> forums;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getShopReco() {
		return shopReco;
	}

	public void setShopReco(int shopReco) {
		this.shopReco = shopReco;
	}

	public String getMall() {
		return mall;
	}

	public void setMall(String mall) {
		this.mall = mall;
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

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUmid(String umid) {
		this.umid = umid;
	}

	public String getAds() {
		return ads;
	}

	public void setAds(String ads) {
		this.ads = ads;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPriceBw() {
		return priceBw;
	}

	public void setPriceBw(String priceBw) {
		this.priceBw = priceBw;
	}

	public String getShopTid() {
		return shopTid;
	}

	public void setShopTid(String shopTid) {
		this.shopTid = shopTid;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getShopTypeId() {
		return shopTypeId;
	}

	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setEvaluates(String evaluates) {
		this.evaluates = evaluates;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setActivitie(String activitie) {
		this.activitie = activitie;
	}

	public String getActivitieId() {
		return activitieId;
	}

	public void setActivitieId(String activitieId) {
		this.activitieId = activitieId;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setBlogs(String blogs) {
		this.blogs = blogs;
	}

	public String getBlogsId() {
		return blogsId;
	}

	public void setBlogsId(String blogsId) {
		this.blogsId = blogsId;
	}

	public void setIsFans(int isFans) {
		this.isFans = isFans;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public ArrayList<ForumItem> getForums() {
		return forums;
	}

	public void setForums(ArrayList<ForumItem> forums) {
		this.forums = forums;
	}
}
