/*
 * Runs an HTTP GET on a worker thread, then on the UI thread turns the reply into a response
 * object through ResponseFactory, using the type given at construction, and passes it to a
 * JsonCallback. The URL comes from the constructor, and the arguments given to execute are not
 * read.
 */
package com.qualanex.common.data.api.net;

import android.content.Context;
import android.os.AsyncTask;

import com.qualanex.common.data.HttpHelper;
import com.qualanex.common.net.ResponseFactory;
import com.qualanex.common.net.StatusFlags;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoadTask extends
		AsyncTask<String, Object, String> {

	private String url;
	private Context context;
	private int type = 0;

	@Override
	protected String doInBackground(
			String... params) {
		return fetchJson(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public JsonLoadTask(String url, int type,
			JsonCallback callback, Context context) {
		this.callback = callback;
		this.url = url;
		this.type = type;
		this.context = context;
	}

	protected String fetchJson(String... params) {
		return HttpHelper
				.httpGet(this.url);
	}

	protected void deliverResult(String json) {
		super.onPostExecute(json);
		// After a failed request the body is never parsed, and only onNetworkError fires.
		if (StatusFlags.requestState == StatusFlags.REQUEST_FAILED) {
			callback.onNetworkError();
		} else {
			Object result = null;
			// A null body and a JSONException both reach onResult as null, so callbacks must
			// accept a null result.
			if (json != null) {
				try {
					JSONObject object = new JSONObject(
							json);
					result = ResponseFactory
							.createResponse(
									object, type,
									context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			callback.onResult(result);
		}
	}

	/**
	 * onResult receives the parsed object or null, and onNetworkError is called in its place when
	 * the request state is REQUEST_FAILED.
	 */
	public interface JsonCallback {
		public void onResult(Object result);

		public void onNetworkError();
	}

	private JsonCallback callback;
}
