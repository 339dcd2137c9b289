/*
 * Binds HotVideoBean rows into list items, reusing inflated views through a holder kept in the
 * view tag. Each bind shortens and normalises the title, shows play and like counts, and loads a
 * cover image and the creator's avatar. The HotVideo field holds whichever item initHotVideo bound
 * last, and onClick reads that field. MyClick instead looks up the item by the index it was built
 * with.
 */
package com.lorlenor.xzb.activity.navi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.navi.bean.HotVideoBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;

public class HotVideoAdapter extends BaseAda<HotVideoBean> implements
		View.OnClickListener {
	public HotVideoAdapter(Context context) {
		super(context);
	}

	private HotVideoBean HotVideo;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotVideoHolder holder;
		// Only a new row is inflated (with no parent) and gets its views looked up; a recycled row
		// takes its holder from the tag.
		if (convertView == null) {
			holder = new HotVideoHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.navi_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mTvtitle = (TextView) convertView.findViewById(R.id.mTvtitle);
			holder.user_head = (CircleArcs) convertView.findViewById(R.id.user_head);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.mTvDate);
			holder.mTvcount = (TextView) convertView.findViewById(R.id.mTvcount);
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
		CircleArcs user_head;
		TextView mTvDate, mTvcount;
	}

	private void initHotVideo(HotVideoHolder holder, int position,
			Context context) {
		HotVideo = getItem(position);
		if (HotVideo != null) {
			String VideoName=HotVideo.getVideoName();
			// Names longer than 22 chars are cut before ToDBC runs: a 30-char name becomes its
			// first 22 chars plus "...", 25 in all.
			if(VideoName.length()>22){
				VideoName=VideoName.substring(0,22)+"...";
			}
			VideoName=ToDBC(VideoName);
			holder.mTvtitle.setText(VideoName);
			holder.mTvDate.setText("播放："+ StringTool.getTimesString(HotVideo.getVideoTimes()));
			holder.mTvcount.setText("喜欢："+StringTool.getTimesString(HotVideo
					.getVideoPraises()));
			// The placeholder is set first, so a recycled row does not keep showing the previous
			// item's picture while the new one loads.
			holder.mImg.setImageResource(R.drawable.bill_default_icon);
			if(HotVideo.getPicUrl()!=null&&!"".equals(HotVideo.getPicUrl()))
			BitmapHelp.getBitmapUtils(context).display(holder.mImg,
					HotVideo.getPicUrl());
			// When both URLs are non-empty, both loads target the same ImageView, and the picUrlx
			// request is issued last.
			if(HotVideo.getPicUrlx()!=null&&!"".equals(HotVideo.getPicUrlx()))
				BitmapHelp.getBitmapUtils(context).display(holder.mImg,
						HotVideo.getPicUrlx());
			BitmapHelp.getBitmapUtils(mContext, true).display(
					holder.user_head, HotVideo.getCreateUserPic());

		}
	}

	/**
	 * Holds a row index fixed when it is built; a click looks up that item and opens
	 * CriberDetailActivity with its creator id.
	 */
	public class MyClick implements View.OnClickListener
    {
			private int index=-1;
			public MyClick(int i)
			{
				index=i;
			}
            @Override
            public void onClick(View v) {
    			HotVideo = getItem(index);
				Intent intent = new Intent(v.getContext(),
						CriberDetailActivity.class);
				intent.putExtra("userId", HotVideo.getCreateUserId());
				v.getContext().startActivity(intent);
            }
    
    }

	/**
	 * The avatar and the date text both open the creator's detail page, passing id and name from
	 * HotVideo.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.user_head:
		case R.id.mTvDate:
			Intent intent = new Intent(v.getContext(),
					CriberDetailActivity.class);
			intent.putExtra("userId", HotVideo.getCreateUserId());
			intent.putExtra("userName", HotVideo.getCreateUser());
			v.getContext().startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	 /**
	  * Turns full-width characters into ASCII: the ideographic space 12288 becomes space 32, and
	  * each char from 65281 to 65374 drops by 65248, so full-width 'A' (65313) becomes 'A' (65).
	  * All other chars are left unchanged.
	  */
	 public static String ToDBC(String input) {
	       char[] c = input.toCharArray();
	       for (int i = 0; i< c.length; i++)
	       {
	              if (c[i] == 12288){
	                     c[i] = (char) 32;
	                     continue;
	              } 
	              if (c[i]> 65280&& c[i]< 65375){
	                     c[i] = (char) (c[i]- 65248);
	              }
	       }
	       return new String(c);
	 }
}
