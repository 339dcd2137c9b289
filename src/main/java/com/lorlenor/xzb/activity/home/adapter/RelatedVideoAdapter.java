/*
 * Binds VideoBean items from the BaseAda group list to related-video rows showing a thumbnail,
 * name, play count and praise count, reusing a tagged ViewHolder for recycled rows. Each bind also
 * attaches a touch listener that tints the row while it is pressed.
 */
package com.lorlenor.xzb.activity.home.adapter;

import android.content.Context;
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

public class RelatedVideoAdapter extends BaseAda<VideoBean>{
	public RelatedVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.related_videolist_item, null);
			mViewHolder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			mViewHolder.videoDescription = (TextView) convertView.findViewById(R.id.videoDescription);
			mViewHolder.playTimes = (TextView) convertView.findViewById(R.id.playTimes);
			mViewHolder.videoPraise = (TextView) convertView.findViewById(R.id.videoPraise);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null item makes getView return null instead of a row.
		VideoBean mVideoBean = getGroup().get(position);
		if (mVideoBean == null) {
			return null;
		}

		// picUrlx is the thumbnail source.
		BitmapHelp.getBitmapUtils(mContext).display(mViewHolder.videoImage,mVideoBean.picUrlx);
		mViewHolder.playTimes.setText(StringTool.getTimesString(mVideoBean.videoTimes));
		mViewHolder.videoPraise.setText(StringTool.getTimesString(mVideoBean.videoPraises));
		mViewHolder.videoDescription.setText(mVideoBean.videoName);
		// The listener is replaced on each bind, so a recycled row never stacks handlers.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move paint home_bg_gray and up and cancel restore home_bg_white, so a
				// drag that ends in cancel still clears the highlight.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_gray));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_white));
					break;
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_white));
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundColor(mContext.getResources().getColor(R.color.home_bg_gray));
					break;
				}
			// Returning false leaves the touch to the list, so a tap still opens the row's video.
			return false;
			}
		});
		return convertView;
	}

	/**
	 * Holds the four views found once at inflation.
	 */
	private class ViewHolder {
		ImageView videoImage;
		TextView videoDescription,playTimes,videoPraise;
		
	}
}
