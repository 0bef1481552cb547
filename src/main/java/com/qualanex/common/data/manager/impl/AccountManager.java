/*
 * Keeps account data as string entries in one shared-preferences store, reached through a single
 * instance from getInstance. Each setter writes one fixed key through SharedPrefs.putString and
 * returns whether the commit succeeded. Each getter reads the same key back through
 * SharedPrefs.getString. Passing null to a setter deletes the key, so the matching getter then
 * returns null.
 */
package com.qualanex.common.data.manager.impl;

import android.content.Context;
import com.qualanex.common.data.prefs.SharedPrefs;
import com.qualanex.common.data.manager.interfaces.AccountStore;

public class AccountManager implements AccountStore {
	/**
	 * These strings are the keys as written to the store, so renaming one leaves values saved
	 * under the old name unreadable by the getters.
	 */
	private static final String KEY_TOKEN = "strKey";
	private static final String KEY_UID = "strUid";
	
	private static final String KEY_SINA_TOKEN = "sinaToken";
	private static final String KEY_TENCENT_TOKEN = "tencentToken";
	private static final String KEY_RENREN_TOKEN = "renrenToken";
	private static final String KEY_SINA_NAME = "sinaName";
	private static final String KEY_TENCENT_NAME = "tencentName";
	private static final String KEY_RENREN_NAME = "renrenName";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_USER_HEAD = "userHead";
	
	private static final String KEY_DEVICE_TOKEN = "deviceToken";

	/**
	 * Created lazily on the first getInstance call and then shared by every caller.
	 */
	private static AccountStore instance = null;

	/**
	 * Kept from the first getInstance call, and every method checks it before touching storage.
	 */
	private Context context = null;

	private AccountManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is used, so a later call with another context gets the
	 * existing instance unchanged; if that first context was null, every setter returns false and
	 * every getter returns null.
	 */
	public static AccountStore getInstance(Context context) {
		if (null == instance) {
			instance = new AccountManager(context);
		}

		return instance;
	}

	@Override
	public boolean setToken(String token) {
		if (null == context) {
			return false;
		}

		// SharedPrefs.putString removes the key when token is null, otherwise stores it, and
		// returns the result of a synchronous commit.
		return SharedPrefs.putString(context, KEY_TOKEN, token);
	}

	@Override
	public String getToken() {
		if (null == context) {
			return null;
		}

		// Returns null both when nothing was saved and when null was last written, since that
		// write removed the key.
		return SharedPrefs.getString(context, KEY_TOKEN);
	}

	@Override
	public boolean setUid(String uid) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_UID, uid);
	}

	@Override
	public String getUid() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_UID);
	}

	@Override
	public boolean setSinaToken(String sinaToken) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_SINA_TOKEN, sinaToken);
	}

	@Override
	public String getSinaToken() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_SINA_TOKEN);
	}

	@Override
	public boolean setTencentToken(String tencentToken) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_TENCENT_TOKEN, tencentToken);
	}

	@Override
	public String getTencentToken() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_TENCENT_TOKEN);
	}

	@Override
	public boolean setRenrenToken(String renrenToken) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_RENREN_TOKEN, renrenToken);
	}

	@Override
	public String getRenrenToken() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_RENREN_TOKEN);
	}

	@Override
	public boolean saveSinaName(String sinaName) {
		if (null == context) {
			return false;
		}

		// Uses the same write path as the token setters, under a key separate from the matching
		// token.
		return SharedPrefs.putString(context, KEY_SINA_NAME, sinaName);
	}

	@Override
	public boolean saveTencentName(String tencentName) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_TENCENT_NAME, tencentName);
	}

	@Override
	public boolean saveRenrenName(String renrenName) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_RENREN_NAME, renrenName);
	}

	@Override
	public boolean setUserName(String userName) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_USER_NAME, userName);
	}

	@Override
	public String getUserName() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_USER_NAME);
	}

	@Override
	public boolean setUserHead(String userHead) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_USER_HEAD, userHead);
	}

	@Override
	public String getUserHead() {
		if (null == context) {
			return null;
		}

		return SharedPrefs.getString(context, KEY_USER_HEAD);
	}
	
	@Override
	public boolean setDeviceToken(String deviceToken) {
		if (null == context) {
			return false;
		}

		return SharedPrefs.putString(context, KEY_DEVICE_TOKEN, deviceToken);
	}

	@Override
	public String getDeviceToken() {
		if (null == context) {
			return null;
		}

		// Stored under its own key, so writing null to the token or uid leaves this value in
		// place.
		return SharedPrefs.getString(context, KEY_DEVICE_TOKEN);
	}
}
