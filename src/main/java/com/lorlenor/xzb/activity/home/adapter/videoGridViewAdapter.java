/*
 * Drives the inner video grid of each home-feed section, filling videolist_inner_item cells with a
 * cover, a name, a second description line, and praise and play counts. A tap on a cell opens
 * VideoDetailsActivity for that video and raises the play count held in the bean. As in the list
 * adapters, views are cached in a GridHolder tag, and the pressed background is handled by a touch
 * listener that does not consume events.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.home.bean.videoGridBean;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;

public class videoGridViewAdapter extends BaseAda<videoGridBean> {

	public videoGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			holder = new GridHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.videolist_inner_item, null);
			
			holder.childRoot = (RelativeLayout) convertView.findViewById(R.id.childRoot);
			holder.videoName = (TextView) convertView.findViewById(R.id.videoName);
			holder.videoPlayTimes = (TextView) convertView.findViewById(R.id.videoPlayTimes);
			holder.videoPraise = (TextView) convertView.findViewById(R.id.videoPraise);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.verticalLine = (TextView) convertView.findViewById(R.id.verticalLine);
			
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		//添加竖线分割
		if (position % 2 == 0) {
			holder.verticalLine.setVisibility(View.VISIBLE);
		} else {
			holder.verticalLine.setVisibility(View.GONE);
		}
		//赋值
		videoGridBean item = getGroup().get(position);
		if (item == null) {
			// A null entry returns a null view, after the divider visibility above has already
			// been changed on the recycled cell.
			convertView = null;
		} else {
			BitmapHelp.getBitmapUtils(mContext).display(holder.videoImage, item.picUrl);
			holder.videoName.setText(item.videoName);
			// The second text line comes from the bean's videNameTwo field.
			holder.description.setText(item.videNameTwo);
			holder.videoPraise.setText(StringTool.getTimesString(item.videoPraises));
			holder.videoPlayTimes.setText(StringTool.getTimesString(item.videoTimes));
			// The listener goes on childRoot, not on the whole cell view, and it re-reads the
			// entry at tap time by the captured position.
			holder.childRoot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					videoGridBean itemClick = getGroup().get(position);
					Intent intent = new Intent(mContext, VideoDetailsActivity.class);
					intent.putExtra("VIDEOID", itemClick.videoId);
					intent.putExtra("VIDEONAME", itemClick.videoName);
					// FROMHOMEPOSITION carries the cell's index within its own section's grid, not
					// within the outer home list.
					intent.putExtra("FROMHOMEPOSITION", position);// 判断子项位置
					mContext.startActivity(intent);
					// The count is raised only in the bean after the start request, so a count of
					// 99 shows 100 the next time this cell is bound; the text on screen does not
					// change at the moment of the tap.
					itemClick.videoTimes += 1L;
				}
			});
			// Same press feedback as the recommended list: gray on DOWN or MOVE, white on UP or
			// CANCEL.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_gray));
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_white));
						break;
					default:
						break;
					}
					// Returning false leaves the event to the normal touch handling instead of
					// consuming it here.
					return false;
				}
			});
		}
		return convertView;
	}



	/**
	 * Cell views are looked up once at inflate time; verticalLine is a TextView used only as a
	 * divider.
	 */
	private class GridHolder {
		
		RelativeLayout childRoot;
		ImageView videoImage;
		TextView videoName,videoPlayTimes, videoPraise,description,verticalLine;
	}

}
