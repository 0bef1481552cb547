/*
 * Record for one user in a follow list, carrying identity and display strings, shop details and
 * two int flags.
 */
package com.qualanex.common.net.model;

public class FollowUser {

	private String uid;
	private String username;
	private String userFace;
	/**
	 * follow and state default to 0 when never set, and this class assigns no meaning to their
	 * values.
	 */
	private int follow;
	private String groupTitle;
	/**
	 * shopYear is a String, so no numeric range is checked.
	 */
	private String shopYear;
	private int state;
	private String shopId;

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

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setShopYear(String shopYear) {
		this.shopYear = shopYear;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
