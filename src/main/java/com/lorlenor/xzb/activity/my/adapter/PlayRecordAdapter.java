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

/**
 * Play history in three fixed groups: today, this week and earlier. A group index picks both the
 * title string in the group array and the matching list in playRecordListInfo. Keep the array
 * order in step with the 0/1/2 cases in getChildrenCount, getChild and getChildView.
 */
public class PlayRecordAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int[] group = { R.string.play_record_today,
			R.string.play_record_sday, R.string.play_record_earlier };
	private PlayRecordListInfo playRecordListInfo;

	public PlayRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	/**
	 * setPlayRecordListInfo must be called before the list asks for children. The info and its
	 * three lists are used with no null check. A group outside 0..2 reports 0 children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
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
		// For a group outside 0..2, a boxed Integer 0 is returned in place of a record.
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

	/**
	 * Child ids are only the position inside the group, so the same id occurs in every group.
	 */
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
		if (convertView == null) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.playrecord_group, null);
			groupHolder.groupTitle = (TextView) convertView
					.findViewById(R.id.img_playrecord_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// The title is set on every bind because a reused header may have shown another group.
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
		if (playPic == null && TextUtils.isEmpty(playName)) {
			convertView = null;
		} else {
			// The placeholder is set before the picture load is requested. A reused row therefore
			// starts from it, not from the previous record's image.
			childHolder.playRecordPic.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dianyingtu));
			BitmapHelp.getBitmapUtils(context).display(childHolder.playRecordPic, playPic);
			childHolder.playRecordNameText.setText(playName);
			// A remaining time of "00:00:00" means fully watched and shows 已看完. Any other value is
			// shown after 剩余, e.g. "剩余 00:12:30". playTime must be non-null here.
			if(playTime.equals("00:00:00")){
				childHolder.playRecordTimeText.setText("已看完");
			}else{
				childHolder.playRecordTimeText.setText("剩余 " + playTime);
			}
		}
		return convertView;
	}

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
