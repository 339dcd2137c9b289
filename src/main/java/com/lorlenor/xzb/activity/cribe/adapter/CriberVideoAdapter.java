/*
 * Binds video entries to recycled list rows in the same way as the special-edition adapter.
 * getView creates or reuses a criber_video_item row with a cached holder, and initHotVideo fills
 * it. initHotVideo first sets the update date through timeSplit, then the title, the play count
 * formatted by StringTool, and the images from the entry's picture URL. Unlike the special-edition
 * version, the date here has no 更新 suffix.
 */
package com.lorlenor.xzb.activity.cribe.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.bean.VideoListBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;

public class CriberVideoAdapter extends BaseAda<VideoListBean> {
	public CriberVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotVideoHolder holder;
		// Reuse depends on every row built here carrying a HotVideoHolder tag, which is set right
		// after inflation.
		if (convertView == null) {
			holder = new HotVideoHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.criber_video_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.criber_video_mImg001);
			holder.mTvtitle = (TextView) convertView.findViewById(R.id.criber_video_mTvtitle001);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.criber_criber_bofang_nub001);
			holder.mTvcount = (TextView) convertView.findViewById(R.id.criber_video_mTvcount001);
			convertView.setTag(holder);
		} else {
			holder = (HotVideoHolder) convertView.getTag();
		}
		initHotVideo(holder, position, convertView.getContext());
		return convertView;
	}
	
	private class HotVideoHolder {
		CircleArcs user_head;
		ImageView mImg;
		TextView mTvtitle;
		TextView mTvDate;
		TextView mTvcount;
	}

	private void initHotVideo(HotVideoHolder holder, int position, Context context) {
		VideoListBean HotVideo = getItem(position);
		if (HotVideo != null) {
			timeSplit(holder,HotVideo);
			holder.mTvtitle.setText(HotVideo.getVideoName());
			holder.mTvDate.setText("播放："+StringTool.getTimesString(HotVideo.getVideoTimes()));
			BitmapHelp.getBitmapUtils(context).display(holder.mImg, HotVideo.getPicUrl());
			BitmapHelp.getBitmapUtils(context).display(holder.user_head, HotVideo.getPicUrl());
		}
	}
	private void timeSplit(HotVideoHolder holder,VideoListBean HotVideo) {
		Time time= new Time("GMT+8");
    	time.setToNow();
    	int year = time.year;       //获取当前GMT+8的时间：年
		String YearNow=String.valueOf(year);
		// The first dash-separated part is compared to the current GMT+8 year as a string, so a
		// match needs exactly the same digits. On a match, parts one and two must exist.
		String[] temp=HotVideo.getUpdateTime().split("-");//使用split以-符号进行拆分UpdateTime
		String YearFrequently=temp[0];//返回值第0个数组为年份
		/*判断时间是否为同一年
		 * 是的话只显示月日
		 * 不是的话显示全部*/
		if(YearNow.equals(YearFrequently)){
			// Month and day are joined again with a dash, which drops the year.
			holder.mTvcount.setText(temp[1]+"-"+temp[2]);
		}else{
			holder.mTvcount.setText(HotVideo.getUpdateTime());
		}
	}
}
