/*
 * Static helpers that show a plain system toast for a literal message or a string resource id.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.widget.Toast;

public class ToastCustom {
	public static void ShowToastString(Context context, String msg) {
		Toast.makeText(context, msg, 2).show();
	}

	public static void ShowToastString(Context context, int msg) {
		Toast.makeText(context, msg, 2).show();
	}
}
