/*
 * Passes any Volley request failure to the owning RequestSender's callback as onError, without the
 * VolleyError details.
 */
package com.qualanex.common.data.api.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {

	final RequestSender owner;

	ErrorListener(RequestSender owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.owner.callback.onError();
	}

}
