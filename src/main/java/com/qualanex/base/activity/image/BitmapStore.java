/*
 * Holds a process-wide static map from string keys to soft-referenced bitmaps, plus a public
 * current key.
 */
package com.qualanex.base.activity.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapStore {

	public static String currentKey = "";

	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static String getCurrentKey() {
		return currentKey;
	}

	/**
	 * Returns null both for an unknown key and for a bitmap the garbage collector has reclaimed.
	 */
	public static Bitmap getBitmap(String key) {
		return cache.containsKey(key) ? cache.get(key).get() : null;
	}

	public static void putBitmap(String key, Bitmap bm) {
		cache.put(key, new SoftReference<Bitmap>(bm));
	}

	public static void clear() {
		cache.clear();
	}
}
