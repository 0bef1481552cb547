/*
 * Receives the bitmap a FetchThread posts and calls the listener's onLoaded with it, on the thread
 * where BitmapCache.loadBitmap created this handler.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	final BitmapCache cache;
	private final BitmapCache.Listener listener;

	CallbackHandler(BitmapCache cache, BitmapCache.Listener listener) {
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onLoaded((Bitmap) msg.obj);
	}
}
