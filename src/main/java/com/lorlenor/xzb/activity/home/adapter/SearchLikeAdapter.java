/*
 * Fills search_like_item rows with a video's picture, name, play count and like count, recycling
 * row views through a ViewHolder kept in the view tag. BitmapHelp loads each image from picUrlx,
 * and StringTool.getTimesString formats both counts.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.SearchLikeBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class SearchLikeAdapter extends BaseAda<SearchLikeBean> {

	public SearchLikeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_like_item, null);
			
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoName);
			holder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			holder.playTimes = (TextView) convertView
					.findViewById(R.id.playTimes);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry in the group makes getView return null rather than a filled row.
		SearchLikeBean item = getGroup().get(position);

		if (item == null) {
			convertView = null;

		} else {
			BitmapHelp.getBitmapUtils(mContext).display(holder.videoImage, item.picUrlx);
			holder.videoName.setText(item.videoName);
			// The view held as userName receives the labelled play count, and the one held as
			// playTimes receives the labelled like count; the layout ids decide where each appears
			// on screen.
			holder.userName.setText("播放："+StringTool.getTimesString(item.videoTimes));
			holder.playTimes.setText("喜欢："+StringTool.getTimesString(item.videoPraises));
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView videoImage;
		private TextView videoName;
		private TextView userName;
		private TextView playTimes;
	}
}
