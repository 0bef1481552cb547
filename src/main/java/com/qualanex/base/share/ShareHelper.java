/*
 * Holds one pending share in three static fields shared by all callers. init clears them, the
 * setters fill them, and show passes them to SocialService.share. Calls must come in that order,
 * because show sends whatever the fields hold, nulls included.
 */
package com.qualanex.base.share;

import android.app.Activity;

import com.umeng.socialize.SocialService;

/**
 * 分享面板：先设置标题、内容和短信内容，再打开分享选择框
 */
public class ShareHelper {

	private static String shareTitle;
	private static String shareContent;
	private static String smsContent;

	/**
	 * 开始一次分享：清除上次的内容
	 */
	public static void init(Activity activity) {
		shareTitle = null;
		shareContent = null;
		smsContent = null;
	}

	public static void setShareTitle(Activity activity, String title, String imageUrl, String url, String targetTitle) {
		shareTitle = title;
	}

	/**
	 * 分享内容：标题加链接（分享选择框只带文字，图片不带）
	 */
	public static void setShareContent(Activity activity, String title, String imageUrl, String url, String targetTitle) {
		// String joining turns a null title or url into the text null.
		shareContent = title + " " + url;
	}

	/**
	 * 短信内容：文字（图片不带）
	 */
	public static void setSmsContent(Activity activity, String text, String imageUrl) {
		smsContent = text;
	}

	public static void show(Activity activity) {
		SocialService.share(activity, shareTitle, shareContent, smsContent);
	}
}
