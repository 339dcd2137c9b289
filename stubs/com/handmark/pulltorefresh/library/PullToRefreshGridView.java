// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lorlenor.xzb.R;

/**
 * This stub builds a plain GridView, whereas the library builds its own GridView subclass.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(R.id.ptr_grid);
        return grid;
    }
}
