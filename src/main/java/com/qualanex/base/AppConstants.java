/*
 * Holds app-wide constants: timeouts, page sizes, state codes, image file naming and storage
 * paths, plus one mutable static counter shared by the whole process.
 */
package com.qualanex.base;

import android.os.Environment;

public class AppConstants {
	public static final boolean DEBUG_MODE = true;// 是否为开发模式
	public static final int TIMEOUT_MS = 30 * 1000;
	public static final String LOADING_TEXT = "Loading";
	public static final String BASE_URL = "http://www.app-site.example/";
	public static final String VERSION_NAME = "1.2";
	public static final String PACKAGE_NAME = "com.qualanex.base";
	public static final String INFO_LOG_TAG = "INFO_LOG";
	public static final int STATE_ONE = 0;
	public static final int STATE_TWO = 1;
	public static final int STATE_THREE = 2;
	public static final String IMAGE_SUFFIX = ".jpg"; 
	public static final int PAGE_SIZE = 10;
	public static final int PAGE_SIZE_LARGE = 11;
	public static final int DELAY_MS = 2000;
	/**
	 * Read from the platform once, when this class is first loaded, so both storage paths keep
	 * that value until the process ends.
	 */
	public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();
	public static final String IMAGE_DIR = EXTERNAL_STORAGE_DIR + "/image/";
	/**
	 * Not final, so any code can change it; it goes back to 0 only when the process restarts.
	 */
	public static int unreadMessageCount = 0;
}
