/*
 * Fills a grid of locally recorded videos. Each cell shows its thumbnail, or a default icon, and
 * the date label appears only on the first item of each date folder. The label check compares each
 * item with the one before it, so each folder's items must sit next to each other in the list.
 */
package com.lorlenor.xzb.activity.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.record.bean.RecondBean;
import com.lorlenor.xzb.control.base.BaseAda;

import java.util.List;

/**
 * 本地录制视频的网格: 缩略图, 每个日期文件夹的第一个视频上显示日期
 */
public class StickyGridAdapter extends BaseAda<RecondBean> {

	public StickyGridAdapter(Context context, List<RecondBean> list) {
		super(context);
		setGroup(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vedio_list_item, parent, false);
		}
		RecondBean bean = getItem(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_vedio_thumb);
		if (bean.getBitmap() != null) {
			iv.setImageBitmap(bean.getBitmap());
		} else {
			iv.setImageResource(R.drawable.default_icon);
		}
		TextView header = (TextView) convertView.findViewById(R.id.tv_vedio_date);
		// Example: folders A, A, B give labels visible, invisible, visible; position 0 always
		// shows its label.
		boolean first = position == 0 || !TextUtils.equals(getItem(position - 1).getFileName(), bean.getFileName());
		header.setText(bean.getFileName());
		// INVISIBLE rather than GONE keeps the label's space, so all cells keep the same height.
		header.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
