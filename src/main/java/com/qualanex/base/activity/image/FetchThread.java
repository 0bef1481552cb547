/*
 * Downloads one bitmap on a worker thread for BitmapCache.loadBitmap. It stores the bitmap in the
 * cache's map under the URL and sends it to the handler as the message obj, with what set to 0.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qualanex.common.data.HttpHelper;

import java.lang.ref.SoftReference;

class FetchThread extends Thread {

	private final String key;
	final BitmapCache cache;
	private final Handler handler;

	FetchThread(BitmapCache cache, String key, Handler handler) {
		this.cache = cache;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = HttpHelper.downloadBitmap(key);
		// Caching before sending means a listener that calls loadBitmap again gets the cached
		// bitmap instead of a new download.
		cache.cache.put(key, new SoftReference<Bitmap>(bitmap));
		Message msg = handler.obtainMessage(0, bitmap);
		handler.sendMessage(msg);
	}
}
