/*
 * Holds a title and an ico string, each stored as given by its setter.
 */
package com.qualanex.common.net.model;

public class HomeItem {

	private String title;
	private String ico;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
}
