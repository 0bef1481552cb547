/*
 * Turns a successful reply into a count, an about text and a list of Comment objects, each with
 * optional image attachments and an optional single reply. After ApiResponse sets the code, only
 * CODE_SUCCESS leads to reading the data object and then to parseComments over its datalist array.
 * A missing required key throws JSONException out of the constructor.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.Comment;
import com.qualanex.common.net.model.CommentImage;
import com.qualanex.common.net.model.ReplyItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponse extends ApiResponse {

	private static final long VERSION = 1;
	
	private static final String DATA_LIST = "datalist";
	private static final String CID = "cid";
	private static final String ATTACHMENTS = "attachments";
	private static final String STAR = "star";
	private static final String DATE_LINE = "dateline";
	private static final String AVATAR = "avatar";
	private static final String USERNAME = "username";
	private static final String UID = "uid";
	private static final String MESSAGE = "message";
	private static final String ATTACHMENT = "attachment";
	private static final String IMG = "img";
	private static final String THUMB = "thumb";
	private static final String WYREPLAY = "wyreplay";
	
	private static final String COUNT = "count";
	private static final String ABOUT = "about";
	
	/**
	 * Null, with count 0 and about null, when the code is not a success; otherwise it holds one
	 * Comment per datalist row in order.
	 */
	private ArrayList<Comment> comments;
	
	private int count;
	private String about;

	public CommentListResponse(JSONObject jsonObject, Context context)
			throws JSONException {
		super(jsonObject, context);
		if (this.code == CODE_SUCCESS) {
			JSONObject data = jsonObject.getJSONObject("data");
			count = CommonUtils.parseIntOrDefault(data.getString(COUNT));
			about = data.getString(ABOUT);
			
			parseComments(data);
		}
	}

	private void parseComments(JSONObject data) throws JSONException {
		JSONArray dataList = data.getJSONArray(DATA_LIST);
		
		comments = new ArrayList<Comment>();
		
		JSONObject row;
		Comment c;
		JSONArray attachments;
		JSONObject child;
		CommentImage image;
		ArrayList<CommentImage> imgList;
		// Every row must hold cid, attachments, star, dateline, avatar, username, uid and message,
		// or getString throws and the parse ends.
		for (int i = 0; i < dataList.length(); i++) {
			row = dataList.getJSONObject(i);
			c = new Comment();
			
			c.setCid(row.getString(CID));
			c.setAttachmentText(row.getString(ATTACHMENTS));
			// star is converted with CommonUtils.parseFloatOrDefault rather than the int parser
			// used for count.
			float paraseFloatOrDefault = CommonUtils.parseFloatOrDefault(row.getString(STAR));
			c.setStar(paraseFloatOrDefault);
			c.setDateLine(CommonUtils.formatRelativeDate(row.getString(DATE_LINE)));
			c.setAvatar(row.getString(AVATAR));
			c.setUsername(row.getString(USERNAME));
			c.setUid(row.getString(UID));
			c.setMessage(row.getString(MESSAGE));
			
			// Unlike the activity list, each attachment element here must carry both img and
			// thumb; an absent key leaves attachments unset, and an empty array gives an empty
			// list.
			if (row.has(ATTACHMENT)) {
				attachments = row.getJSONArray(ATTACHMENT);
				imgList = new ArrayList<CommentImage>();
				for (int j = 0; j < attachments.length(); j++) {
					child = attachments.getJSONObject(j);
					image = new CommentImage();
					image.setImg(child.getString(IMG));
					image.setThumb(child.getString(THUMB));
					imgList.add(image);
				}
				c.setAttachments(imgList);
			}
			
			// wyreplay is a single object, not an array; the reply reads cid, attachments,
			// dateline and message but no avatar, username, uid or star.
			if (row.has(WYREPLAY)) {
				JSONObject replay = row.getJSONObject(WYREPLAY);
				ReplyItem item = new ReplyItem();
				item.setCid(replay.getString(CID));
				item.setAttachmentText(replay.getString(ATTACHMENTS));
				item.setDateLine(CommonUtils.formatRelativeDate(replay.getString(DATE_LINE)));
				item.setMessage(replay.getString(MESSAGE));
				
				if (replay.has(ATTACHMENT)) {
					// The attachments and imgList locals are reused, but a fresh ArrayList is
					// built, so the list already given to the comment is not changed.
					attachments = replay.getJSONArray(ATTACHMENT);
					imgList = new ArrayList<CommentImage>();
					for (int j = 0; j < attachments.length(); j++) {
						child = attachments.getJSONObject(j);
						image = new CommentImage();
						image.setImg(child.getString(IMG));
						image.setThumb(child.getString(THUMB));
						imgList.add(image);
					}
					item.setAttachments(imgList);
				}
				c.setReply(item);
			}
			
			comments.add(c);
		}
	}

	public int getCount() {
		return count;
	}

	public String getAbout() {
		return about;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}
}
