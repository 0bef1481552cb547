/*
 * Downloads one bitmap on a worker thread for BitmapCache.loadBitmapInto, stores it in the cache's
 * map under the URL and posts it to the ViewHandler that carries the target ImageView.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qualanex.common.data.HttpHelper;

import java.lang.ref.SoftReference;

class ViewFetchThread extends Thread {

	private final String key;
	final BitmapCache cache;
	private final Handler handler;

	ViewFetchThread(BitmapCache cache, String key, Handler handler) {
		this.cache = cache;
		this.key = key;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = HttpHelper.downloadBitmap(key);
		// The cache entry is written before the message, so the listener sees a filled cache.
		cache.cache.put(key, new SoftReference<Bitmap>(bitmap));
		Message msg = handler.obtainMessage(0, bitmap);
		handler.sendMessage(msg);
	}
}
