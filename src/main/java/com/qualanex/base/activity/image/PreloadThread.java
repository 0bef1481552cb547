/*
 * Downloads one bitmap on a worker thread for BitmapCache.preload, stores it in the cache's map
 * under the URL and posts it to a PreloadHandler.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qualanex.common.data.HttpHelper;

import java.lang.ref.SoftReference;

class PreloadThread extends Thread {

	private final String key;
	final BitmapCache cache;
	private final Handler handler;

	PreloadThread(BitmapCache cache, String key, Handler handler) {
		this.cache = cache;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Runs even when the URL is already cached, so preloading always replaces the entry with a
		// fresh download.
		Bitmap bitmap = HttpHelper.downloadBitmap(key);
		cache.cache.put(key, new SoftReference<Bitmap>(bitmap));
		Message msg = handler.obtainMessage(0, bitmap);
		handler.sendMessage(msg);
	}
}
