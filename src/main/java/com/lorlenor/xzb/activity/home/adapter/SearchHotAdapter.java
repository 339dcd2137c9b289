/*
 * Binds each hot-search entry to a reused searchlist_item row that shows its rank number, a
 * background picked by rank, and the trimmed video name. Views are inflated once per row and
 * cached in a ViewHolder stored as the view tag, so later binds only refill the texts.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.SearchHotBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.utils.StringTool;

public class SearchHotAdapter extends BaseAda<SearchHotBean> {

	public SearchHotAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item, null);
			holder.rankingFlag = (TextView) convertView
					.findViewById(R.id.rankingFlag);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoName);
			holder.playTimes = (TextView) convertView
					.findViewById(R.id.playTimes);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is read by position from the adapter's group; a null entry makes getView
		// return null instead of a bound row.
		SearchHotBean hotBean = getGroup().get(position);

		if (hotBean == null) {
			convertView = null;

		} else {

			holder.playTimes.setVisibility(View.GONE);
			holder.videoName.setText(hotBean.videoName.trim());
			holder.rankingFlag.setVisibility(View.VISIBLE);
			// The numbers are added before the string concatenation, so position 0 shows "1" and
			// position 4 shows "5".
			holder.rankingFlag.setText(position + 1 + "");
			// The drawable is looked up by name, so position 2 asks for search_hot_ranking_bg3;
			// when no drawable has that name, getIdentifier returns 0 and setBackgroundResource(0)
			// leaves the badge with no background.
			holder.rankingFlag.setBackgroundResource(mContext.getResources()
					.getIdentifier(
							"search_hot_ranking_bg" + (position + 1),
							"drawable",
							mContext.getPackageName()));

			// A null or empty count shows zero; otherwise clickTimes must hold a decimal integer,
			// because Long.valueOf throws NumberFormatException for anything else.
			if (hotBean.clickTimes == null
					|| TextUtils.isEmpty(hotBean.clickTimes)) {
				holder.playTimes.setText("0次");
			} else {
				holder.playTimes.setText(StringTool
						.getTimesString(Long.valueOf(hotBean.clickTimes)) + "次");
			}
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView rankingFlag;
		private TextView videoName;
		private TextView playTimes;
	}

}
