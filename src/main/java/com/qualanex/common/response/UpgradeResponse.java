/*
 * Reads an upgrade check reply's data object when the inherited code equals CODE_SUCCESS. The
 * fields version, description, dateline and download are required. update and start are optional
 * and are guarded by has(). The nested start object is copied into a Summary. On any other code,
 * every field keeps its default.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.Summary;
import com.qualanex.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private static final String KEY_VERSION = "version";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_DATELINE = "dateline";
	private static final String KEY_DOWNLOAD = "download";

	private static final String KEY_START = "start";
	private static final String KEY_IMG = "img";
	private static final String KEY_TYPE = "type";
	private static final String KEY_VALUE = "value";

	private static final String KEY_UPDATE = "update";

	private String version;
	private String description;
	private String dateline;
	private String download;
	/**
	 * Stays 0 when the reply has no update key.
	 */
	private int update;
	private Summary start;

	public UpgradeResponse(JSONObject json, Context context) throws JSONException {
		super(json, context);
		if (code == CODE_SUCCESS) {
			JSONObject obj = json.getJSONObject("data");
			version = obj.getString(KEY_VERSION);
			description = obj.getString(KEY_DESCRIPTION);
			dateline = obj.getString(KEY_DATELINE);
			// The raw dateline is read first and then replaced by its formatRelativeDate form, so
			// getDateline returns display text.
			dateline = CommonUtils.formatRelativeDate(dateline);
			download = obj.getString(KEY_DOWNLOAD);
			if (obj.has(KEY_UPDATE)) {
				update = CommonUtils.parseIntOrDefault(obj.getString(KEY_UPDATE));
			}
			// When start is absent, the start field stays null, so callers must check for null
			// before using it.
			if (obj.has(KEY_START)) {
				start = new Summary();
				JSONObject subObj = obj.getJSONObject(KEY_START);
				// The start keys are mapped onto Summary fields: img becomes the name, type
				// becomes the description and value becomes the status.
				String name = subObj.getString(KEY_IMG);
				start.setName(name);
				// This local description shadows the field, and the field keeps the top-level
				// description assigned above.
				String description = subObj.getString(KEY_TYPE);
				start.setDescription(description);
				String status = subObj.getString(KEY_VALUE);
				start.setStatus(status);
			}
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public Summary getStart() {
		return start;
	}

	public void setStart(Summary start) {
		this.start = start;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

}
