/*
 * Binds each message's content and creation time to a message-center list row. The ViewHolder
 * attaches itself to the row's tag when it is constructed.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.MessageBean;
import com.lorlenor.xzb.control.base.BaseAda;

import java.util.HashMap;

public class MessageAdapt extends BaseAda<MessageBean> {
	public HashMap<Integer, View> views = new HashMap<Integer, View>();

	public MessageAdapt(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_list_message_center, parent, false);
			holder = new ViewHolder(convertView);
		}
		// Reading the tag works for new rows as well, because the ViewHolder constructor has
		// already stored itself there.
		holder = (ViewHolder) convertView.getTag();
		MessageBean item = getItem(position);
		holder.msgText.setText(item.msgContext);
		holder.timeText.setText(item.createTime);
		return convertView;
	}

	private void setDataFromNet(ViewHolder holder, int position) {
		MessageBean messageBean = getItem(position);
		holder.timeText.setText(messageBean.msgContext);
		holder.msgText.setText(messageBean.createTime);
	}

	private static class ViewHolder {
		private TextView msgText;
		private TextView timeText;

		/**
		 * Looks up the title and date text views and stores this holder as the view's tag.
		 */
		public ViewHolder(View view) {
			msgText = (TextView) view.findViewById(R.id.list_title);
			timeText = (TextView) view.findViewById(R.id.list_data);
			view.setTag(this);
		}
	}
}
