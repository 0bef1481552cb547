package com.qualanex.common.data.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Static helpers over the single private prefs file "APP_INFO". The first call with a non-null
 * context caches the handle, and later calls use it regardless of the context they pass.
 */
public class SharedPrefs {
	private final static String PREFS_NAME = "APP_INFO";
	private static SharedPreferences prefs = null;
	
	/**
	 * 保存字符类数据
	 * @param key 键值
	 * @param value 要保存的数据
	 * @return true 成功 false 失败
	 */
	public static boolean putString(Context context,String key,String value){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			// A null value deletes the key rather than storing it, so getString then returns null,
			// the same as a key never set.
			if(null==value){
				editor.remove(key);
			}else{
				editor.putString(key,value);
			}
			// commit() writes synchronously and reports whether the write succeeded. Null context
			// or key also yields false.
			result=editor.commit();
		}
		return result;
	}
	
	/**
	 * 保存布尔类型数据
	 * @param context
	 * @param key 键值
	 * @param value 要保存的数据
	 * @return true 成功 false 失败
	 */
	public static boolean putBoolean(Context context,String key,boolean value){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			editor.putBoolean(key, value);
			result=editor.commit();
		}
		return result;
	}
	
	/**
	 * 保存浮点型数据
	 * @param context 
	 * @param key 键值
	 * @param value 要保存的数据
	 * @return true 成功 false 失败
	 */
	public static boolean putFloat(Context context,String key,float value){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			editor.putFloat(key, value);
			result=editor.commit();
		}
		return result;
	}
	
	/**
	 * 保存int类型数据
	 * @param context 
	 * @param key 键值
	 * @param value 要保存的数据
	 * @return true 成功 false 失败
	 */
	public static boolean putInt(Context context,String key,int value){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			editor.putInt(key, value);
			result=editor.commit();
		}
		return result;
	}
	public static boolean putLong(Context context,String key,long value){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			editor.putLong(key, value);
			result=editor.commit();
		}
		return result;
	}
	
	/**
	 * 获取bool类型的数据
	 * @param context 
	 * @param key 键值名称
	 * @return true /false 
	 */
	public static boolean getBoolean(Context context,String key){
		boolean result = false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			// A missing key reads as false, so it cannot be told apart from a stored false.
			result=prefs.getBoolean(key, false);
		}
		return result;
	}
	
	
	/**
	 * 获取字符串数据
	 * @param context 
	 * @param key 键值名称
	 * @return 数据 null 失败
	 */
	public static String getString(Context context,String key){
		String result = null;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			result=prefs.getString(key, null);
		}
		return result;
	}
	
	/**
	 * 获取浮点型数据
	 * @param context 
	 * @param key 键值名称
	 * @return 数据 -1.0f 失败
	 */
	public static float getFloat(Context context,String key){
		// -1.0f is returned both for null arguments and for a missing key, so a stored -1.0f looks
		// like no value.
		float result = -1.0f;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			result=prefs.getFloat(key, -1.0f);
		}
		return result;
	}
	
	/**
	 * 获取整型数据
	 * @param context 
	 * @param key 键值名称
	 * @return 数据 -1 失败
	 */
	public static int getInt(Context context,String key){
		int result = -1;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			// -1 means both missing and invalid input, so a stored -1 is indistinguishable from
			// absence.
			result=prefs.getInt(key, -1);
		}
		return result;
	}
	public static long getLong(Context context,String key){
		long result = -1;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			result=prefs.getLong(key, -1);
		}
		return result;
	}
	
	/**
	 * 移除内容 
	 * @param context 
	 * @param key 键值名称
	 * @return true 成功 false 失败
	 */
	public static boolean remove(Context context,String key){
		boolean result=false;
		if(null!=context&&null!=key){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			Editor editor=prefs.edit();
			editor.remove(key);
			result=editor.commit();
		}
		return result;
	}
	
	/**
	 * 清空所有数据
	 * @param context 
	 * @return true 成功 false 失败
	 */
	public static boolean clear(Context context){
		boolean result=false;
		if(null!=context){
			if(null==prefs){
				prefs=context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			}
			// Wipes every key in APP_INFO, including the account fields AccountManager keeps
			// there.
			result=prefs.edit().clear().commit();
		}
		return result;
	}
}
