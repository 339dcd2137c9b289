/*
 * Fills grid cells with a fan's avatar and user name, reusing cells through a ViewHolder kept in
 * each view's tag.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.FansListInfo;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.views.CircleArcs;

public class FansAdapter extends BaseAda<FansListInfo> {

	public FansAdapter(Context context) {
		super(context);
	}

	private class ViewHolder {
		ImageView fansPic;
		TextView userName;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied to the cell.
			convertView = mInflater.inflate(R.layout.fans_grid_item, null);
			// The avatar view is a CircleArcs, stored in the holder as an ImageView.
			mViewHolder.fansPic = (CircleArcs) convertView
					.findViewById(R.id.img_fans_pic_item);
			mViewHolder.userName = (TextView) convertView
					.findViewById(R.id.text_fans_name_item);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		FansListInfo info = getGroup().get(postion);
		if (info == null) {
			convertView=null;
		}else{
			// The placeholder is set first so that a reused cell does not keep showing the
			// previous fan's picture while the new one loads.
			mViewHolder.fansPic.setImageResource(R.drawable.course_details_pic);
			// TextUtils.isEmpty also returns true for null, so a missing or empty URL leaves the
			// placeholder in place.
			if(info.getPic()!=null && !TextUtils.isEmpty(info.getPic())){
				BitmapHelp.getBitmapUtils(mContext).display(mViewHolder.fansPic,info.getPic());
			}else{
				mViewHolder.fansPic.setImageResource(R.drawable.course_details_pic);
			}
			mViewHolder.userName.setText(info.getUserName());
		}
		return convertView;
	}

}
