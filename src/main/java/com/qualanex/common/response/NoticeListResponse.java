/*
 * Parses a notice list reply. On success it reads data.list into NoteItem objects and data.total
 * into total. parseNotices walks the list in order, copying for each entry its id, its dateline in
 * relative form, the nested note (content plus optional tid, pid and page), author, new flag and
 * from_idtype. An empty author is replaced by the system_notice string, which the constructor
 * fetches once and passes in.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.base.R;
import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.NotePostInfo;
import com.qualanex.common.net.model.NoteItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_LIST = "list";

	private static final String KEY_TOTAL = "total";

	private static final String KEY_ID = "id";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_NEW = "new";
	private static final String KEY_NOTE = "note";
	private static final String KEY_AUTHOR = "author";
	private static final String KEY_FROM_IDTYPE = "from_idtype";

	private static final String KEY_CONTENT = "content";
	private static final String KEY_PAGE = "page";
	private static final String KEY_TID = "tid";
	private static final String KEY_PID = "pid";

	private ArrayList<NoteItem> notices;
	private int total;

	public NoticeListResponse(
			JSONObject json, Context context)
			throws JSONException {
		super(json, context);
		// With any other code, notices stays null and total stays 0.
		if (this.code == CODE_SUCCESS) {
			String systemAuthor = context
					.getString(R.string.system_notice);
			JSONObject data = json
					.getJSONObject("data");
			// The list is parsed before total. A missing list or note object, or any required key,
			// throws JSONException out of the constructor.
			parseNotices(data, systemAuthor);
			int total = CommonUtils
					.parseIntOrDefault(data
							.getString(KEY_TOTAL));
			this.total = total;
		}

	}

	private void parseNotices(JSONObject json,
			String systemAuthor)
			throws JSONException {
		JSONArray notices = json
				.getJSONArray(KEY_LIST);
		// A fresh list is made on each parse, so an empty JSON array yields an empty list rather
		// than null.
		this.notices = new ArrayList<NoteItem>();
		for (int i = 0; i < notices.length(); i++) {
			JSONObject obj = notices
					.getJSONObject(i);

			NoteItem item = new NoteItem();

			String id = obj.getString(KEY_ID);
			item.setId(id);

			String dateline = obj
					.getString(KEY_DATELINE);
			dateline = CommonUtils
					.formatRelativeDate(dateline);
			item.setDateline(dateline);

			JSONObject noteObj = obj
					.getJSONObject(KEY_NOTE);
			NotePostInfo note = new NotePostInfo();
			note.setContent(noteObj
					.getString(KEY_CONTENT));
			// tid, pid and page are optional, and when one is absent its NotePostInfo setter is
			// simply not called.
			if (noteObj.has(KEY_TID)) {
				note.setTid(noteObj
						.getString(KEY_TID));
			}
			if (noteObj.has(KEY_PID)) {
				note.setPid(noteObj
						.getString(KEY_PID));
			}
			if (noteObj.has(KEY_PAGE)) {
				note.setPage(noteObj
						.getString(KEY_PAGE));
			}
			String author = obj
					.getString(KEY_AUTHOR);
			// When CommonUtils.isEmpty reports the author empty, the system_notice text is stored
			// as the author instead.
			if (CommonUtils.isEmpty(author)) {
				author = systemAuthor;
			}
			item.setAuthor(author);
			item.setNote(note);

			int isnew = CommonUtils
					.parseIntOrDefault(obj
							.getString(KEY_NEW));
			item.setIsNew(isnew);

			String fromidtype = obj
					.getString(KEY_FROM_IDTYPE);
			item.setFromIdType(fromidtype);

			this.notices.add(item);
		}

	}

	public ArrayList<NoteItem> getNotices() {
		return notices;
	}

	public void setNotices(
			ArrayList<NoteItem> notices) {
		this.notices = notices;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
