/*
 * Fills podcast_item rows with a podcaster's avatar, name, fan count, coin balance and signature.
 * Each row's views are reused through a holder stored as its tag. getView looks up the entry by
 * position in the adapter's group and writes it into the holder's five views. The itemData field
 * only keeps the entry of the last row bound.
 */
package com.lorlenor.xzb.activity.cribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.bean.morePodcasterBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;

public class morePodcasterAdapter extends BaseAda<morePodcasterBean> implements View.OnClickListener{
	
	private morePodcasterBean itemData;//item数据类
	public morePodcasterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoListHolder holder;
		// The first use of a row inflates podcast_item and caches its views. Later calls get the
		// holder back from the tag.
		if(convertView==null){
			holder=new VideoListHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.podcast_item, null);
			holder.podcast_commentFace=(CircleArcs) convertView.findViewById(R.id.podcast_commentFace);
			holder.podcast_name=(TextView) convertView.findViewById(R.id.podcast_name);
			holder.podcast_fans_nub=(TextView) convertView.findViewById(R.id.podcast_fans_nub);
			holder.podcast_money_nub=(TextView) convertView.findViewById(R.id.podcast_money_nub);
			holder.podcast_update_dis=(TextView) convertView.findViewById(R.id.podcast_update_dis);
			convertView.setTag(holder);
		}else{
			holder=(VideoListHolder) convertView.getTag();
		}
		// There is no null check on the entry here, so every entry in the group must be non-null
		// before the list is shown.
		itemData=getGroup().get(position);
		BitmapHelp.getBitmapUtils(mContext).display(holder.podcast_commentFace, itemData.getPic());
		holder.podcast_name.setText(itemData.getUserName()+"");
		// Fans and coins both go through StringTool.getTimesString, the same formatting the other
		// adapters use for play counts.
		holder.podcast_fans_nub.setText("粉丝："+StringTool.getTimesString(itemData.getFans()));
		holder.podcast_money_nub.setText("播币："+StringTool.getTimesString(itemData.getUserAccount()));
		holder.podcast_update_dis.setText(itemData.getUserSign());
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	private class VideoListHolder
	{
		CircleArcs podcast_commentFace;
		TextView podcast_name;
		TextView podcast_fans_nub;
		TextView podcast_money_nub;
		TextView podcast_update_dis;
	}
}
