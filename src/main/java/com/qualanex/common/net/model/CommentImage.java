/*
 * Pair of img and thumb strings, each null until set and stored without checks.
 */
package com.qualanex.common.net.model;

public class CommentImage {

	private String img;
	private String thumb;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
