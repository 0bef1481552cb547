/*
 * Parses a paged shop detail reply: a required record count plus three optional lists for shops,
 * areas and types, read from the data object only when the inherited code equals CODE_SUCCESS. The
 * constructor reads count first, then calls parseShops, parseAreas and parseTypes in that order.
 * Each of these methods leaves its list null when its key is absent, so callers must check for
 * null before iterating.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.ShopDetailItem;
import com.qualanex.common.net.model.TypeItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailResponse3 extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_DATALIST = "datalist";

	private static final String KEY_STATE = "state";
	private static final String KEY_SUBJECT = "subject";
	private static final String KEY_SHOPID = "shopid";
	private static final String KEY_SHOPNAME = "shopname";
	private static final String KEY_COVER = "cover";
	private static final String KEY_SUBID = "subid";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_DATELINE = "dateline";

	private static final String KEY_CTYPE = "ctype";
	private static final String KEY_SHOPTYPE = "shoptype";
	private static final String KEY_SHOPTYPENAME = "shoptypename";

	private static final String KEY_AREA = "area";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";

	private static final String KEY_COUNT = "count";

	private ArrayList<ShopDetailItem> shops;
	private ArrayList<TypeItem> types;// 分类列表
	/**
	 * Total record count reported by the server, which can exceed the number of shops parsed into
	 * this page.
	 */
	private int count;// 记录条数
	private ArrayList<AreaItem> areas; // 面积列表

	public ShopDetailResponse3(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			// count is read without a has() check, so a reply missing it throws before any list is
			// parsed.
			count = CommonUtils.parseIntOrDefault(obj.getString(KEY_COUNT));
			parseShops(obj);
			parseAreas(obj);
			parseTypes(obj);
		}
	}

	/**
	 * When datalist is absent, shops stays null rather than becoming an empty list; when it is
	 * present, every entry must carry all eight keys read below.
	 */
	private void parseShops(JSONObject obj) throws JSONException {
		if (obj.has(KEY_DATALIST)) {
			JSONArray array = obj.getJSONArray(KEY_DATALIST);
			shops = new ArrayList<ShopDetailItem>();
			ShopDetailItem item;
			for (int i = 0; i < array.length(); i++) {
				JSONObject shop = array.getJSONObject(i);
				item = new ShopDetailItem();
				// state arrives as a string and is turned into an int through parseIntOrDefault.
				item.setState(CommonUtils.parseIntOrDefault(shop.getString(KEY_STATE)));
				item.setSubject(shop.getString(KEY_SUBJECT));
				item.setShopId(shop.getString(KEY_SHOPID));
				item.setShopName(shop.getString(KEY_SHOPNAME));
				item.setCover(shop.getString(KEY_COVER));
				item.setSubId(shop.getString(KEY_SUBID));
				item.setAvatar(shop.getString(KEY_AVATAR));
				// The raw dateline text is passed through formatRelativeDate before storing, so
				// the item holds display text rather than the server's value.
				item.setDateline(CommonUtils.formatRelativeDate(shop.getString(KEY_DATELINE)));
				shops.add(item);
			}
		}
	}

	/**
	 * Reads the optional ctype array into TypeItem pairs of shoptype and shoptypename; if ctype is
	 * absent, types stays null.
	 */
	private void parseTypes(JSONObject obj) throws JSONException {
		if (obj.has(KEY_CTYPE)) {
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
	}

	/**
	 * Reads the optional area array into AreaItem id and name pairs; if area is absent, areas
	 * stays null.
	 */
	private void parseAreas(JSONObject obj) throws JSONException {
		if (obj.has(KEY_AREA)) {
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
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns null when the reply had no datalist or was not a success.
	 */
	public ArrayList<ShopDetailItem> getShops() {
		return shops;
	}

	public ArrayList<TypeItem> getTypes() {
		return types;
	}

	public ArrayList<AreaItem> getAreas() {
		return areas;
	}

}
