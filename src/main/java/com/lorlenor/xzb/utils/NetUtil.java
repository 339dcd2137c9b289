/*
 * Reports whether ConnectivityManager has an active network that is connected; having no active
 * network counts as offline.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/** 有已连接的网络时返回true */
	public static boolean hasAvailableNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
