/*
 * Serializable draft with id, title, date, board and type strings, plus an ordered list of
 * PostItem blocks in contents.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Serializing a draft also writes this list and each PostItem in it. That works because
	 * ArrayList and PostItem are both Serializable; an element that is not Serializable would make
	 * the write fail.
	 */
	private ArrayList<PostItem> contents;
	private String date;
	private String board;
	private String boardId;
	private String type;
	private String typeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PostItem> getContents() {
		return contents;
	}

	public void setContents(ArrayList<PostItem> contents) {
		this.contents = contents;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setBoard(String board) {
		this.board = board;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
