/*
 * Holds paired strings for news, activitie, goods and blogs, each with a matching Id field, plus a
 * single evaluate string that has no Id partner.
 */
package com.qualanex.common.net.model;

public class NewsInfo {
	/**
	 * Each name and Id pair is set through two separate setters, so nothing keeps a name and its
	 * Id in step.
	 */
	private String news;
	private String newsId;
	private String activitie;
	private String activitieId;
	private String goods;
	private String goodsId;
	private String blogs;
	private String blogsId;
	private String evaluate;

	public void setNews(String news) {
		this.news = news;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setActivitie(String activitie) {
		this.activitie = activitie;
	}

	public void setActivitieId(String activitieId) {
		this.activitieId = activitieId;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setBlogs(String blogs) {
		this.blogs = blogs;
	}

	public void setBlogsId(String blogsId) {
		this.blogsId = blogsId;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
}
