/*
 * A listener supplies one header view when it is set. After the rows are drawn, each dispatchDraw
 * asks the listener to fill that header for the group of the first visible row. The header is then
 * measured to the list width, laid out at the top and drawn over the rows. The list also measures
 * itself to its full content height.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws, over its top, a header naming the group of the first visible row.
 * It lives inside a scrolling parent, so it measures all its rows.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener headerUpdateListener;
	private View header;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		headerUpdateListener = listener;
		// The header is fetched only here, so a new header view needs the listener to be set
		// again.
		header = listener == null ? null : listener.getPinnedHeader();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With no listener the header is null too, so this also protects the listener call below.
		if (header == null || getCount() == 0) {
			return;
		}
		// The flat position is turned into a packed position and then into its group; a child row
		// gives its parent group.
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		headerUpdateListener.updatePinnedHeader(header, group);
		// The width is exact and the height unspecified, so the header takes as much height as its
		// content needs.
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		header.draw(canvas);
	}
}
