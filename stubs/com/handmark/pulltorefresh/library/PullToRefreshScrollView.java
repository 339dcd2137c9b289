// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lorlenor.xzb.R;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scroll = new ScrollView(context, attrs);
        scroll.setId(R.id.ptr_scroll);
        return scroll;
    }

    /** The child written inside this view in a layout goes into the ScrollView. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        getRefreshableView().addView(child, index, params);
    }
}
