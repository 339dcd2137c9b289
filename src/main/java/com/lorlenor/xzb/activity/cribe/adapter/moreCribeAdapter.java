/*
 * Binds each entry of the adapter's group to a more_cribe_item row showing play count, like count,
 * video name and picture. Rows are reused through a holder kept in the view tag. The itemData
 * field is overwritten on every getView call, so it only holds the entry of the row bound most
 * recently.
 */
package com.lorlenor.xzb.activity.cribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.bean.moreCribeBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class moreCribeAdapter extends BaseAda<moreCribeBean>{
	
	private moreCribeBean itemData;//item数据类
	public moreCribeAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoListHolder holder;
		if(convertView==null){
			holder=new VideoListHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.more_cribe_item, null);
			holder.tv_cribe_more_uname=(TextView) convertView.findViewById(R.id.tv_cribe_more_uname);
			holder.tv_cribe_more_times=(TextView) convertView.findViewById(R.id.tv_cribe_more_times);
			holder.tv_cribe_more_dis=(TextView) convertView.findViewById(R.id.tv_cribe_more_dis);
			holder.im_cribe_more=(ImageView) convertView.findViewById(R.id.im_cribe_more);
			convertView.setTag(holder);
		}else{
			holder=(VideoListHolder) convertView.getTag();
		}
		// The entry is read straight from getGroup() by position. A null entry skips all binding,
		// leaving the row's views as they were.
		itemData=getGroup().get(position);
		if(itemData!=null)
		{
			holder.tv_cribe_more_uname.setText("播放："+StringTool.getTimesString(itemData.getVideoTimes()));
			holder.tv_cribe_more_times.setText("喜欢："+StringTool.getTimesString(itemData.getVideoPraises()));		
			// Appending "" hands setText a String even when the name is null; in that case the row
			// shows the text null.
			holder.tv_cribe_more_dis.setText(itemData.getVideoName()+"");
			BitmapHelp.getBitmapUtils(convertView.getContext()).display(holder.im_cribe_more, itemData.getPicUrlx());
		}
		
		return convertView;
	}
	
	private class VideoListHolder
	{
		TextView tv_cribe_more_uname;
		TextView tv_cribe_more_times;
		TextView tv_cribe_more_dis;
		ImageView im_cribe_more;
	}


	
}
