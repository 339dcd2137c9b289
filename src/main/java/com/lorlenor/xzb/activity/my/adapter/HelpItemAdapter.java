/*
 * Shows help entries as expandable rows: the question is always shown, while the answer and an
 * upward arrow appear only when the entry's expand flag is set. The flag is read from the bean on
 * every bind, so changing it and redrawing the row is what expands or collapses that row.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.HelpCenterBean;
import com.lorlenor.xzb.control.base.BaseAda;

public class HelpItemAdapter extends BaseAda<HelpCenterBean> {

	public HelpItemAdapter(Context context) {
		super(context);
	}

	/**
	 * setBackground exists only from API 16, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_matter, null);
			viewHolder.mItemMatter = (TextView) convertView.findViewById(R.id.tv_item_matter);
			viewHolder.mItemAnswer = (TextView) convertView.findViewById(R.id.tv_item_answer);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HelpCenterBean infoBean = getGroup().get(position);
		viewHolder.mItemMatter.setText(infoBean.getHelpMatter());
		viewHolder.mItemAnswer.setText(infoBean.getHelpAnswer());
		// 根据数据的 展开与收起状态判断是显示和隐藏answerTv
		if (infoBean.isExpand()) {
			viewHolder.mItemAnswer.setVisibility(View.VISIBLE);
		} else
			viewHolder.mItemAnswer.setVisibility(View.GONE);
		// 根据数据的 展开与收起状态判断箭头方向
		if (infoBean.isExpand()) {
			viewHolder.arrow.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_top));
		} else
			viewHolder.arrow.setBackground(mContext.getResources().getDrawable(R.drawable.arrow_bottom));

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it is cached in the row's tag.
	 */
	private static class ViewHolder {
		TextView mItemMatter; // 问题
		TextView mItemAnswer; // 答案
		ImageView arrow; // 箭头
	}
}
