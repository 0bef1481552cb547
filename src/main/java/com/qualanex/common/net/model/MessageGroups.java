/*
 * Groups LinkItem lists into four categories: items, images, attachments and links.
 */
package com.qualanex.common.net.model;

import java.util.ArrayList;

public class MessageGroups {
	/**
	 * Each list is stored and returned by reference, so a caller that adds to a list it got from a
	 * getter changes the group itself; lists that were never set are null, not empty.
	 */
	private ArrayList<LinkItem> items;
	private ArrayList<LinkItem> images;
	private ArrayList<LinkItem> attachments;
	private ArrayList<LinkItem> links;

	public ArrayList<LinkItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<LinkItem> items) {
		this.items = items;
	}

	public ArrayList<LinkItem> getImages() {
		return images;
	}

	public void setImages(ArrayList<LinkItem> images) {
		this.images = images;
	}

	public ArrayList<LinkItem> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<LinkItem> attachments) {
		this.attachments = attachments;
	}

	public ArrayList<LinkItem> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<LinkItem> links) {
		this.links = links;
	}
}
