/*
 * A ListView that is always measured with room for all its rows, so a scrolling parent sees its
 * full height.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a scrolling parent: it measures all its rows, so the parent scrolls.
 */
public class InnerListView extends ListView {
	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST the list
		// sizes to its content.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
