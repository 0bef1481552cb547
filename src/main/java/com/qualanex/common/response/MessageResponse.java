/*
 * Parses a message list reply into announcements, private messages and a total count. On
 * CODE_SUCCESS the constructor reads the data object, fills announcements from announce, then
 * private messages from list, then total. Both arrays and total are required, so a missing key
 * throws JSONException; on any other code the lists stay null and total stays 0. Each entry's
 * dateline is stored already converted by CommonUtils.formatRelativeDate, so the raw value is not
 * kept.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.PrivateMessage;
import com.qualanex.common.net.model.PublicMessage;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;

	private static final String KEY_ANNOUNCE = "announce";
	private static final String KEY_ID = "id";
	private static final String KEY_AUTHOR = "author";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_MSG_TO_UID = "msgtouid";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_IS_NEW = "isnew";

	private static final String KEY_LIST = "list";
	private static final String KEY_PMID = "pmid";
	private static final String KEY_MSG_TO_UNAME = "msgtouname";
	private static final String KEY_PMNUM = "pmnum";
	private static final String KEY_REAL_AVATAR = "realavatar";

	private static final String KEY_TOTAL = "total";

	private ArrayList<PublicMessage> announcements;
	private ArrayList<PrivateMessage> privateMessages;
	/**
	 * Taken from the payload's total key, not counted from the lists, so it need not equal their
	 * sizes.
	 */
	private int total;

	public MessageResponse(JSONObject source, Context context) throws JSONException {
		super(source, context);

		if (this.code == CODE_SUCCESS) {
			// data
			JSONObject json = source.getJSONObject("data");
			// announcements
			parseAnnouncements(json);
			// private messages
			parsePrivateMessages(json);

			// total
			String s = json.getString(KEY_TOTAL);
			// Read after both lists, so a missing total key fails only once the lists are built;
			// the exception still leaves the constructor.
			total = CommonUtils.parseIntOrDefault(s);
		}
	}

	/**
	 * Every listed key must be present in each entry or JSONException escapes; an empty list array
	 * yields an empty list, never null.
	 */
	private void parsePrivateMessages(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray(KEY_LIST);
		privateMessages = new ArrayList<PrivateMessage>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			PrivateMessage msg = new PrivateMessage();
			// pmid
			String pmid = item.getString(KEY_PMID);
			msg.setPmid(pmid);
			// pmnum
			String pmnum = item.getString(KEY_PMNUM);
			// pmnum is kept as a string, unlike isnew, which is converted to an int.
			msg.setPmNum(pmnum);
			// dateline
			String dateline = item.getString(KEY_DATELINE);
			dateline = CommonUtils.formatRelativeDate(dateline);
			msg.setDateline(dateline);
			// msg_to_uid
			String msgtouid = item.getString(KEY_MSG_TO_UID);
			msg.setMsgToUid(msgtouid);
			// message
			String message = item.getString(KEY_MESSAGE);
			msg.setMessage(message);
			// is new
			String isnew = item.getString(KEY_IS_NEW);
			msg.setIsNew(CommonUtils.parseIntOrDefault(isnew));
			// msg_to_uname
			String msgtouname = item.getString(KEY_MSG_TO_UNAME);
			msg.setMsgToUname(msgtouname);
			// real avatar
			String realAvatar = item.getString(KEY_REAL_AVATAR);
			msg.setRealAvatar(realAvatar);
			privateMessages.add(msg);
		}
	}

	/**
	 * Announcement entries share dateline, message, isnew and realavatar with private messages but
	 * carry id, author and title instead of the pm and recipient fields.
	 */
	private void parseAnnouncements(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray(KEY_ANNOUNCE);
		announcements = new ArrayList<PublicMessage>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			PublicMessage msg = new PublicMessage();
			// id
			String id = item.getString(KEY_ID);
			msg.setId(id);
			// author
			String author = item.getString(KEY_AUTHOR);
			msg.setAuthor(author);
			// dateline
			String dateline = item.getString(KEY_DATELINE);
			dateline = CommonUtils.formatRelativeDate(dateline);
			msg.setDateline(dateline);
			// title
			String title = item.getString(KEY_TITLE);
			msg.setTitle(title);
			// message
			String message = item.getString(KEY_MESSAGE);
			msg.setMessage(message);
			// is new
			String isnew = item.getString(KEY_IS_NEW);
			// isnew is converted to an int with CommonUtils.parseIntOrDefault before it is stored.
			msg.setIsNew(CommonUtils.parseIntOrDefault(isnew));
			// real avatar
			String realAvatar = item.getString(KEY_REAL_AVATAR);
			msg.setRealAvatar(realAvatar);
			announcements.add(msg);
		}
	}

	public ArrayList<PublicMessage> getAnnouncements() {
		return announcements;
	}

	public void setAnnouncements(ArrayList<PublicMessage> announcements) {
		this.announcements = announcements;
	}

	public ArrayList<PrivateMessage> getPrivateMessages() {
		return privateMessages;
	}

	public void setPrivateMessages(ArrayList<PrivateMessage> privateMessages) {
		this.privateMessages = privateMessages;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
