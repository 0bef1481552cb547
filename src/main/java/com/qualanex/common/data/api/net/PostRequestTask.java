/*
 * Runs a POST on a worker thread and gives the parsed reply to a ResultCallback on the UI thread.
 * The constructor used sets the mode: the five-argument one clears hasFiles so params go through
 * httpPost, and the six-argument one sets it so params and files go through uploadMultipart.
 * Values passed to execute are not read.
 */
package com.qualanex.common.data.api.net;

import android.content.Context;
import android.os.AsyncTask;

import com.qualanex.common.data.HttpHelper;
import com.qualanex.common.net.ResponseFactory;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form fields as a POST, or as multipart when built with a file map. The reply is parsed
 * like JsonLoadTask's, but there is no network-error check.
 */
public class PostRequestTask extends
		AsyncTask<String, Object, String> {
	private String url;
	private Map<String, String> params;
	private ResultCallback callback;
	private int type = 0;
	private Map<String, File> files;
	private Context context;
	/**
	 * Written only by the constructors and read by sendRequest to choose which HttpHelper call to
	 * make.
	 */
	private boolean hasFiles;

	@Override
	protected String doInBackground(
			String... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public PostRequestTask(String url,
			Map<String, String> params,
			ResultCallback callback, int type,
			Context context) {
		this.params = params;
		this.callback = callback;
		this.url = url;
		this.type = type;
		this.context = context;
		this.hasFiles = false;
	}

	public PostRequestTask(String url,
			Map<String, String> params,
			ResultCallback callback, int type,
			Map<String, File> files,
			Context context) {
		this.params = params;
		this.callback = callback;
		this.url = url;
		this.type = type;
		// Only this constructor sets files. The other one leaves it null, and sendRequest does not
		// read it there because hasFiles is false.
		this.files = files;
		this.context = context;
		this.hasFiles = true;
	}

	protected String sendRequest(String... params) {
		if (hasFiles) {
			return HttpHelper.uploadMultipart(
					this.url, this.params,
					this.files);
		} else {
			return HttpHelper.httpPost(
					this.url, this.params);
		}
	}

	protected void deliverResult(String json) {
		super.onPostExecute(json);
		// A null body and a JSONException both reach onResult as null.
		Object result = null;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(
						json);
				result = ResponseFactory
						.createResponse(object,
								this.type,
								this.context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		callback.onResult(result);
	}

	public interface ResultCallback {
		public void onResult(Object result);
	}
}
