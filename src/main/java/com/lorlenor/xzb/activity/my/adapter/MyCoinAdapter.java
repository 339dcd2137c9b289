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
		// The inflater is re-obtained from mContext on every call, replacing the one set by the
		// base class.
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
		// An isNoDate item is a placeholder row: the data layout is hidden and the empty-state
		// layout shown. Both visibilities are set in each branch because rows are recycled.
		if (info.isNoDate) {
			viewHolder.rlHideLayout.setVisibility(View.GONE);
			viewHolder.llNoData.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llNoData.setVisibility(View.GONE);
			viewHolder.rlHideLayout.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(info.timeStr);
			// Appending "" turns the number into a String. Passing an int would call setText(int
			// resId) and look it up as a resource id.
			viewHolder.tvMoney.setText(info.integrationChange + "");
			viewHolder.tvStatus.setText(info.statusStr);
		}
		return convertView;
	}
}
