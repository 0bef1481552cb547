/*
 * Collects the backend's endpoint URLs as public static final strings, grouped by feature. Every
 * URL points to plugin.php on the same host and picks the handler with two query values:
 * id=android:<module> (thread, search, post, user, business or index) and func=<action>. Almost
 * all of them also send version=1.2. These are compile-time constants, so their text is copied
 * into each class that reads them, and changing one means recompiling those callers as well.
 */
package com.qualanex.common.net;

public class ApiUrls {


    // 圈子
	public static final String forumBoardUrl = "http://www.forum.example/plugin.php?id=android:thread&func=forumBorad&version=1.2";// 版块列表
    /**
     * Shares its trailing comment with forumBoardUrl but asks for func boardWithThreadInfo, a
     * different action.
     */
    public static final String boardWithThreadInfoUrl = "http://www.forum.example/plugin.php?id=android:thread&func=boardWithThreadInfo&version=1.2";// 版块列表
    public static final String boardWithThreadUrl = "http://www.forum.example/plugin.php?id=android:thread&func=boardWiththread&version=1.2";// 帖子列表
	public static final String threadDetailUrl = "http://www.forum.example/plugin.php?id=android:thread&func=threadDetail&version=1.2";// 帖子详情
	/**
	 * addFavoriteUrl and delFavoriteUrl are a pair that differ only in func. praiseUrl is the
	 * thread module's like, separate from likeSubUrl in the business module.
	 */
	public static final String addFavoriteUrl = "http://www.forum.example/plugin.php?id=android:thread&func=addFavorite&version=1.2";// 添加收藏
	public static final String delFavoriteUrl = "http://www.forum.example/plugin.php?id=android:thread&func=delFavorite&version=1.2";// 删除收藏
	public static final String praiseUrl = "http://www.forum.example/plugin.php?id=android:thread&func=praise&version=1.2";// 赞

	// 搜索
	public static final String searchUserUrl = "http://www.forum.example/plugin.php?id=android:search&func=searchUser";
	/**
	 * searchThreadUrl ends with version=1.2, whereas searchUserUrl just above sends no version
	 * parameter.
	 */
	public static final String searchThreadUrl = "http://www.forum.example/plugin.php?id=android:search&func=searchThread&version=1.2";

	// 发帖
    public static final String chooseBoardUrl = "http://www.forum.example/plugin.php?id=android:post&func=chooseBoard&version=1.2";
    /**
     * The posting endpoints all use id=android:post: chooseBoard, chooseClass and addthread.
     */
    public static final String chooseClassUrl = "http://www.forum.example/plugin.php?id=android:post&func=chooseClass&version=1.2";
    public static final String addThreadUrl = "http://www.forum.example/plugin.php?id=android:post&func=addthread&version=1.2";
    /**
     * addThreadAltUrl holds exactly the same text as addThreadUrl. Equal string constants are
     * interned, so the two even compare equal with ==.
     */
    public static final String addThreadAltUrl = "http://www.forum.example/plugin.php?id=android:post&func=addthread&version=1.2";

	// 消息
	public static final String msgListUrl = "http://www.forum.example/plugin.php?id=android:user&func=msgList&version=1.2";
	public static final String msgViewUrl = "http://www.forum.example/plugin.php?id=android:user&func=msgView&version=1.2";
	public static final String msgSendUrl = "http://www.forum.example/plugin.php?id=android:user&func=msgSend&version=1.2";
	public static final String msgDelUrl = "http://www.forum.example/plugin.php?id=android:user&func=msgDel&version=1.2";
	public static final String noteListUrl = "http://www.forum.example/plugin.php?id=android:user&func=noteList&version=1.2";

	// 通讯录选择
	public static final String chooseContactsUrl = "http://www.forum.example/plugin.php?id=android:user&func=chooseContacts&version=1.2";


	// 通用
	public static final String reportUrl = "http://www.forum.example/plugin.php?id=android:thread&func=report&version=1.2"; // 举报
	/**
	 * pageHtmlUrl is the only URL with an extra fixed parameter, order=default, placed before
	 * version.
	 */
	public static final String pageHtmlUrl = "http://www.forum.example/plugin.php?id=android:business&func=pagehtml&order=default&version=1.2";


    // 我的
    public static final String editUserInfoUrl = "http://www.forum.example/plugin.php?id=android:user&func=editBinfo&version=1.2";// 编辑账户信息


	// 优惠券相关
	public static final String businessIndexUrl = "http://www.forum.example/plugin.php?id=android:business&func=index&version=1.2";
	
	// 我的优惠券
	public static final String myCouponsUrl = "http://www.forum.example/plugin.php?id=android:user&func=mycoupons&version=1.2";
	
	// 优惠券详情
	public static final String couponDetailUrl = "http://www.forum.example/plugin.php?id=android:user&func=couponsdetail&version=1.2";

    /**
     * Coupon deletion uses the user module and an underscored func name, delete_coupons, unlike
     * the business module's coupon index.
     */
    public static final String deleteCouponsUrl = "http://www.forum.example/plugin.php?id=android:user&func=delete_coupons&version=1.2";

    // 首页
    public static final String recommendThreadUrl = "http://www.forum.example/plugin.php?id=android:index&func=recommend_thread&version=1.2";//首页热帖
    /**
     * The index module serves the home feeds; their func names use underscores, as in
     * recommend_thread and index_thread.
     */
    public static final String indexThreadUrl = "http://www.forum.example/plugin.php?id=android:index&func=index_thread&version=1.2";//首页帖子
	/**
	 * Many of the business-module URLs below carry a trailing comment naming the content they
	 * return.
	 */
	public static final String newDirectoryUrl = "http://www.forum.example/plugin.php?id=android:business&func=newdirectory&version=1.2"; // 各种分类目录
    public static final String mallUrl = "http://www.forum.example/plugin.php?id=android:business&func=mall&version=1.2"; // 美购相关
    public static final String worksShowUrl = "http://www.forum.example/plugin.php?id=android:business&func=worksshow&version=1.2"; // 作品
    public static final String shopViewUrl = "http://www.forum.example/plugin.php?id=android:business&func=shopview&version=1.2"; // 店铺

    public static final String blogListUrl = "http://www.forum.example/plugin.php?id=android:business&func=bloglist&version=1.2"; // 文章列表
    public static final String blogViewUrl = "http://www.forum.example/plugin.php?id=android:business&func=blogview&version=1.2"; // 文章
    public static final String favSubUrl = "http://www.forum.example/plugin.php?id=android:business&func=favsub&version=1.2"; // 添加订阅
    public static final String likeSubUrl = "http://www.forum.example/plugin.php?id=android:business&func=likesub&version=1.2"; // 赞

    // 动态
    public static final String sentMessageUrl = "http://www.forum.example/plugin.php?id=android:user&func=sent_message&version=1.2";
    /**
     * likeSubAltUrl repeats likeSubUrl character for character: business module, func likesub.
     */
    public static final String likeSubAltUrl = "http://www.forum.example/plugin.php?id=android:business&func=likesub&version=1.2"; // 赞

    public static final String addPostUrl = "http://www.forum.example/plugin.php?id=android:business&func=addpost&version=1.2"; // 发动态
    public static final String postListUrl = "http://www.forum.example/plugin.php?id=android:business&func=postlist&version=1.2"; // 动态列表

    /**
     * evaluatesUrl, reserveUrl and calledUrl are further business-module actions.
     */
    public static final String evaluatesUrl = "http://www.forum.example/plugin.php?id=android:business&func=evaluates&version=1.2";
    public static final String addCommentUrl = "http://www.forum.example/plugin.php?id=android:business&func=addcomment&version=1.2"; // 添加评论
    public static final String commentListUrl = "http://www.forum.example/plugin.php?id=android:business&func=commentlist&version=1.2"; // 评论列表

	public static final String reserveUrl = "http://www.forum.example/plugin.php?id=android:business&func=reserve&version=1.2"; // 预约
	public static final String calledUrl = "http://www.forum.example/plugin.php?id=android:business&func=called&version=1.2";

	// 注册登录
	public static final String onRegisterUrl = "http://www.forum.example/plugin.php?id=android:user&func=on_register&version=1.2";//注册
	/**
	 * Registration and login both use the user module, with func values on_register and on_login.
	 */
	public static final String onLoginUrl = "http://www.forum.example/plugin.php?id=android:user&func=on_login&version=1.2";//登陆


    /**
     * update_version, daylogin and get_forumico belong to the index module, like the home feeds.
     */
    public static final String updateVersionUrl = "http://www.forum.example/plugin.php?id=android:index&func=update_version&version=1.2";//检测版本更新
    public static final String dayLoginUrl = "http://www.forum.example/plugin.php?id=android:index&func=daylogin&version=1.2";//每日登陆
    public static final String forumIconUrl = "http://www.forum.example/plugin.php?id=android:index&func=get_forumico&version=1.2";//获取版块图标

    // -------------------我的----------------------

    public static final String profileUrl = "http://www.forum.example/plugin.php?id=android:user&func=profile&version=1.2";//个人主页

    public static final String myThreadUrl = "http://www.forum.example/plugin.php?id=android:user&func=mythread&version=1.2";//我的帖子
    public static final String myPostUrl = "http://www.forum.example/plugin.php?id=android:user&func=mypost&version=1.2";//我的回复
    public static final String myFavThreadUrl = "http://www.forum.example/plugin.php?id=android:user&func=myfavthread&version=1.2";//我的收藏贴

    /**
     * followerUrl and followingUrl differ by one word of func. addFollow and delFollow below form
     * a similar pair.
     */
    public static final String followerUrl = "http://www.forum.example/plugin.php?id=android:user&func=follower&version=1.2";
    public static final String followingUrl = "http://www.forum.example/plugin.php?id=android:user&func=following&version=1.2";//我关注

    public static final String addFollowUrl = "http://www.forum.example/plugin.php?id=android:user&func=addFollow&version=1.2";//加关注
    public static final String delFollowUrl = "http://www.forum.example/plugin.php?id=android:user&func=delFollow&version=1.2";//减关注

    public static final String editSightmlUrl = "http://www.forum.example/plugin.php?id=android:user&func=editSightml&version=1.2";//个性签名
    public static final String getDistrictUrl = "http://www.forum.example/plugin.php?id=android:user&func=getDistrict&version=1.2";//获取地区列表
    public static final String editDistrictUrl = "http://www.forum.example/plugin.php?id=android:user&func=editDistrict&version=1.2";//保存地区
    /**
     * Like every entry here, this is only a URL string; no request method or body format is fixed
     * in this class.
     */
    public static final String uploadAvatarUrl = "http://www.forum.example/plugin.php?id=android:user&func=uploadAvatar&version=1.2";//保存头像

}
