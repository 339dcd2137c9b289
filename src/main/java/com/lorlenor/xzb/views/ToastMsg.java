/*
 * Shortcut that calls ToastQuestion.showToastMsg with the third argument fixed to true.
 */
package com.lorlenor.xzb.views;

import android.content.Context;

/**
 * The one-line toast of the screens: the custom centred toast of ToastQuestion.
 */
public class ToastMsg extends ToastQuestion {
	public static void showToastMsg(Context ctx, String msg) {
		ToastQuestion.showToastMsg(ctx, msg, true);
	}
}
