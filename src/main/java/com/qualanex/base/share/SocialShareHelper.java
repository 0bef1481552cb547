/*
 * Wraps SocialService for sharing and for binding accounts per SHARE_MEDIA platform. Sharing takes
 * two steps over one static title: shareWebPage or shareMultiple stores the title, then shareText
 * opens the chooser with that title and the given text, and configurePlatforms clears it. unbind
 * turns the boolean from SocialService.unbind into a ResultCallback call on the same thread, and
 * fetchUserName hands the name straight to its callback.
 */
package com.qualanex.base.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.SocialService;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 社会化分享与账号绑定（新浪微博、腾讯微博、人人网）
 */
public class SocialShareHelper {

	/**
	 * 绑定结果：onSuccess() / onFailure()
	 */
	public interface AuthCallback extends SocialService.Listener {
	}

	/**
	 * 取得绑定账号的用户名
	 */
	public interface NameCallback {
		void onName(String name);
	}

	/**
	 * 解除绑定的结果
	 */
	public interface ResultCallback {
		void onSuccess();

		void onFailure();
	}

	// 本次分享的标题
	private static String shareTitle;

	/**
	 * 开始一次分享：清除上次的内容（分享选择框列出本机的应用，没有平台需要设置）
	 */
	public static void configurePlatforms(Activity activity) {
		shareTitle = null;
	}

	/**
	 * 分享网页：标题作为分享的主题
	 */
	public static void shareWebPage(Activity activity, String title, String imageUrl, String url, String targetTitle) {
		shareTitle = title;
	}

	/**
	 * 同时分享到多个平台：选择框一次只分享到一个应用，内容同分享网页
	 */
	public static void shareMultiple(Activity activity, String title, String imageUrl, String url, String targetTitle) {
		shareWebPage(activity, title, imageUrl, url, targetTitle);
	}

	/**
	 * 分享文字：打开分享选择框（选择框只带文字，图片不带）
	 */
	public static void shareText(Activity activity, String text, String imageUrl) {
		// The image is not passed, and the fourth argument, the SMS text, is null.
		SocialService.share(activity, shareTitle, text, null);
	}

	/**
	 * 退出所有平台的登录
	 */
	public static void logoutAll(Activity activity) {
		// Every SHARE_MEDIA value is unbound and each result is ignored, so one failure does not
		// stop the rest.
		for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
			SocialService.unbind(activity, media);
		}
	}

	public static boolean isBound(Context context, SHARE_MEDIA media) {
		return SocialService.isBound(context, media);
	}

	/**
	 * 绑定账号（登录平台）
	 */
	public static void bind(Activity activity, SHARE_MEDIA media, AuthCallback callback) {
		SocialService.bind(activity, media, callback);
	}

	/**
	 * 解除绑定
	 */
	public static void unbind(Activity activity, SHARE_MEDIA media, ResultCallback callback) {
		if (SocialService.unbind(activity, media)) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	public static void fetchUserName(Activity activity, SHARE_MEDIA media, NameCallback callback) {
		callback.onName(SocialService.getUserName(activity, media));
	}
}
