/*
 * Renders VideoDataBean items from BaseAda as rows showing a poster, a title, a creator and a play
 * count. Instead of recycling the convertView passed in, getView keeps its own map from list
 * position to the row built for that position. Each position is inflated only once, and later
 * calls for that position take the same view from the map and refill it through setDataFromNet.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.VideoDataBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;

import java.util.HashMap;

public class VideoPlayAdapt extends BaseAda<VideoDataBean> {
	private Context context;

	public VideoPlayAdapt(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Keyed by list position and never cleared here; when the data changes, the stored row for a
	 * position is reused and only its contents are replaced.
	 */
	public HashMap<Integer, View> views=new HashMap<Integer, View>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		//如果这个view没有创建过，就创建一个新的
		if(views.get(position)==null){
			// Passing parent with false gives the row the parent's layout parameters without
			// attaching it; the list attaches it itself.
			convertView = mInflater.inflate(
					R.layout.xzb_video_commond_item_layout, parent,false);
			holder = new ViewHolder();
			holder.video_info_image = (TextView) convertView
					.findViewById(R.id.video_info_image);
			holder.video_info_title = (TextView) convertView
					.findViewById(R.id.video_info_title);
			holder.video_info_name = (TextView) convertView
					.findViewById(R.id.video_info_name);
			holder.video_info_right = (ImageView) convertView
					.findViewById(R.id.video_info_rightview);
			holder.video_info_right.setVisibility(View.VISIBLE);
			holder.video_play_count = (TextView) convertView
					.findViewById(R.id.video_play_count);
			views.put(position, convertView);
			convertView.setTag(holder);
			
		}
		//否则就从缓存里拿出来用
		convertView=views.get(position);
		holder = (ViewHolder) convertView.getTag();
		setDataFromNet(holder, position);
		return convertView;
	}
	

	private void setDataFromNet(ViewHolder holder, int position) {
		VideoDataBean latestCommondBean = getItem(position);
		// A picUrl equal to the string "1" gets the default background and no image load; any
		// other value is handed to BitmapHelp.
		if(latestCommondBean.picUrl.equals("1")){
			holder.video_info_image.setBackgroundResource(R.drawable.dianyingtu);
		}else{
			BitmapHelp.getBitmapUtils(context).display(holder.video_info_image,latestCommondBean.picUrl);
		}
		String VideoName = latestCommondBean.title;
		if (VideoName.length() > 22) {
			VideoName = VideoName.substring(0, 22) + "...";
		}
		holder.video_info_title.setText(VideoName);
		String createNetUser = latestCommondBean.createUser;
		// Unlike the title's cut in VideoDownAdapt's creator field, the creator here is cut at 22
		// characters: 25 characters show as 22 plus "...".
		if (createNetUser.length() > 22) {
			createNetUser = createNetUser.substring(0, 22) + "...";
		}
		holder.video_info_name.setText(createNetUser);
		// The count is shown with the suffix "次" appended, for example 15 becomes "15次".
		holder.video_play_count.setText(latestCommondBean.playCount + "次");
	}

	private static class ViewHolder {
		private TextView video_info_image;
		private TextView video_info_title;
		private TextView video_info_name;
		/**
		 * Here the right-hand view is an ImageView with its own id, not the TextView used by
		 * VideoDownAdapt.
		 */
		private ImageView video_info_right;
		private TextView video_play_count;
	}
}
