/*
 * A ListView subclass with only the inflation constructor: it can be declared in layout XML but
 * adds no behaviour of its own.
 */
package com.lorlenor.xzb.utils.download.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The download screens' list, a plain ListView: they size it with Utils.setListViewHeightBasedOnChildren,
 * so it binds only the rows on screen, which the running downloads' callbacks update.
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
