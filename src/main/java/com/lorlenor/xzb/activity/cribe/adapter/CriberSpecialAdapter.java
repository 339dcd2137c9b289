/*
 * Binds each special-edition entry to a recycled list row. getView inflates criber_special_item
 * once, caches its four views in a holder stored as the view's tag, and hands that holder to
 * initHotVideo. initHotVideo fills the title, play count and cover image from the entry at that
 * position. It then calls timeSplit, which shortens the update date to month-day when its year
 * matches the current year in GMT+8.
 */
package com.lorlenor.xzb.activity.cribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.bean.SpecialListBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class CriberSpecialAdapter extends BaseAda<SpecialListBean> {

	public CriberSpecialAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotVideoHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and the
		// holder attached. A reused row gets its holder back from the tag, so every row made here
		// must carry a HotVideoHolder tag.
		if (convertView == null) {
			holder = new HotVideoHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.criber_special_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.criber_video_mImg002);
			holder.mTvtitle = (TextView) convertView.findViewById(R.id.criber_video_mTvtitle002);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.criber_criber_bofang_nub002);
			holder.mTvcount = (TextView) convertView.findViewById(R.id.criber_video_mTvcount002);
			convertView.setTag(holder);
		} else {
			holder = (HotVideoHolder) convertView.getTag();
		}
		initHotVideo(holder, position, convertView.getContext());
		return convertView;
	}
	
	private class HotVideoHolder {
		ImageView mImg;
		TextView mTvtitle;
		TextView mTvDate;
		TextView mTvcount;
	}

	private void initHotVideo(HotVideoHolder holder, int position, Context context) {
		SpecialListBean HotVideo = getItem(position);
		if (HotVideo != null) {
			//初始化视频标题
			holder.mTvtitle.setText(HotVideo.getSpecialeditionName()+"");
			//初始化播放次数
			String specialeditionTimes = HotVideo.getSpecialeditionTimes();
			// A null or empty count shows 0. Any other value must be a whole number, or
			// Long.valueOf throws NumberFormatException.
			if(specialeditionTimes!=null&&!TextUtils.isEmpty(specialeditionTimes)){
				holder.mTvDate.setText("播放："+StringTool.getTimesString(Long.valueOf(specialeditionTimes).longValue()));
			}else{
				holder.mTvDate.setText("播放：0");
			}
			//初始化更新时间，与GMT+8的当前年份比较
			timeSplit(holder,HotVideo);
			BitmapHelp.getBitmapUtils(context).display(holder.mImg,HotVideo.getCoverUrlX());
		}
	}
	
	//视频图片上的时间如果为同一年则隐藏年份
    private void timeSplit(HotVideoHolder holder,SpecialListBean HotVideo) {
		Time time= new Time("GMT+8");
    	time.setToNow();
    	int year = time.year;       //获取当前GMT+8的时间：年
		String YearNow=String.valueOf(year);
		// Expects a year-month-day string. When the first part equals the current year, parts one
		// and two must exist or indexing throws, and the label becomes month-day followed by 更新.
		// Otherwise the whole string is shown unchanged with 更新 appended.
		String[] temp=HotVideo.getUpdateTime().split("-");//使用split以-符号进行拆分UpdateTime
		String YearFrequently=temp[0];//返回值第0个数组为年份
		/*判断时间是否为同一年
		 * 是的话只显示月日
		 * 不是的话显示全部*/
		if(YearNow.equals(YearFrequently)){
			holder.mTvcount.setText(temp[1]+"-"+temp[2]+"更新");//temp[1],temp[2]为分割过后的月日
		}else{
		    holder.mTvcount.setText(HotVideo.getUpdateTime()+"更新");//UpdateTime为默认显示的年月日
		}
	}
   }
