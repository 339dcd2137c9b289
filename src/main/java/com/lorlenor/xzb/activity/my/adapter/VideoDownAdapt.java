/*
 * Renders VideoDataBean items held by BaseAda as list rows, recycling convertView and keeping the
 * looked-up views in a ViewHolder stored in the row tag. getView inflates a row or reuses one,
 * then setDataFromNet fills it from the item at that position. The fill sets a default background,
 * loads the poster through BitmapHelp, shortens the title and the creator name, and shows either
 * the remaining time or a finished label.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.VideoDataBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;

public class VideoDownAdapt extends BaseAda<VideoDataBean> {
	private Context context;
	public VideoDownAdapt(Context context) {
		super(context);
		this.context=context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xzb_video_commond_item_layout, null);
			holder=new ViewHolder();
			holder.video_info_image=(TextView) convertView.findViewById(R.id.video_info_image);
			holder.video_info_title=(TextView) convertView.findViewById(R.id.video_info_title);
			holder.video_info_name=(TextView) convertView.findViewById(R.id.video_info_name);
			holder.video_info_right=(TextView) convertView.findViewById(R.id.video_info_right);
			// The right-hand view is made visible only when the row is inflated; recycled rows
			// keep that visibility.
			holder.video_info_right.setVisibility(View.VISIBLE);
			holder.video_play_count=(TextView) convertView.findViewById(R.id.video_play_count);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		setDataFromNet(holder, position);
		return convertView;
	}
	private void setDataFromNet(ViewHolder holder, int position) {
		VideoDataBean latestCommondBean = getItem(position);
		// Placeholder background first, so the cell is not empty while BitmapHelp loads picUrl.
		holder.video_info_image.setBackgroundResource(R.drawable.dianyingtu);
		BitmapHelp.getBitmapUtils(context).display(holder.video_info_image,latestCommondBean.picUrl);
		String VideoName = latestCommondBean.title;
		// A title longer than 22 characters keeps its first 22 and gains "...", so a 30-character
		// title shows as 25 characters.
		if (VideoName.length() > 22) {
			VideoName = VideoName.substring(0, 22) + "...";
		}
		holder.video_info_title.setText(VideoName);
		String createNetUser = latestCommondBean.createUser;
		// The creator name is cut at 7 characters: "abcdefghij" shows as "abcdefg...".
		if (createNetUser.length() > 7) {
			createNetUser = createNetUser.substring(0, 7) + "...";
		}
		holder.video_info_name.setText(createNetUser);
		// Only exactly "00:00:00" counts as fully watched; any other value is shown as it is.
		if(latestCommondBean.remainTime.equals("00:00:00")){
			
			holder.video_play_count.setText("已看完");
		}else{
			holder.video_play_count.setText(latestCommondBean.remainTime);
		}
	}
	private static class ViewHolder {
		private TextView video_info_image;
		private TextView video_info_title;
		private TextView video_info_name;
		private TextView video_info_right;
		private TextView video_play_count;
	}
}
