/*
 * Shows coin records in a list, one row each with time, change amount and status. Each row is
 * inflated once and cached through a ViewHolder in its tag. An item flagged isNoDate shows the
 * empty-state section of the same row layout instead of the record.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.MyCoinListInfo;
import com.lorlenor.xzb.control.base.BaseAda;

public class MyCoinAdapter extends BaseAda<MyCoinListInfo> {

	public MyCoinAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		public TextView tvTime;
		public TextView tvMoney;
		public TextView tvStatus;
		public LinearLayout llNoData;
		public RelativeLayout rlHideLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new inflater is fetched on every call, replacing the one inherited from the base
		// class.
		mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mycoin_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.mycoin_listview_item_time);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.mycoin_listview_item_money);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.mycoin_litview_item_status);
			viewHolder.llNoData = (LinearLayout) convertView.findViewById(R.id.mycoin_listivew_item_ll);
			viewHolder.rlHideLayout = (RelativeLayout) convertView.findViewById(R.id.mycoin_listview_item_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCoinListInfo info = getItem(position);
		// One layout holds both sections, and both visibilities are set on every bind so that a
		// reused row cannot show both sections or neither.
		if (info.isNoDate) {
			viewHolder.rlHideLayout.setVisibility(View.GONE);
			viewHolder.llNoData.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llNoData.setVisibility(View.GONE);
			viewHolder.rlHideLayout.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(info.timeStr);
			// Concatenating with an empty string passes text to setText, so the number is not
			// taken as a string resource id.
			viewHolder.tvMoney.setText(info.integrationChange + "");
			viewHolder.tvStatus.setText(info.statusStr);
		}
		return convertView;
	}
}
