/*
 * Adds no behaviour to GridView: its one constructor, the one that layout inflation calls, hands
 * the context and attributes straight to the superclass.
 */
package com.lorlenor.xzb.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of the recorded videos, grouped by date folder through the adapter given to it.
 */
public class StickyGridHeadersGridView extends GridView {
	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
