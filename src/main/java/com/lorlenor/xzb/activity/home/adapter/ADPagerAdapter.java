/*
 * Feeds a ViewPager from a list of ImageViews; with two or more images it reports a near-endless
 * page count and maps each page back onto the list, so paging loops.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

public class ADPagerAdapter extends PagerAdapter {
	private List<ImageView>  viewlist;

	public void setViewlist(List<ImageView> viewlist) {
		this.viewlist = viewlist;
	}

	public ADPagerAdapter(List<ImageView>  viewlist) {
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		// Zero or one image gives that exact count, so a lone image does not scroll.
		return viewlist.size() < 2 ? viewlist.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {

			position %= viewlist.size();
			if (position < 0) {
				position = viewlist.size() + position;
			}
			// With three images, pages 1 and 4 share one view, so it is detached from its old
			// parent before being added.
			ImageView view = viewlist.get(position);
			ViewParent vp = view.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			((ViewGroup) container).addView(view);
		return view;
	}

}
