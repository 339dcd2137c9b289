/*
 * Lists DownloadBean rows, each with a checkbox, and deletes the rows the user ticks. Checkbox
 * visibility and selection live in two static maps keyed by row position, and the constructor
 * fills both with false. setCheckboxVisible then turns every checkbox on. A checkbox click flips
 * its entry, keeps DownedActivity.deleteSize in step, and, if the delete button is visible, gives
 * that button a confirm dialog. On confirm, the selected beans are removed from the database, the
 * list and the disk, selection is reset, and a Config.BROAD_CAST_DOWNLOAD_DATA broadcast with flag
 * "afterdelete" is sent.
 */
package com.lorlenor.xzb.utils.download.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.download.Config;
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.utils.download.tools.Utils;
import com.lorlenor.xzb.views.CopyOfLoginConflictHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class MyDownedAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list object itself, so a confirmed delete removes entries from that same
	 * list.
	 */
	public List<DownloadBean> downloadArrayList;
	private ViewHolder holder;
	public ArrayList<Integer> selectPositonsList = new ArrayList<Integer>();
	/* 用来控制CheckBox的选中状况 */
	public static HashMap<Integer, Boolean> isSelectedMap;
	/**
	 * Maps each position to whether its checkbox is shown. Both maps are static and are replaced
	 * by every constructor call, so all instances share the maps of the adapter built last.
	 */
	public static HashMap<Integer, Boolean> isVisibleMap;
	private Button deleteButton;
	private Activity activity;

	public MyDownedAdapter(Activity activity, Context context,
			List<DownloadBean> downedArrayList, Button button, String flag) {
		this.activity = activity;
		this.mContext = context;
		this.downloadArrayList = downedArrayList;
		this.deleteButton = button;
		isSelectedMap = new HashMap<Integer, Boolean>();
		isVisibleMap = new HashMap<Integer, Boolean>();
		// Both maps must hold an entry for every position before getView runs. getView unboxes
		// their values, and a missing key would throw a NullPointerException.
		initCheckboxVi();
		initCheckboxSelect();
	}

	/**
	 * The argument is only tested for null. The positions marked visible come from the adapter's
	 * own list, from 0 to getCount() - 1. Nothing is redrawn until the next getView.
	 */
	public void setCheckboxVisible(List<DownloadBean> downloadBeans) {
		if (downloadBeans == null || getCount() <= 0)
			return;
		for (int i = 0; i < getCount(); i++) {
			isVisibleMap.put(i, true);
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// holder is a field, not a local. refreshData reads it, so it must point at this row's
		// views before refreshData is called.
		holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_downed_item, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.down_checkbox);
			holder.movieImg = (ImageView) view.findViewById(R.id.down_img);
			holder.movieDes = (TextView) view.findViewById(R.id.down_des);
			holder.movieTime = (TextView) view
					.findViewById(R.id.down_movietime);
			holder.movieTotalSize = (TextView) view
					.findViewById(R.id.down_totalsize);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		DownloadBean downloadBean = getItem(position);
		refreshData(downloadBean);

		// Unboxes the stored flag. A position missing from isVisibleMap throws here.
		boolean state = isVisibleMap.get(position);
		if (state == true) {
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
		} else {
			holder.checkBox.setVisibility(CheckBox.GONE);
		}
		// A fresh listener is made on every bind, so it captures this binding's position.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Toggles the selection. The counter stays between 0 and getCount(): with 3 rows
				// and deleteSize at 3, selecting a fourth time leaves it at 3.
				if (isSelectedMap.get(position)) {
					isSelectedMap.put(position, false);
					if (DownedActivity.deleteSize > 0) {
						DownedActivity.deleteSize--;
					}
				} else {
					isSelectedMap.put(position, true);
					if (DownedActivity.deleteSize < getCount())
						DownedActivity.deleteSize++;
				}
				// The delete handler is installed only when the button is visible at the time of
				// the click, and each later click installs a new one.
				if (deleteButton.getVisibility() == View.VISIBLE)
					deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new CopyOfLoginConflictHelper(activity)
									.showDownloadDeleteDialog("确定删除所选视频",
											new CopyOfLoginConflictHelper.CallBack() {

												@Override
												public void onConfirm() {
													// Order matters here. Rows are deleted first and the
													// list is redrawn. The selection map is rebuilt from
													// the shrunken list, then the broadcast goes out and
													// the counter is reset.
													delete(isSelectedMap);
													notifyDataSetChanged();
													falseSelectMap();
													Intent intent = new Intent();
													intent.setAction(Config.BROAD_CAST_DOWNLOAD_DATA);
													intent.putExtra("flag",
															"afterdelete");
													mContext.sendBroadcast(intent);
													DownedActivity.deleteSize = 0;
												}

												// Selected positions are first turned into bean
												// objects, and those are removed by object. Removing
												// by index in a loop would shift later rows: with
												// {1, 3} selected out of 5, deleting index 1 first
												// would move the old row 3 to index 2.
												private void delete(
														HashMap<Integer, Boolean> isSelectedMap) {
													ArrayList<DownloadBean> deleteBeans = new ArrayList<DownloadBean>();
													for (int i = 0; i < Utils
															.getPositons(
																	isSelectedMap)
															.size(); i++) {
														int selectionPosition = Utils
																.getPositons(
																		isSelectedMap)
																.get(i);
														deleteBeans
																.add(getItem(selectionPosition));
													}
													for (int k = 0; k < deleteBeans
															.size(); k++) {
														// For each bean, its database row (matched by
														// movieUrl), its list entry and the files at its
														// local path are all removed.
														DownloadDbTool
																.deleteByUrl(
																		mContext,
																		deleteBeans
																				.get(k));
														downloadArrayList
																.remove(deleteBeans
																		.get(k));
														Utils.deleteFiles(deleteBeans
																.get(k)
																.getLocalUrl());
													}
												}

												// Clears the map and then adds false for each
												// remaining index. After deleting 2 of 5 rows, only
												// keys 0 to 2 remain, so no stale keys are left past
												// the new size.
												private void falseSelectMap() {
													isSelectedMap.clear();
													for (int i = 0; i < downloadArrayList
															.size(); i++) {
														isSelectedMap.put(i,
																false);
													}
												}

												@Override
												public void onCancle() {
												}
											});
						}
					});
			}
		});
		// This runs after the listener is set. setChecked does not fire an OnClickListener, so
		// restoring the state on rebind leaves deleteSize unchanged.
		holder.checkBox.setChecked(isSelectedMap.get(position));
		return view;
	}

	/**
	 * Fills the row from the bean. The image and the movie time are set only when they are
	 * non-null, and the size text is set only when the length is not zero.
	 */
	private void refreshData(DownloadBean downloadBean) {
		if (downloadBean.getImgUrl() != null)
			BitmapHelp.getBitmapUtils(mContext).display(holder.movieImg,
					downloadBean.getImgUrl());
		if (downloadBean.getMovieTime() != null)
			holder.movieTime.setText(downloadBean.getMovieTime());
		holder.movieDes.setText(downloadBean.getFileName());
		if (0 != downloadBean.getFileLength()) {
			// The byte count is rendered as a readable size with the platform Formatter.
			holder.movieTotalSize.setText(Formatter.formatFileSize(mContext,
					downloadBean.getFileLength()));
		}

	}

	private void initCheckboxVi() {
		if (downloadArrayList == null || getCount() <= 0)
			return;
		for (int i = 0; i < getCount(); i++) {
			isVisibleMap.put(i, false);
		}
	}

	private void initCheckboxSelect() {
		if (downloadArrayList == null || getCount() <= 0)
			return;
		for (int i = 0; i < getCount(); i++) {
			isSelectedMap.put(i, false);
		}
	}

	/**
	 * Reads the list directly, so it needs a non-null list. Only the constructor's init helpers
	 * check for null before calling it.
	 */
	@Override
	public int getCount() {
		return downloadArrayList.size();
	}

	@Override
	public DownloadBean getItem(int position) {
		return downloadArrayList.get(position);
	}

	/**
	 * A row's position doubles as its id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches one row's child views on that row's tag, so a recycled view skips findViewById.
	 */
	class ViewHolder {
		CheckBox checkBox;
		ImageView movieImg;
		TextView movieDes;
		TextView movieTime;
		TextView movieTotalSize;
	}
}
