/*
 * Keys for Intent extras, shared so that the code that puts a value and the screen that reads it
 * use the same string. Lookups are case-sensitive, so "shopname" and "shopName" are different
 * keys. Each value here is distinct; a new key must not reuse an existing string, or two extras in
 * one Intent would overwrite each other. Renaming a value changes nothing at compile time but
 * silently breaks any reader still using the old string.
 */
package com.qualanex.base;

public class IntentKeys {
	public static final String EXTRA_LOADING_AD_INFO = "loadingAdInfo";
	public static final String EXTRA_LOADING_FLAG = "loadingFlag";
	public static final String EXTRA_SETTING_PAGE_FLAG = "settingPageFlag";
	public static final String EXTRA_MESSAGE_INFO = "mMessageInfo";
	public static final String EXTRA_SHOP_LIST_TITLE = "shopListTitle";
	public static final String EXTRA_SHOP_HOME_INFO = "shopHomeInfo";
	public static final String EXTRA_SHOP_HOME_CHILD_INFO = "shopHomeChildInfo";
	public static final String EXTRA_SHOP_ID = "shopId";
	public static final String EXTRA_SHOP_PHONE = "shopPhone";
	public static final String EXTRA_SHOP_NAME = "shopname";
	public static final String EXTRA_SHOP_LOGO = "shoplogo";
	public static final String EXTRA_SHOP_ABOUT = "shopAbout";
	public static final String EXTRA_BUSINESS_INDEX = "businessIndex";
	public static final String EXTRA_SHOP_DETAIL = "shopDetail";
	public static final String EXTRA_SUB_ID = "subid";
	public static final String EXTRA_SHOP_FORUM_INFO = "shopforuminfo";
	public static final String EXTRA_REPORT_AUTHOR = "report_author";
	public static final String EXTRA_REPORT_TID = "report_tid";
	public static final String EXTRA_REPORT_TITLE = "report_title";
	public static final String EXTRA_APP_NAME = "appName";
	public static final String EXTRA_UPDATE_RESPONSE_INFO = "mUpdateResponseInfo";
	public static final String EXTRA_TID = "tid";
	public static final String EXTRA_POST_REPLY_PAGE = "postReplyPage";
	/**
	 * BaseActivity's menu listener uses this key to pass the logged-in uid to the personal
	 * homepage.
	 */
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_MSG_FROM_UID = "msgfromuid";
	public static final String EXTRA_MSG_TO_UNAME = "msgtouname";
	public static final String EXTRA_FORUM_CHILD_DATA_ID = "forumChildDataId";
	public static final String EXTRA_FORUM_STREET_DATA_ID = "forumStreetDataId";
	public static final String EXTRA_FID = "fid";
	public static final String EXTRA_THEME_ID = "themeId";
	public static final String EXTRA_POST_DETAIL_SUBJECT_NAME = "postDetailSubjectName";
	public static final String EXTRA_PAGE_TYPE = "pageType";
	public static final String EXTRA_CHOOSE_BOARD_INFO = "mChooseBoardInfo";
	public static final String EXTRA_CHOOSE_TYPE_INFO = "mChooseTypeInfo";
	public static final String EXTRA_DRAFT_BOX_INFO = "mDraftBoxInfo";
	public static final String EXTRA_PHONE_NUMBER = "phoneNumber";
	public static final String EXTRA_FINISH_FLAG = "finishFlag";
	public static final String EXTRA_POST_DETAIL_REPLY_UID = "postDetailReplyUid";
	public static final String EXTRA_POST_DETAIL_REPLY_PID = "postDetailReplyPid";
	public static final String EXTRA_NEW_PROMPT = "newPrompt";
	public static final String EXTRA_PUSH_MESSAGE = "pushMessage";
	public static final String EXTRA_WEB_FLAG = "webFlag";
	public static final String EXTRA_COUPONS_COUNT = "couponsCount";
	public static final String EXTRA_COUPONS_LIST_INFO = "couponsListInfo";
	public static final String EXTRA_HOT_NAVIGATION_INFO = "hotNavigationInfo";
}
