// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;

/**
 * A vertical LinearLayout around a refreshable view T. Pulling T past its start (or end), as the
 * mode allows, shows a header (or footer) text and, when released far enough, calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * There is no PULL_FROM_END or MANUAL_REFRESH_ONLY here, unlike the real Mode, so the end
         * edge pulls only under BOTH.
         */
        DISABLED, PULL_FROM_START, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mView;
    private final TextView mHeader, mFooter;
    private final int mTouchSlop, mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing, mScrollingWhileRefreshing, mDecided, mDragging, mFromStart;
    private float mDownY, mPulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * No ptr attributes such as ptrMode are read here; the real library takes the mode and header
     * look from XML.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (48 * getResources().getDisplayMetrics().density);
        // The refreshable view takes the XML attributes (divider, numColumns...), but its own id and
        // stays visible: the container's visibility is what callers change.
        mView = createRefreshableView(context, attrs);
        mView.setVisibility(VISIBLE);
        mHeader = label(context);
        mFooter = label(context);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the refreshable view, with an id of its own so that its state saves. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setVisibility(GONE);
        return label;
    }

    public final T getRefreshableView() {
        return mView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshing = enabled;
    }

    /** Hides the header and footer; the next pull may refresh again. */
    public final void onRefreshComplete() {
        // The labels vanish at once, where the real library animates the header back out of sight.
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        TextView label = fromStart ? mHeader : mFooter;
        label.setText(R.string.ptr_refreshing);
        label.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (fromStart) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return !mScrollingWhileRefreshing;
        }
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return !mScrollingWhileRefreshing;
        }
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && (mMode.start() || mMode.end());
    }

    /**
     * Follows one gesture. Once it has moved past the touch slop it is decided whether it pulls: it
     * does when it goes towards an edge that T is scrolled to and that the mode allows. True while
     * it pulls; on release a pull longer than the threshold refreshes.
     */
    private boolean track(MotionEvent ev) {
        // A pull only shows a text label and never moves the content, unlike the real library,
        // which scrolls the header in with the finger and releases at the header's height rather
        // than a fixed 48dp.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDecided = mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDecided && Math.abs(dy) > mTouchSlop) {
                    mDecided = true;
                    mFromStart = dy > 0;
                    mDragging = mFromStart ? mMode.start() && !mView.canScrollVertically(-1)
                            : mMode.end() && !mView.canScrollVertically(1);
                    if (mDragging) {
                        TextView label = mFromStart ? mHeader : mFooter;
                        label.setText(R.string.ptr_pull);
                        label.setVisibility(VISIBLE);
                    }
                }
                mPulled = mFromStart ? dy : -dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPulled > mThreshold) {
                        refresh(mFromStart);
                    } else {
                        (mFromStart ? mHeader : mFooter).setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return mDragging;
    }
}
