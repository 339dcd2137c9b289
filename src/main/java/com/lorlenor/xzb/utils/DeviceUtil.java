/*
 * Reads a device identifier and a readable model and OS description from the system.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

	/** 设备标识: ANDROID_ID, 取不到时随机生成一个 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback UUID is new on every call, so on a device without ANDROID_ID the id changes
		// between calls.
		return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}

	/** 手机型号和系统版本, 同时写进日志 */
	public static String getpPhoneInfo(Context context) {
		String info = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK "
				+ Build.VERSION.SDK_INT + ")";
		Log.i("DeviceUtil", info);
		return info;
	}
}
