/*
 * Pairs a url string with a display label; both start null and are set without validation.
 */
package com.qualanex.common.net.model;

public class LinkItem {
	private String url;
	private String label;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
