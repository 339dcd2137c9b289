/*
 * Reads and writes single boolean and string settings in the default SharedPreferences.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 设置项的读写, 存在应用默认的SharedPreferences里(与SPConstants.getDefaultSP()同一个文件)
 */
public class SPUtils {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread, so a read right after it sees the
		// value; each put opens its own editor and writes one key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
