/*
 * Fills an expandable list with three fixed groups (today, this week, earlier) whose titles come
 * from string resources; each group's children come from the matching list inside a
 * PlayRecordListInfo. setPlayRecordListInfo must be called before the list asks for counts or
 * views, because the child methods read that field directly. Group and child rows are inflated
 * once and then reused through holder objects kept in each view's tag. A child row shows a poster
 * loaded by BitmapHelp over a default background, the series name, and either a finished label or
 * the remaining time.
 */
package com.lorlenor.xzb.activity.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.bean.EarlierBean;
import com.lorlenor.xzb.activity.my.bean.PlayRecordListInfo;
import com.lorlenor.xzb.activity.my.bean.ThisweekBean;
import com.lorlenor.xzb.activity.my.bean.TodayBean;
import com.lorlenor.xzb.support.tools.BitmapHelp;

import java.io.File;

public class PlayRecordAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The group position indexes this array, so its order must match the switch cases below: 0 is
	 * today, 1 is this week and 2 is earlier.
	 */
	private int[] group = { R.string.play_record_today,
			R.string.play_record_sday, R.string.play_record_earlier };
	/**
	 * Shared by getChildrenCount, getChild and getChildView; it stays unset until
	 * setPlayRecordListInfo is called.
	 */
	private PlayRecordListInfo playRecordListInfo;

	public PlayRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		// A position outside 0 to 2 matches no case and yields 0 children.
		switch (groupPosition) {
		case 0:
			size = playRecordListInfo.getTodayList().size();
			break;
		case 1:
			size = playRecordListInfo.getThisweekList().size();
			break;
		case 2:
			size = playRecordListInfo.getEarlierList().size();
			break;
		}
		return size;
	}

	public PlayRecordListInfo getPlayRecordListInfo() {
		return playRecordListInfo;
	}

	public void setPlayRecordListInfo(PlayRecordListInfo playRecordListInfo) {
		this.playRecordListInfo = playRecordListInfo;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A group position outside 0 to 2 returns this boxed Integer 0 instead of a record.
		Object o = 0;
		switch (groupPosition) {
		case 0:
			o = playRecordListInfo.getTodayList().get(childPosition);
			break;
		case 1:
			o = playRecordListInfo.getThisweekList().get(childPosition);
			break;
		case 2:
			o = playRecordListInfo.getEarlierList().get(childPosition);
			break;
		}
		return o;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		// A fresh row caches its title view in a GroupHolder set as the tag, so a recycled row
		// skips the findViewById lookup.
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.playrecord_group, null);
			groupHolder.groupTitle = (TextView) convertView
					.findViewById(R.id.img_playrecord_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.groupTitle.setText(context.getResources().getString(
				group[groupPosition]));
		return convertView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		playRecordListInfo = getPlayRecordListInfo();
		// Same reuse scheme as getGroupView: a new row looks up its three views once and keeps
		// them in a ChildHolder tag.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater
					.inflate(R.layout.playrecord_group_item, null);
			childHolder.playRecordPic = (TextView) convertView
					.findViewById(R.id.img_playrecord_pic);
			childHolder.playRecordNameText = (TextView) convertView
					.findViewById(R.id.text_playrecord_videoname);
			childHolder.playRecordTimeText = (TextView) convertView
					.findViewById(R.id.text_playrecord_time);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		String playPic = null;
		String playName = null;
		String playTime = null;
		// Each case reads the picture URL, name and remaining time from the list that matches the
		// group, using the same index order as getChild.
		switch (groupPosition) {
		case 0:
			playPic = playRecordListInfo.getTodayList().get(childPosition)
					.getPicUrl();
			playName = playRecordListInfo.getTodayList().get(childPosition)
					.getSeriesName();
			playTime = playRecordListInfo.getTodayList().get(childPosition)
					.getUnWatchTime();
			playRecordListInfo.getTodayList().get(childPosition).getDuration();
			break;
		case 1:
			playPic = playRecordListInfo.getThisweekList().get(childPosition)
					.getPicUrl();
			playName = playRecordListInfo.getThisweekList().get(childPosition)
					.getSeriesName();
			playTime = playRecordListInfo.getThisweekList().get(childPosition)
					.getUnWatchTime();
			playRecordListInfo.getThisweekList().get(childPosition).getDuration();
			break;
		case 2:
			playPic = playRecordListInfo.getEarlierList().get(childPosition)
					.getPicUrl();
			playName = playRecordListInfo.getEarlierList().get(childPosition)
					.getSeriesName();
			playTime = playRecordListInfo.getEarlierList().get(childPosition)
					.getUnWatchTime();
			playRecordListInfo.getEarlierList().get(childPosition).getDuration();
			break;

		}
		// When a record has no picture URL and an empty name, the method returns null instead of a
		// row.
		if (playPic == null && TextUtils.isEmpty(playName)) {
			convertView = null;
		} else {
			// The default drawable is set as the background first, so the cell shows something
			// while BitmapHelp loads playPic into the same view.
			childHolder.playRecordPic.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dianyingtu));
			BitmapHelp.getBitmapUtils(context).display(childHolder.playRecordPic, playPic);
			childHolder.playRecordNameText.setText(playName);
			// Only the exact string "00:00:00" shows the finished label; any other value is shown
			// after the remaining prefix, for example "00:12:30" becomes "剩余 00:12:30".
			if(playTime.equals("00:00:00")){
				childHolder.playRecordTimeText.setText("已看完");
			}else{
				childHolder.playRecordTimeText.setText("剩余 " + playTime);
			}
		}
		return convertView;
	}

	/**
	 * Returns the default drawable unless a file exists at path; in that case the file is decoded
	 * with BitmapFactory and wrapped in a BitmapDrawable.
	 */
	private Drawable getFileDrawable(String path) {
		File file = new File(path);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.dianyingtu);
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			drawable = new BitmapDrawable(bm);
		}
		return drawable;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		TextView groupTitle;
	}

	class ChildHolder {
		TextView playRecordPic;
		TextView playRecordNameText;
		TextView playRecordTimeText;
	}

}
