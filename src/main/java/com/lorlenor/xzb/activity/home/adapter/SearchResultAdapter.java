/*
 * Lists search results as plain names in the searchlist_item layout and reports row taps to a
 * single listener registered through setDoItemClick. The play icon and play count are hidden when
 * a row is first inflated, and because every recycled view comes from that branch, they stay
 * hidden.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.SearchBean;
import com.lorlenor.xzb.control.base.BaseAda;

public class SearchResultAdapter extends BaseAda<SearchBean> {
	/**
	 * Stays null until setDoItemClick is called, so taps made before then are ignored.
	 */
	private setItemListener msetItemListener;

	public SearchResultAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item, null);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoName);
			holder.playImg = (ImageView) convertView
					.findViewById(R.id.playImg);
			holder.playTimes = (TextView) convertView
					.findViewById(R.id.playTimes);
			
			holder.playImg.setVisibility(View.GONE);
			holder.playTimes.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Nothing checks for null here: each entry and its videoName must be non-null, or trim()
		// throws.
		SearchBean searchBean = getGroup().get(position);

		holder.videoName.setText(searchBean.videoName.trim());
		// A new listener is set on every bind so that a recycled row reports its current position,
		// not the position it was created for; the listener field is read at tap time, so
		// registering it after binding still works.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msetItemListener != null) {
					msetItemListener.DoItemClick(position);
				}
			}
		});

		return convertView;
	}

	public void setDoItemClick(setItemListener sil) {
		msetItemListener = sil;
	}

	private class ViewHolder {

		private TextView videoName;
		private ImageView playImg;
		private TextView playTimes;
	}

	/**
	 * Callback that receives the adapter position of the tapped row.
	 */
	public interface setItemListener {

		void DoItemClick(int postion);

	}

}
