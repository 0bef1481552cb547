/*
 * Holds two public string key constants.
 */
package com.qualanex.base.activity.image;

public class ShopKeys {
	
	public static final String SHOP_TYPE_KEY = "shop_type";
	
	public static final String ADDRESS_KEY = "address";
 
}
