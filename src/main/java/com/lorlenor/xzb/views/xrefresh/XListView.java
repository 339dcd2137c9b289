/*
 * An ExpandableListView subclass with only the inflation constructor, adding no behaviour beyond
 * being declarable in layout XML.
 */
package com.lorlenor.xzb.views.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The comment list of the video details screen: comments are groups, replies their children.
 */
public class XListView extends ExpandableListView {
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
