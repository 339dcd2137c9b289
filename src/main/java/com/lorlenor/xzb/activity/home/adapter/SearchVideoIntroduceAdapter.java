/*
 * Builds search_recommend_videolist_item rows that show a cover image, one description line and a
 * play count for each video. Rows reuse their views through a ViewHolder tag, and a null entry
 * produces a null view.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.SearchVideoIntroduceBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class SearchVideoIntroduceAdapter extends BaseAda<SearchVideoIntroduceBean> {

	public SearchVideoIntroduceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_recommend_videolist_item, null);
			
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage);
			holder.videoDescription = (TextView) convertView
					.findViewById(R.id.videoDescription);
			holder.playTimes = (TextView) convertView
					.findViewById(R.id.playTimes);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchVideoIntroduceBean item = getGroup().get(position);

		if (item == null) {
			convertView = null;

		} else {
			// BitmapHelp loads the cover from picUrl; the play count gets a text label in front
			// and is formatted by StringTool.getTimesString.
			BitmapHelp.getBitmapUtils(mContext).display(holder.videoImage, item.picUrl);
			holder.playTimes.setText("播放："+StringTool.getTimesString(item.videoTimes));
			
			// TextUtils.isEmpty is true for both null and "", so an entry whose seriesName is null
			// shows its videoName, while one whose seriesName is "Part 2" shows "Part 2".
			if (TextUtils.isEmpty(item.seriesName)) {
				holder.videoDescription.setText(item.videoName);
			} else {
				holder.videoDescription.setText(item.seriesName);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView videoImage;
		private TextView videoDescription;
		private TextView playTimes;
	}
}
