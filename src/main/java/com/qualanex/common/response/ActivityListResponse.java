/*
 * Turns a successful reply into a count, an about text, one NewsInfo and a list of ActivityItem2.
 * ApiResponse reads the code first. Only when that code equals CODE_SUCCESS does the constructor
 * read the data object, take count and about, and call parseNewsInfo on its info object before
 * parseActivities on its datalist array. A JSONException from any missing required key leaves the
 * constructor, so no half-built response is returned. Otherwise count stays 0 and every other
 * field stays null.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.net.model.CommentImage;
import com.qualanex.common.net.model.NewsInfo;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListResponse extends ApiResponse {

	private static final long VERSION = 1;

	private static final String ABOUT = "about";
	private static final String COUNT = "count";

	private static final String INFO = "info";
	private static final String NEWS = "news";
	private static final String NEWS_ID = "newsid";
	private static final String ACTIVITIE = "activitie";
	private static final String ACTIVITIE_ID = "activitieid";
	private static final String GOODS = "goods";
	private static final String GOODS_ID = "goodsid";
	private static final String BLOGS = "blogs";
	private static final String BLOGS_ID = "blogsid";
	private static final String EVALUATE = "evaluate";
	
	private static final String DATA_LIST = "datalist";
	private static final String SUB_ID = "subid";
	private static final String MID = "mid";
	private static final String SUBJECT = "subject";
	private static final String LIKES = "likes";
	private static final String VIEWS = "views";
	private static final String POSTS = "posts";
	private static final String CONTENT = "content";
	private static final String RECOMMEND = "recommend";
	private static final String DATE_LINE = "dateline";
	private static final String IMG = "img";
	private static final String PRICE2 = "price2";
	private static final String ATTACHMENT = "attachment";

	/**
	 * These are set only in the success branch, so a non-success reply leaves count at 0 and about
	 * at null.
	 */
	private int count;
	private String about;
	
	private NewsInfo newsInfo;
	/**
	 * Holds one item per datalist row in server order; it is null until parsed and empty when
	 * datalist is an empty array.
	 */
	private ArrayList<ActivityItem2> activityList;

	public ActivityListResponse(JSONObject json, Context context)
			throws JSONException {
		super(json, context);
		if (this.code == CODE_SUCCESS) {
			JSONObject jsonObj = json.getJSONObject("data");
			
			// count arrives as a string and is converted by CommonUtils.parseIntOrDefault, while
			// about is stored as given.
			count = CommonUtils.parseIntOrDefault(jsonObj.getString(COUNT));
			about = jsonObj.getString(ABOUT);
			
			parseNewsInfo(jsonObj);
			parseActivities(jsonObj);
		}
	}

	private void parseActivities(JSONObject jsonObj) throws JSONException {
		JSONArray dataList = jsonObj.getJSONArray(DATA_LIST);
		
		this.activityList = new ArrayList<ActivityItem2>();
		
		JSONObject row;
		ActivityItem2 item;
		JSONArray attachments;
		JSONObject child;
		CommentImage image;
		ArrayList<CommentImage> imgList;
		// Each row must hold subid, mid, subject, likes, views, content, recommend, dateline and
		// img; getString throws JSONException if any is missing, which ends the whole parse.
		for (int i = 0; i < dataList.length(); i++) {
			row = dataList.getJSONObject(i);
			item = new ActivityItem2();
			item.setSubId(row.getString(SUB_ID));
			item.setMid(row.getString(MID));
			item.setSubject(row.getString(SUBJECT));
			item.setLikes(row.getString(LIKES));
			item.setViews(row.getString(VIEWS));
			item.setContent(row.getString(CONTENT));
			
			int recommend = CommonUtils.parseIntOrDefault(row.getString(RECOMMEND));
			item.setRecommend(recommend);
			
			String date = row.getString(DATE_LINE);
			// The item holds the text produced by CommonUtils.formatRelativeDate, not the raw
			// dateline value.
			item.setDateLine(CommonUtils.formatRelativeDate(date));
			item.setImg(row.getString(IMG));
			
			// price2 and posts are optional; when a key is absent its setter is not called, so the
			// item keeps its own default for that field.
			if (row.has(PRICE2)) {
				item.setPrice2(row.getString(PRICE2));
			}
			if (row.has(POSTS)) {
				item.setPosts(row.getString(POSTS));
			}
			
			// An absent attachment key leaves the item's attachments unset, while an empty array
			// sets an empty list; every element must carry img.
			if (row.has(ATTACHMENT)) {
				attachments = row.getJSONArray(ATTACHMENT);
				imgList = new ArrayList<CommentImage>();
				for (int j = 0; j < attachments.length(); j++) {
					child = attachments.getJSONObject(j);
					image = new CommentImage();
					// the attachment image is kept as the thumbnail
					image.setThumb(child.getString(IMG));
					imgList.add(image);
				}
				item.setAttachments(imgList);
			}
			
			activityList.add(item);
		}
	}

	private void parseNewsInfo(JSONObject jsonObj) throws JSONException {
		JSONObject info = jsonObj.getJSONObject(INFO);
		this.newsInfo = new NewsInfo();
		String news = info.getString(NEWS);
		newsInfo.setNews(news);
		
		// newsid is the only optional key in info; news, activitie, activitieid, goods, goodsid,
		// blogs, blogsid and evaluate are all read with getString and must be present.
		if (info.has(NEWS_ID)) {
			String newsId = info.getString(NEWS_ID);
			newsInfo.setNewsId(newsId);
		}
		
		String activitie = info.getString(ACTIVITIE);
		newsInfo.setActivitie(activitie);
		
		String activitieId = info.getString(ACTIVITIE_ID);
		newsInfo.setActivitieId(activitieId);
		
		String goods = info.getString(GOODS);
		newsInfo.setGoods(goods);
		
		String goodsId = info.getString(GOODS_ID);
		newsInfo.setGoodsId(goodsId);
		
		String blogs = info.getString(BLOGS);
		newsInfo.setBlogs(blogs);

		String blogsId = info.getString(BLOGS_ID);
		newsInfo.setBlogsId(blogsId);
		
		String evaluate = info.getString(EVALUATE);
		newsInfo.setEvaluate(evaluate);
	}

	public int getCount() {
		return count;
	}

	public String getAbout() {
		return about;
	}

	public NewsInfo getNewsInfo() {
		return newsInfo;
	}

	/**
	 * Returns the field itself, so a caller's changes to the list show up in this response.
	 */
	public ArrayList<ActivityItem2> getActivities() {
		return activityList;
	}
}
