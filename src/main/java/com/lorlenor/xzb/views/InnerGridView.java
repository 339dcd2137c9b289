/*
 * A GridView that is always measured with room for every row, so a scrolling parent sees its full
 * height.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView placed inside a list row or a scrolling parent: it measures all its rows.
 */
public class InnerGridView extends GridView {
	public InnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size that fits a MeasureSpec with AT_MOST makes the grid report its whole
		// content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
