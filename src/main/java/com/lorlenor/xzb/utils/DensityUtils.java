/*
 * Converts dp to pixels with the current display density; for example, 10 dp at density 1.5 gives
 * 15 px.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 单位换算
 */
public class DensityUtils {

	/** dp转px, 小数部分舍去 */
	public static int dp2px(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, UiHelper.getDisplayMetrics(context));
	}
}
