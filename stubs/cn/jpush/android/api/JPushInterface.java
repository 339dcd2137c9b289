// Stand-in for the JPush client's JPushInterface: a plain local stand-in for the push service. It makes
// no connection and receives no messages; it only keeps whether push is on or stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {
	private static boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only logs, and only in debug mode; the real JPush init starts the push service and registers
	 * the device.
	 */
	public static void init(Context context) {
		if (debugMode) {
			Log.d("JPush", "init (stand-in)");
		}
	}

	public static void onKillProcess(Context context) {
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}
}
