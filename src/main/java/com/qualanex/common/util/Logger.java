/*
 * Logging facade in which every method has an empty body, so calls such as the parse-failure
 * logging in CommonUtils produce no output.
 */
package com.qualanex.common.util;

/**
 * 日志输出（已关闭，所有方法均不输出）
 */
public class Logger {
	
	public static final String LOG_TAG = "INFO_LOG";
	
	// info
	public static void info(String TAG, String text) {
	}

	public static void info(String text) {
	}

	// debug
	public static void debug(String Tag, String text) {
	}

	public static void debug(String text) {
	}

	// warn
	public static void warn(String Tag, String text) {
	}

	public static void warn(String text) {
	}

	// error
	public static void error(String Tag, String text) {
	}

	public static void error(String text) {
	}


}
