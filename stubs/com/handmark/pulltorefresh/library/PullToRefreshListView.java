// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.lorlenor.xzb.R;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list carries one empty header first, so item positions count from 1 (callers use position-1). */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(R.id.ptr_list);
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
