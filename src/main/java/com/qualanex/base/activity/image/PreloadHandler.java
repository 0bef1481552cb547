/*
 * Receives the bitmap posted by PreloadThread and hands it to the listener's onLoaded on the
 * thread that created the handler, the same way CallbackHandler does.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class PreloadHandler extends Handler {
	final BitmapCache cache;
	private final BitmapCache.Listener listener;

	PreloadHandler(BitmapCache cache, BitmapCache.Listener listener) {
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onLoaded((Bitmap) msg.obj);
	}
}
