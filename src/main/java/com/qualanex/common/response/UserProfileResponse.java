/*
 * Parses a user profile reply. On success it copies keys from the data object into fields, turning
 * counters and flags into ints with CommonUtils.parseIntOrDefault and keeping the rest as strings.
 * Keys checked with has() first are optional and leave their field null or 0 when absent. Every
 * other key is required, and a missing one throws JSONException out of the constructor. Some
 * getters differ from their fields: getAge returns regAge, getUserType returns isShop, and
 * getCouponsCount returns coupons.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * This key text must match the reply's key character for character, and its value fills
	 * profileVisits.
	 */
	private static final String KEY_MYPROFILE = "myprolile";
	/**
	 * Its value fills the int follows, whereas follower and following below stay strings.
	 */
	private static final String KEY_FOLLOW = "follow";
	private static final String KEY_UID = "uid";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_USERFACE = "userface";
	private static final String KEY_NEWPM = "newpm";
	private static final String KEY_NEWPROMPT = "newprompt";
	private static final String KEY_GROUPTITLE = "grouptitle";
	private static final String KEY_THREADS = "threads";
	private static final String KEY_POSTS = "posts";
	private static final String KEY_FOLLOWER = "follower";
	private static final String KEY_FOLLOWING = "following";
	private static final String KEY_FAVTIMES = "favtimes";
	private static final String KEY_CREDITS = "credits";
	private static final String KEY_EXTCREDITS2 = "extcredits2";
	private static final String KEY_EXTCREDITS3 = "extcredits3";
	private static final String KEY_DIGESTPOSTS = "digestposts";
	private static final String KEY_REGAGE = "regage";
	private static final String KEY_PROVINCE = "province";
	private static final String KEY_CITY = "city";
	private static final String KEY_SIGHTML = "sightml";
	private static final String KEY_BGIMG = "bgimg";
	private static final String KEY_ISSHOP = "isshop";
	private static final String KEY_SHOPTID = "shoptid";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_TELEPHONE = "telephone";
	private static final String KEY_TYPENAME = "typename";
	private static final String KEY_LOGINDAY = "loginday";
	private static final String KEY_COUPONS = "coupons";

	/**
	 * Ints default to 0 and strings to null until the constructor's success branch or a setter
	 * assigns them.
	 */
	private int profileVisits;
	private int follows;
	private String uid;
	private String username;
	private String userFace;
	private int newPm;
	private int newPrompt;
	private String groupTitle;
	private String threads;
	private String posts;
	private String followers;
	private String following;
	private String favTimes;
	private String credits;
	private String extCredits2;
	private String extCredits3;
	private String digestPosts;
	private String regAge;
	private String province;
	private String city;
	private String sigHtml;
	private String bgImage;
	private int isShop;
	private String shopTid;
	private String address;
	private String telephone;
	private String typeName;
	private int loginDay;
	private int coupons;

	public UserProfileResponse(JSONObject json,
			Context context) throws JSONException {
		super(json, context);
		// Any code other than CODE_SUCCESS skips all parsing, so every field keeps its default.
		if (this.code == CODE_SUCCESS) {
			JSONObject dataObj = json
					.getJSONObject("data");

			// This key is required, and if it is missing JSONException is thrown before any later
			// key is read.
			this.profileVisits = CommonUtils
					.parseIntOrDefault(dataObj
							.getString(KEY_MYPROFILE));
			this.follows = CommonUtils
					.parseIntOrDefault(dataObj
							.getString(KEY_FOLLOW));
			// uid, username and userface are required strings, and getUserFace returns userface
			// exactly as sent.
			this.uid = dataObj
					.getString(KEY_UID);
			this.username = dataObj
					.getString(KEY_USERNAME);
			this.userFace = dataObj
					.getString(KEY_USERFACE);
			// newpm and newprompt are optional counters. For example, a reply without newpm leaves
			// getNewPm() at 0.
			if (dataObj.has(KEY_NEWPM)) {
				this.newPm = CommonUtils
						.parseIntOrDefault(dataObj
								.getString(KEY_NEWPM));
			}
			if (dataObj.has(KEY_NEWPROMPT)) {
				this.newPrompt = CommonUtils
						.parseIntOrDefault(dataObj
								.getString(KEY_NEWPROMPT));
			}
			// groupTitle through following are required and kept as raw strings, so counts such as
			// threads and posts are not parsed.
			this.groupTitle = dataObj
					.getString(KEY_GROUPTITLE);
			this.threads = dataObj
					.getString(KEY_THREADS);
			this.posts = dataObj
					.getString(KEY_POSTS);
			this.followers = dataObj
					.getString(KEY_FOLLOWER);
			this.following = dataObj
					.getString(KEY_FOLLOWING);
			// favtimes is optional, and when it is absent favTimes stays null rather than an empty
			// string.
			if (dataObj.has(KEY_FAVTIMES)) {
				this.favTimes = dataObj
						.getString(KEY_FAVTIMES);
			}
			// credits and both extcredits values are required strings.
			this.credits = dataObj
					.getString(KEY_CREDITS);
			this.extCredits2 = dataObj
					.getString(KEY_EXTCREDITS2);
			this.extCredits3 = dataObj
					.getString(KEY_EXTCREDITS3);
			this.digestPosts = dataObj
					.getString(KEY_DIGESTPOSTS);
			this.regAge = dataObj
					.getString(KEY_REGAGE);
			this.province = dataObj
					.getString(KEY_PROVINCE);
			this.city = dataObj
					.getString(KEY_CITY);
			// sightml is stored as the raw string, and nothing here renders or strips it.
			this.sigHtml = dataObj
					.getString(KEY_SIGHTML);
			this.bgImage = dataObj
					.getString(KEY_BGIMG);
			// isshop is required and parsed to an int, which getUserType returns unchanged.
			this.isShop = CommonUtils
					.parseIntOrDefault(dataObj
							.getString(KEY_ISSHOP));
			// shoptid, address, telephone and typename are optional and stay null when missing.
			if (dataObj.has(KEY_SHOPTID)) {
				this.shopTid = dataObj
						.getString(KEY_SHOPTID);
			}
			if (dataObj.has(KEY_ADDRESS)) {
				this.address = dataObj
						.getString(KEY_ADDRESS);
			}
			if (dataObj.has(KEY_TELEPHONE)) {
				this.telephone = dataObj
						.getString(KEY_TELEPHONE);
			}
			if (dataObj.has(KEY_TYPENAME)) {
				this.typeName = dataObj
						.getString(KEY_TYPENAME);
			}
			// loginday is required, unlike the optional keys around it.
			this.loginDay = CommonUtils
					.parseIntOrDefault(dataObj
							.getString(KEY_LOGINDAY));
			// coupons is optional, and when it is absent it stays 0, which getCouponsCount then
			// returns.
			if (dataObj.has(KEY_COUPONS)) {
				this.coupons = CommonUtils
						.parseIntOrDefault(dataObj
								.getString(KEY_COUPONS));
			}
		}

	}

	/**
	 * Holds the int parsed from the myprolile key.
	 */
	public int getProfileVisits() {
		return profileVisits;
	}

	/**
	 * Setters only overwrite their field and do no parsing or validation.
	 */
	public void setProfileVisits(
			int profileVisits) {
		this.profileVisits = profileVisits;
	}

	/**
	 * The int from the follow key, which is separate from the followers string.
	 */
	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	/**
	 * Returns 0 when newpm was absent or the reply was not a success.
	 */
	public int getNewPm() {
		return newPm;
	}

	public void setNewPm(int newPm) {
		this.newPm = newPm;
	}

	public int getNewPrompt() {
		return newPrompt;
	}

	public void setNewPrompt(int newPrompt) {
		this.newPrompt = newPrompt;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(
			String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getThreads() {
		return threads;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public String getPosts() {
		return posts;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	/**
	 * Returns the raw follower string, which is not parsed.
	 */
	public String getFollowers() {
		return followers;
	}

	public void setFollowers(
			String followers) {
		this.followers = followers;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(
			String following) {
		this.following = following;
	}

	public String getFavTimes() {
		return favTimes;
	}

	public void setFavTimes(String favTimes) {
		this.favTimes = favTimes;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getExtCredits2() {
		return extCredits2;
	}

	public void setExtCredits2(
			String extCredits2) {
		this.extCredits2 = extCredits2;
	}

	public String getExtCredits3() {
		return extCredits3;
	}

	public void setExtCredits3(
			String extCredits3) {
		this.extCredits3 = extCredits3;
	}

	public String getDigestPosts() {
		return digestPosts;
	}

	public void setDigestPosts(
			String digestPosts) {
		this.digestPosts = digestPosts;
	}

	/**
	 * Returns the regAge field read from the regage key, and its matching setter is setRegAge.
	 */
	public String getAge() {
		return regAge;
	}

	public void setRegAge(String regAge) {
		this.regAge = regAge;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSigHtml() {
		return sigHtml;
	}

	public void setSigHtml(String sigHtml) {
		this.sigHtml = sigHtml;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	/**
	 * Returns isShop as read from the isshop key, with no translation into another code.
	 */
	public int getUserType() {
		return isShop;
	}

	public void setIsShop(int isShop) {
		this.isShop = isShop;
	}

	/**
	 * Returns null unless shoptid was present in a success reply.
	 */
	public String getShopTid() {
		return shopTid;
	}

	public void setShopTid(String shopTid) {
		this.shopTid = shopTid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(
			String telephone) {
		this.telephone = telephone;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getLoginDay() {
		return loginDay;
	}

	public void setLoginDay(int loginDay) {
		this.loginDay = loginDay;
	}

	/**
	 * Returns coupons, which is 0 both when the key was absent and when the server sent 0.
	 */
	public int getCouponsCount() {
		return coupons;
	}

	public void setCoupons(int coupons) {
		this.coupons = coupons;
	}

}
