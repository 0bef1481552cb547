/*
 * Keeps downloaded bitmaps by URL in a soft-reference map and fetches misses on background
 * threads. A load call returns a live cached bitmap at once. Otherwise it starts a FetchThread or
 * ViewFetchThread and returns null; that thread stores the result in the map and posts it to a
 * handler, which calls the Listener on the thread that made the call. Preloading always downloads
 * and refills the map.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {

	/**
	 * Written directly by the fetch threads; a SoftReference lets the garbage collector reclaim a
	 * bitmap, after which the entry stays but yields null.
	 */
	HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Implementers get onLoaded from loadBitmap and preload, and onLoadedInto from loadBitmapInto,
	 * and must implement both.
	 */
	public static interface Listener {

		public void onLoaded(Bitmap bm);

		public void onLoadedInto(Bitmap bm, ImageView imgView);
	}

	public Bitmap loadBitmap(String url, Listener listener) {
		if (cache.containsKey(url)) {
			SoftReference<Bitmap> ref = cache.get(url);
			Bitmap bitmap = ref.get();
			/**
			 * 软引用机制清除后立刻重新下载.
			 */
			if (bitmap != null) {
				return bitmap;
			}
		}
		// The handler is created here, so this must run on a thread with a Looper, normally the
		// main thread.
		CallbackHandler callbackHandler = new CallbackHandler(this, listener);
		FetchThread fetchThread = new FetchThread(this, url, callbackHandler);
		fetchThread.start();
		return null;
	}

	public void preload(final String url, Listener listener) {
		PreloadHandler callbackHandler = new PreloadHandler(this, listener);
		PreloadThread fetchThread = new PreloadThread(this, url, callbackHandler);
		fetchThread.start();
	}

	/**
	 * Works like loadBitmap, but the ImageView travels with the request so the callback knows
	 * which view the bitmap is for.
	 */
	public Bitmap loadBitmapInto(final String url, final ImageView imgView, Listener listener) {
		if (cache.containsKey(url)) {
			SoftReference<Bitmap> ref = cache.get(url);
			Bitmap bitmap = ref.get();
			/**
			 * 软引用机制清除后立刻重新下载.
			 */
			if (bitmap != null) {
				return bitmap;
			}
		}
		ViewHandler viewHandler = new ViewHandler(this, listener, imgView);
		ViewFetchThread fetchThread = new ViewFetchThread(this, url, viewHandler);
		fetchThread.start();
		return null;
	}
}
