/*
 * Reads the system setting that records whether USB debugging is on and turns it into a boolean
 * for any caller holding a ContentResolver.
 */
package com.qualanex.common.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

/**
 * 判断是否开启了USB调试
 */
public class AdbChecker {
	@SuppressLint("NewApi")
	public static boolean isAdbEnabled(ContentResolver cr) {
		try {
			// API 17 and later read the Global settings table, and older releases read the Secure
			// table with the same key.
			int value = Build.VERSION.SDK_INT >= 17 ? Settings.Global
					.getInt(cr, Settings.Global.ADB_ENABLED) : Settings.Secure.getInt(cr,
					Settings.Global.ADB_ENABLED);
			switch (value) {
			case 0:
				return false;
			case 1:
				return true;
			}
		} catch (Settings.SettingNotFoundException e) {
			// 找不到该设置时视为已开启
			return true;
		}
		// Reached only when the setting holds a value other than 0 or 1.
		return false;
	}
}
