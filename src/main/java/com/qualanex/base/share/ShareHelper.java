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

	public static void setShareTitle(Activity activity, String title, String description, String url, String targetTitle) {
		shareTitle = title;
	}

	/**
	 * 分享内容：描述加链接
	 */
	public static void setShareContent(Activity activity, String title, String description, String url, String targetTitle) {
		shareContent = description + " " + url;
	}

	/**
	 * 短信内容
	 */
	public static void setSmsContent(Activity activity, String text, String description) {
		smsContent = text + " " + description;
	}

	public static void show(Activity activity) {
		SocialService.share(activity, shareTitle, shareContent, smsContent);
	}
}
