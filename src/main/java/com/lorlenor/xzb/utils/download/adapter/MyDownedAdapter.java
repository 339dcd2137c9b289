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
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.utils.download.tools.Utils;
import com.lorlenor.xzb.views.CopyOfLoginConflictHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of finished downloads. Checkbox visibility and selection are kept per position in two
 * static maps, so every adapter instance shares them.
 */
@SuppressLint("UseSparseArrays")
public class MyDownedAdapter extends BaseAdapter {
	private Context mContext;
	public List<DownloadBean> downloadArrayList;
	private ViewHolder holder;
	public ArrayList<Integer> selectPositonsList = new ArrayList<Integer>();
	/* 用来控制CheckBox的选中状况 */
	public static HashMap<Integer, Boolean> isSelectedMap;
	public static HashMap<Integer, Boolean> isVisibleMap;
	private Button deleteButton;
	private Activity activity;

	public MyDownedAdapter(Activity activity, Context context,
			List<DownloadBean> downedArrayList, Button button, String flag) {
		this.activity = activity;
		this.mContext = context;
		this.downloadArrayList = downedArrayList;
		this.deleteButton = button;
		// Both maps are recreated here, so constructing another adapter discards the state of any
		// earlier one.
		isSelectedMap = new HashMap<Integer, Boolean>();
		isVisibleMap = new HashMap<Integer, Boolean>();
		initCheckboxVi();
		initCheckboxSelect();
	}

	/**
	 * The argument is only null-checked. The number of rows marked visible comes from the
	 * adapter's own list.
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
		// holder is a field because refreshData reads it, so it must be assigned before
		// refreshData runs.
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

		// An entry must exist for this position. Entries are added only at construction and by
		// setCheckboxVisible.
		boolean state = isVisibleMap.get(position);
		if (state == true) {
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
		} else {
			holder.checkBox.setVisibility(CheckBox.GONE);
		}
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Toggles the selection and keeps DownedActivity.deleteSize between 0 and
				// getCount().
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
				// Each checkbox click attaches a new delete listener while the button is visible,
				// replacing the previous one.
				if (deleteButton.getVisibility() == View.VISIBLE)
					deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new CopyOfLoginConflictHelper(activity)
									.showDownloadDeleteDialog("确定删除所选视频",
											new CopyOfLoginConflictHelper.CallBack() {

												@Override
												public void onConfirm() {
													// falseSelectMap runs after delete has shortened the
													// list, so it drops every index before it resets
													// indices 0 to the new size minus 1.
													delete(isSelectedMap);
													notifyDataSetChanged();
													falseSelectMap();
													Intent intent = new Intent();
													// Receivers of this action get flag "afterdelete".
													// deleteSize is then reset to 0.
													intent.setAction("com.broadcast.download.sucess");
													intent.putExtra("flag",
															"afterdelete");
													mContext.sendBroadcast(intent);
													DownedActivity.deleteSize = 0;
												}

												private void delete(
														HashMap<Integer, Boolean> isSelectedMap) {
													// Beans are collected first and removed afterwards,
													// because removing by index inside the loop would
													// shift the positions of later selections.
													ArrayList<DownloadBean> deleteBeans = new ArrayList<DownloadBean>();
													for (int i = 0; i < Utils
															.getPositons(
																	isSelectedMap)
															.size(); i++) {
														int selectionPosition = 0;
														selectionPosition = (Integer) Utils
																.getPositons(
																		isSelectedMap)
																.get(i);
														deleteBeans
																.add(getItem(selectionPosition));
													}
													for (int k = 0; k < deleteBeans
															.size(); k++) {
														// For each bean, the database row is dropped by
														// movieUrl, the bean is removed from the list by
														// object, and the file at its localUrl is deleted.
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
													@SuppressWarnings("unused")
													int size = DownedActivity.deleteSize;
												}
											});
						}
					});
			}
		});
		holder.checkBox.setChecked(isSelectedMap.get(position));
		return view;
	}

	/**
	 * Image, time and size are set only when present. Otherwise a recycled row keeps the text and
	 * image of the item it showed before.
	 */
	private void refreshData(DownloadBean downloadBean) {
		if (downloadBean.getImgUrl() != null)
			BitmapHelp.getBitmapUtils(mContext).display(holder.movieImg,
					downloadBean.getImgUrl());
		if (downloadBean.getMovieTime() != null)
			holder.movieTime.setText(downloadBean.getMovieTime());
		holder.movieDes.setText(downloadBean.getFileName());
		if (0 != downloadBean.getFileLength()) {
			holder.movieTotalSize.setText(Formatter.formatFileSize(mContext,
					downloadBean.getFileLength()));
		}

	}

	/**
	 * All checkboxes start hidden. A null or empty list leaves the map empty.
	 */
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

	@Override
	public int getCount() {
		return downloadArrayList.size();
	}

	@Override
	public DownloadBean getItem(int position) {
		return downloadArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View lookups cached in the row's tag, so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		CheckBox checkBox;
		ImageView movieImg;
		TextView movieDes;
		TextView movieTime;
		TextView movieTotalSize;
	}
}
