/*
 * Bean pairing a shopType string with its shopTypeName; both are only stored and returned, and are
 * null until set.
 */
package com.qualanex.common.net.model;

public class TypeItem {
	private String shopType;
	private String shopTypeName;

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getShopTypeName() {
		return shopTypeName;
	}

	public void setShopTypeName(String shopTypeName) {
		this.shopTypeName = shopTypeName;
	}
}
