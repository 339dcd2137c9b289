/*
 * Gives the display metrics of the context's resources, which the size helpers use.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 界面尺寸
 */
public class UiHelper {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
