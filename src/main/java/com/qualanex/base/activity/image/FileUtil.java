/*
 * Wraps reads, writes and deletes of app-private files by file name; each method logs and swallows
 * any exception.
 */
package com.qualanex.base.activity.image;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;



/**
 * 文件管理
 */
public class FileUtil {

	/**
	 * 写文件并命名
	 */
	public static void writeFile(Context context, String FILE_NAME, String text) {
		try {
			FileOutputStream outputStream;
			// MODE_PRIVATE replaces any existing file of that name instead of appending to it.
			outputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			// Bytes use the platform default charset, which is UTF-8 on Android, matching the
			// decoding in readFile.
			outputStream.write(text.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读文件内容
	 */
	public static String readFile(Context context, String FILE_NAME) {
		// Stays null when the file is missing or unreadable, so callers must check for null.
		String res = null;
		try {
			FileInputStream fin = context.openFileInput(FILE_NAME);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = new String(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 删除文件
	 */
	public static void deleteFile(String FILE_NAME, Context context) {
		try {
			// The boolean result of deleteFile is ignored, so a missing file is not reported.
			context.deleteFile(FILE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean fileExists(File file) {
		return file.exists();
	}
}
