/*
 * Watches raw touches before the pager handles them: ACTION_DOWN records the x position and
 * whether the last page is showing, and ACTION_UP calls the listener when the finger then moved
 * left by more than the touch slop.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorlenor.xzb.views.ScrollViewPager;

/**
 * ScrollViewPager that tells its OnRightEndScrollListener when the user drags left past the last page.
 */
public class CustomViewPager extends ScrollViewPager {
	public interface OnRightEndScrollListener {
		void onRightEndScrollListener();
	}

	private OnRightEndScrollListener rightEndScrollListener;
	private float downX;
	private boolean atLastPage;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRightEndScrollListener(OnRightEndScrollListener listener) {
		rightEndScrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			atLastPage = getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
			break;
		case MotionEvent.ACTION_UP:
			// Down at x 500 and up at 400 with a slop of 16 gives 100 > 16, so the listener fires.
			// A null adapter never counts as the last page.
			if (atLastPage && rightEndScrollListener != null
					&& downX - ev.getX() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				rightEndScrollListener.onRightEndScrollListener();
			}
			break;
		}
		// Every event still reaches the pager, so normal paging is unaffected by the check above.
		return super.dispatchTouchEvent(ev);
	}
}
