/*
 * Parses a home screen reply into a list of titled icon items plus login-day and news counts. The
 * constructor reads the data object only on CODE_SUCCESS; otherwise items stays null and both
 * counts stay 0.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.HomeItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeResponse3 extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_LIST = "list";
	private static final String KEY_ICO = "ico";
	private static final String KEY_TITLE = "title";
	private static final String KEY_LOGINDAY = "loginday";
	private static final String KEY_NEWS = "news";

	private ArrayList<HomeItem> items;
	private int loginDays = 0;
	private int news = 0;

	public HomeResponse3(JSONObject source, Context context) throws JSONException {
		super(source, context);
		if (this.code == CODE_SUCCESS) {
			// data
			JSONObject json = source.getJSONObject("data");

			// items
			JSONArray array = json.getJSONArray(KEY_LIST);
			// list is required and each entry must have title and ico, or JSONException escapes
			// the constructor; an empty array yields an empty list.
			this.items = new ArrayList<HomeItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HomeItem homeItem = new HomeItem();
				// title
				String title = item.getString(KEY_TITLE);
				homeItem.setTitle(title);
				// ico
				String ico = item.getString(KEY_ICO);
				homeItem.setIco(ico);
				// Items keep the order of the JSON array.
				this.items.add(homeItem);
			}

			// loginday
			if (json.has(KEY_LOGINDAY)) {
				// loginday and news are optional; when present, each string is converted with
				// CommonUtils.parseIntOrDefault, otherwise the field keeps 0.
				String s = json.getString(KEY_LOGINDAY);
				loginDays = CommonUtils.parseIntOrDefault(s);
			}

			// news
			if (json.has(KEY_NEWS)) {
				String s = json.getString(KEY_NEWS);
				news = CommonUtils.parseIntOrDefault(s);
			}
		}
	}

	public ArrayList<HomeItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<HomeItem> items) {
		this.items = items;
	}

	public int getLoginDays() {
		return loginDays;
	}

	public void setLoginDays(int loginDays) {
		this.loginDays = loginDays;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}
}
