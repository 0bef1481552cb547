/*
 * Volley success handler for a RequestSender. It parses the body as JSON, builds a response
 * through ResponseFactory from the owner's type and context, and gives it to the owner's callback,
 * passing null when the body is null or not valid JSON.
 */
package com.qualanex.common.data.api.net;

import com.android.volley.Response;
import com.qualanex.common.net.ResponseFactory;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener implements
		Response.Listener<String> {

	final RequestSender owner;

	ResponseListener(RequestSender owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String json) {
		Object result = null;
		if (json != null) {
			try {
				JSONObject object = new JSONObject(
						json);
				result = ResponseFactory
						.createResponse(object,
								this.owner.type,
								this.owner.context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.owner.callback.onResult(result);
	}
}
