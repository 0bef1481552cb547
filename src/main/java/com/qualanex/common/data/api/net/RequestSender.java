package com.qualanex.common.data.api.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qualanex.base.AppConstants;

/**
 * Volley-based GET. All instances share one RequestQueue, created on first use.
 */
public class RequestSender {
	private Response.Listener<String> responseListener = new ResponseListener(
			this);
	private Response.ErrorListener errorListener = new ErrorListener(
			this);
	private String url;
	/**
	 * context, type and callback are package-private so ResponseListener and ErrorListener can
	 * read them.
	 */
	Context context;
	int type = 0;
	private RequestQueue queue;
	private static RequestQueue sharedQueue;
	RequestCallback callback;

	public RequestSender(String url, int type,
			RequestCallback callback,
			Context context) {
		this.callback = callback;
		this.url = url;
		this.type = type;
		this.context = context;
		this.queue = getSharedQueue(this.context);
	}

	private static synchronized RequestQueue getSharedQueue(Context context) {
		if (sharedQueue == null) {
			sharedQueue = Volley
					.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	public void send() {
		// A StringRequest built without a method uses GET.
		StringRequest stringRequest = new StringRequest(this.url,
				this.responseListener,
				this.errorListener);
		// TIMEOUT_MS (30 s) timeout, one retry, backoff multiplier 1.0. The retry also waits 30 s, so a
		// dead server is reported after about 60 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				AppConstants.TIMEOUT_MS, 1, 1.0F));
		this.queue.add(stringRequest);
	}

	public interface RequestCallback {
		public void onResult(Object result);

		public void onError();
	}
}
