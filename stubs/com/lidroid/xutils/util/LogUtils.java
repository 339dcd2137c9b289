// Stand-in for xUtils 2 (com.lidroid.xutils): LogUtils, logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private LogUtils() {
	}

	public static void e(String msg, Throwable tr) {
		// Fixed tag, unlike xUtils' caller tag.
		Log.e("xUtils", String.valueOf(msg), tr);
	}
}
