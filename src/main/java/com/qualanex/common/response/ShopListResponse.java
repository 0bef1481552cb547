/*
 * Parses a paged shop list reply whose data object must hold a count and the arrays area, datalist
 * and ctype, read only when the inherited code equals CODE_SUCCESS. The constructor reads count,
 * then calls parseAreas, parseShops and parseTypes in that order. Unlike ShopDetailResponse3, none
 * of these arrays is guarded by has(), so a missing one throws JSONException. Each shop also
 * carries its own nested list of news entries.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.ShopItem;
import com.qualanex.common.net.model.NewsItem2;
import com.qualanex.common.net.model.TypeItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_DATALIST = "datalist";

	private static final String KEY_SHOPRECO = "shopreco";
	private static final String KEY_STATE = "state";
	private static final String KEY_SHOPID = "shopid";
	private static final String KEY_SHOPNAME = "shopname";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_EVALUATES = "evaluates";
	private static final String KEY_PRICEBW = "pricebw";
	private static final String KEY_NEWSLIST = "newslist";

	private static final String KEY_SUBID = "subid";
	private static final String KEY_SUBJECT = "subject";
	private static final String KEY_IMG = "img";

	private static final String KEY_CTYPE = "ctype";
	private static final String KEY_SHOPTYPE = "shoptype";
	private static final String KEY_SHOPTYPENAME = "shoptypename";

	private static final String KEY_AREA = "area";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";

	private static final String KEY_COUNT = "count";

	private ArrayList<ShopItem> shops;
	private ArrayList<TypeItem> types;// 分类列表
	/**
	 * Total record count reported by the server, separate from the size of the shops list.
	 */
	private int count;// 记录条数
	private ArrayList<AreaItem> areas; // 面积列表

	public ShopListResponse(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			// count is read first; if it is missing, the constructor throws before any list is
			// assigned.
			count = CommonUtils.parseIntOrDefault(obj.getString(KEY_COUNT));
			// Areas are parsed before shops, so an area error leaves shops and types null as well.
			parseAreas(obj);
			parseShops(obj);
			parseTypes(obj);
		}
	}

	/**
	 * Requires a ctype array and reads shoptype and shoptypename as text for each entry.
	 */
	private void parseTypes(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_CTYPE);
		types = new ArrayList<TypeItem>();
		TypeItem item;
		for (int i = 0; i < array.length(); i++) {
			JSONObject type = array.getJSONObject(i);
			item = new TypeItem();
			item.setShopType(type.getString(KEY_SHOPTYPE));
			item.setShopTypeName(type.getString(KEY_SHOPTYPENAME));
			types.add(item);
		}
	}

	/**
	 * Requires an area array and maps each entry's id and name into an AreaItem.
	 */
	private void parseAreas(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_AREA);
		areas = new ArrayList<AreaItem>();
		AreaItem item;
		for (int i = 0; i < array.length(); i++) {
			JSONObject area = array.getJSONObject(i);
			item = new AreaItem();
			item.setId(area.getString(KEY_ID));
			item.setName(area.getString(KEY_NAME));
			areas.add(item);
		}
	}

	/**
	 * Builds one ShopItem per datalist entry and then parses that entry's newslist array into a
	 * NewsItem2 list attached to the shop. For example, two shops with three and zero news entries
	 * yield lists of size 3 and 0.
	 */
	private void parseShops(JSONObject obj) throws JSONException {
		JSONArray array = obj.getJSONArray(KEY_DATALIST);
		shops = new ArrayList<ShopItem>();
		ShopItem item;
		for (int i = 0; i < array.length(); i++) {
			JSONObject shop = array.getJSONObject(i);
			item = new ShopItem();
			// state and shopreco arrive as strings and go through parseIntOrDefault, while
			// evaluates and pricebw are stored as the raw text.
			item.setState(CommonUtils.parseIntOrDefault(shop.getString(KEY_STATE)));
			item.setShopReco(CommonUtils.parseIntOrDefault(shop.getString(KEY_SHOPRECO)));
			item.setShopId(shop.getString(KEY_SHOPID));
			item.setShopName(shop.getString(KEY_SHOPNAME));
			item.setAvatar(shop.getString(KEY_AVATAR));
			item.setEvaluates(shop.getString(KEY_EVALUATES));
			item.setPriceBw(shop.getString(KEY_PRICEBW));
			// newslist is required on every shop; a shop without it throws and aborts parsing of
			// the whole reply.
			JSONArray subArray = shop.getJSONArray(KEY_NEWSLIST);
			// A fresh list for each shop keeps every ShopItem's news separate from the others.
			ArrayList<NewsItem2> newsList = new ArrayList<NewsItem2>();
			for (int j = 0; j < subArray.length(); j++) {
				JSONObject news = subArray.getJSONObject(j);
				NewsItem2 newsItem = new NewsItem2();
				newsItem.setSubId(news.getString(KEY_SUBID));
				newsItem.setSubject(news.getString(KEY_SUBJECT));
				newsItem.setImg(news.getString(KEY_IMG));
				newsList.add(newsItem);
			}
			item.setNewsList(newsList);
			shops.add(item);
		}
	}

	public int getCount() {
		return count;
	}

	public ArrayList<ShopItem> getShops() {
		return shops;
	}

	public ArrayList<TypeItem> getTypes() {
		return types;
	}

	public ArrayList<AreaItem> getAreas() {
		return areas;
	}

}
