/*
 * Serializable content block pairing text with an imageName; DraftMessage keeps a list of these,
 * so changing the fields here changes what a serialized DraftMessage holds.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class PostItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private String imageName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
