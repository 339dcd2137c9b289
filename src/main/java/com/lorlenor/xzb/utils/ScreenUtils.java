/*
 * Returns the screen width and height in pixels from the current display metrics.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;

/**
 * 屏幕宽高(像素)
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return UiHelper.getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return UiHelper.getDisplayMetrics(context).heightPixels;
	}
}
