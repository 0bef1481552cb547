/*
 * Passes a downloaded bitmap, together with the ImageView given to loadBitmapInto, to the
 * listener's onLoadedInto on the handler's thread. It does not set the image itself, so the
 * listener must.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ViewHandler extends Handler {
	final BitmapCache cache;
	private final BitmapCache.Listener listener;
	private final ImageView imageView;

	ViewHandler(BitmapCache cache, BitmapCache.Listener listener, ImageView imageView) {
		this.cache = cache;
		this.listener = listener;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.onLoadedInto((Bitmap) msg.obj, imageView);
	}
}
