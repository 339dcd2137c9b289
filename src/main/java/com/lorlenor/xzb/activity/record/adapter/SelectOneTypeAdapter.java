/*
 * Lists top-level categories by name so one can be chosen when uploading, and reuses a row view
 * whenever the list hands one back.
 */
package com.lorlenor.xzb.activity.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.record.bean.TypeOneBean;
import com.lorlenor.xzb.control.base.BaseAda;

import java.util.List;

/**
 * 上传视频时选择一级分类的列表
 */
public class SelectOneTypeAdapter extends BaseAda<TypeOneBean> {

	/**
	 * setGroup copies the list, so later changes to the caller's list do not reach the adapter.
	 */
	public SelectOneTypeAdapter(List<TypeOneBean> list, Context context) {
		super(context);
		setGroup(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_one_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_type_name)).setText(getItem(position).getTypeOneName());
		return convertView;
	}
}
