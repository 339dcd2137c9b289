/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and keeps the highlighted
 * tab in step with the ViewPager. setViewPager must be called first, because it stores the pager
 * that notifyDataSetChanged reads, registers this view as the page listener and builds the tabs.
 * select then styles the chosen tab and scrolls it toward the centre.
 */
package android.support.v4.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the tab of the shown page is highlighted.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		// fillViewport together with weight 1 on each tab spreads the tabs over the full width
		// when they fit; otherwise the row scrolls.
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// setOnPageChangeListener holds a single listener, so any listener set on the pager
		// earlier is replaced by this one.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's titles. */
	public void notifyDataSetChanged() {
		// Old tabs are removed first so repeated calls never duplicate them. index is copied into
		// a final so each click listener opens its own page.
		tabs.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
		select(viewPager.getCurrentItem());
	}

	/** Rebuilds the tabs and shows the page of the given tab. */
	public void notifyDataSetChanged(int index) {
		notifyDataSetChanged();
		viewPager.setCurrentItem(index);
		select(index);
	}

	private void select(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Color.parseColor("#31baad") : Color.parseColor("#333333"));
			tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
		}
		// Scrolling is skipped when index has no tab, for example with an empty adapter.
		if (index < tabs.getChildCount()) {
			View tab = tabs.getChildAt(index);
			// Centres the tab: with tab left 300, tab width 100 and view width 400, the scroll
			// target is 300 - (400 - 100) / 2 = 150.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
