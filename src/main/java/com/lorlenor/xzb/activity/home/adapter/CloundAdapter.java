/*
 * Binds CloundBean items from the BaseAda superclass to rows inflated from navi_item, keeping a
 * ViewHolder in each row's tag so recycled rows skip the findViewById lookups. getView fetches or
 * builds the holder, then initHotVideo fills in the title, the play and like counts and the two
 * images.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.CloundBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;

public class CloundAdapter extends BaseAda<CloundBean> {

	public CloundAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.navi_item, null);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			mViewHolder.mTvtitle = (TextView) convertView.findViewById(R.id.mTvtitle);
			mViewHolder.user_head = (CircleArcs) convertView.findViewById(R.id.user_head);
			mViewHolder.mTvDate = (TextView) convertView.findViewById(R.id.mTvDate);
			mViewHolder.mTvcount= (TextView) convertView.findViewById(R.id.mTvcount);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		initHotVideo(mViewHolder, position);
		return convertView;
	}

	/**
	 * Leaves the row untouched when the item is null, so a recycled row keeps its previous
	 * content.
	 */
	private void initHotVideo(ViewHolder mViewHolder, int position) {
		CloundBean cloundBean = getItem(position);
		if (cloundBean != null) {
			String vName = cloundBean.getVideoName();
			// Names of 22 characters or more are cut to their first 22 plus "...": a 30-character
			// name shows as 25 characters, and a name of exactly 22 characters still gains the
			// dots.
			if (vName!=null&& vName.length()>=22) {
				vName = vName.substring(0, 22)+"...";
			}
			mViewHolder.mTvtitle.setText(vName);
			mViewHolder.mTvDate.setText("播放："+StringTool.getTimesString(cloundBean.getVideoTimes()));
			mViewHolder.mTvcount.setText("喜欢："+StringTool.getTimesString(cloundBean.getVideoPraises()));
			BitmapHelp.getBitmapUtils(mContext).display(mViewHolder.mImg, cloundBean.getPicUrlx());
			BitmapHelp.getBitmapUtils(mContext).display(mViewHolder.user_head, cloundBean.getPic());
		}
	}

	private class ViewHolder {
		ImageView mImg;
		TextView mTvtitle,mTvDate,mTvcount;
		CircleArcs user_head;
	}
}
