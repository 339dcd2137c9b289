package com.lorlenor.xzb.utils.download.tools;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlenor.xzb.views.InnerListView;

/**
 * The download screens' name for InnerListView.
 */
public class MyListView extends InnerListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
