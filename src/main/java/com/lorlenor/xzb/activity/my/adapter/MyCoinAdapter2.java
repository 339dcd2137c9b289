/*
 * Shows coin records like MyCoinAdapter, but on the mycoin_listview2 layout. Here the amount
 * carries a sign and the 播币 unit, and the third column shows the record's description. Type 8 gets
 * a fixed label instead of its description. Rows with isNoDate show the empty-state section.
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

/**
 * 我的播币adapter数据（新）
 * 
 */
public class MyCoinAdapter2 extends BaseAda<MyCoinListInfo> {

	public MyCoinAdapter2(Context context) {
		super(context);
	}

	public class ViewHolder {
		public TextView tvTime;
		public TextView tvMoney;
		public TextView tvType;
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
			convertView = mInflater.inflate(R.layout.mycoin_listview2, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.mycoin_listview2_item_time);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.mycoin_listview2_item_money);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.mycoin_listview2_item_type);
			viewHolder.llNoData = (LinearLayout) convertView.findViewById(R.id.mycoin_listivew2_item_ll);
			viewHolder.rlHideLayout = (RelativeLayout) convertView.findViewById(R.id.mycoin_listview2_item_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCoinListInfo info = getItem(position);
		// Both sections' visibilities are set on each bind, so a reused row switches cleanly
		// between the empty state and a record.
		if (info.isNoDate) {
			viewHolder.rlHideLayout.setVisibility(View.GONE);
			viewHolder.llNoData.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llNoData.setVisibility(View.GONE);
			viewHolder.rlHideLayout.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(info.timeStr);
			// Negative values already carry their minus sign. Examples: -20 gives "-20播币", 15
			// gives "+15播币", and 0 gives "+0播币".
			if(info.integrationChange<0){
				viewHolder.tvMoney.setText(info.integrationChange+"播币");
			}else{
				viewHolder.tvMoney.setText("+"+info.integrationChange+"播币");
			}
			// For type 8 the fixed label 领取红包 replaces integrationDesc; every other type shows the
			// description from the data.
			if (info.integrationType == 8) {
				viewHolder.tvType.setText("领取红包");
			} else {
				viewHolder.tvType.setText(info.integrationDesc);
			}
		}
		return convertView;
	}
}
