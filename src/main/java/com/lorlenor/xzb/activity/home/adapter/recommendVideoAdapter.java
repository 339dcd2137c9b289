/*
 * Fills recommend_videolist_item rows with a video's cover, name, play count and praise count,
 * recycling views through a ViewHolder tag; a null entry returns a null view. Each bound row also
 * gets a touch listener that turns its background gray while pressed and white again on release,
 * without consuming the touch.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.VideoBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class recommendVideoAdapter extends BaseAda<VideoBean> {

	public recommendVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recommend_videolist_item, null);
			
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage);
			holder.videoDescription = (TextView) convertView
					.findViewById(R.id.videoDescription);
			holder.playTimes = (TextView) convertView
					.findViewById(R.id.playTimes);
			holder.videoPraise = (TextView) convertView
					.findViewById(R.id.videoPraise);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoBean item = getGroup().get(position);

		if (item == null) {
			convertView = null;

		} else {
			//图片只显示大图 picUrl
			if (!TextUtils.isEmpty(item.picUrlx)) {
				BitmapHelp.getBitmapUtils(mContext).display(holder.videoImage, item.picUrlx);
			}
			
			// When picUrl is also non-empty, a second request goes into the same ImageView after
			// the picUrlx one. A row with both URLs empty calls display on neither, so the
			// ImageView keeps the image the recycled view already had.
			if (!TextUtils.isEmpty(item.picUrl)) {
				BitmapHelp.getBitmapUtils(mContext).display(holder.videoImage, item.picUrl);
			}
			
			// Both counts pass through StringTool.getTimesString and carry no label, unlike the
			// search adapters.
			holder.playTimes.setText(StringTool.getTimesString(item.videoTimes));
			holder.videoPraise.setText(StringTool.getTimesString(item.videoPraises));
			holder.videoDescription.setText(item.videoName);
			
			// A new touch listener replaces the previous one on each bind; it only changes the
			// background colour.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// DOWN and MOVE both set gray, so the row stays highlighted while a finger
						// rests or slides on it.
						v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_gray));
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// UP and CANCEL both restore white, so a press that turns into a list
						// scroll (CANCEL) does not leave the row gray.
						v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_white));
						break;
					default:
						break;
					}
					// Returning false leaves the touch to the list, so a tap still opens the row's video.
					return false;
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView videoImage;
		private TextView videoDescription;
		private TextView playTimes;
		private TextView videoPraise;
	}
}
