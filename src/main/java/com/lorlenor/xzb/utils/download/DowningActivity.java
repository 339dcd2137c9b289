/*
 * Shows the in-progress downloads held by the DownloadManager from DownloadService, with per-row
 * progress, pause and resume, batch deletion and a phone storage gauge. The adapter reads rows
 * from the manager by index. Each row's DownloadItemViewHolder binds one DownloadBean, and its
 * refresh redraws the row, writes progress and state through DownloadDbTool and sends broadcasts.
 * Transfer events reach the right row through DownloadRequestCallBack, which finds its holder by a
 * WeakReference that getView sets as the callback's user tag. Edit mode is kept in two
 * position-keyed maps in the adapter plus the static deleteSize counter, and a Timer started in
 * onResume refreshes the storage gauge every three seconds.
 */
package com.lorlenor.xzb.utils.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.utils.download.tools.DownloadUtils;
import com.lorlenor.xzb.utils.download.tools.MyListView;
import com.lorlenor.xzb.utils.download.tools.Utils;
import com.lorlenor.xzb.views.CopyOfLoginConflictHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DowningActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static and reassigned by every onCreate, so it points at the adapter of the most recently
	 * created instance; onClick reaches its maps through this field.
	 */
	public static DownloadListAdapter downloadListAdapter;
	private DownloadManager downloadManager;
	private Context mAppContext;
	private ProgressBar bottomProgressBar;
	private MyListView downingListView;
	private Button rightEditBtn, rightCancleBtn, leftBtn;
	/**
	 * Starts with this activity's onClick as its listener, but the first checkbox click in any row
	 * replaces that listener with one that deletes only the checked rows.
	 */
	private static Button deleteButton;
	private LinearLayout ll_select_delete;
	/**
	 * Number of rows currently checked.
	 */
	private static int deleteSize;
	private TextView bottomTv;
	private ImageView backImageView;
	/**
	 * Shared scratch field that getView overwrites on each call; it holds the holder of the row
	 * bound last.
	 */
	private DownloadItemViewHolder holder;
	private LinearLayout nodatabg;// 没有下载视频的提示图

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downing);
		initView();
		ViewUtils.inject(this);
		mAppContext = this.getApplicationContext();
		// The manager must be fetched before the adapter is built, because the adapter constructor
		// calls getCount to seed its maps and getCount returns 0 while the manager is null.
		downloadManager = DownloadService.getDownloadManager(mAppContext);
		downloadListAdapter = new DownloadListAdapter(mAppContext);
		downingListView.setAdapter(downloadListAdapter);
		// 关闭列表滑动到头部/底部时的过度滚动效果
		downingListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		Utils.setListViewHeightBasedOnChildren(downingListView);
		downingListView.setOnItemClickListener(this);
		Log.i("ZY", "=================");
	}

	private void initView() {
		rightEditBtn = (Button) findViewById(R.id.downing_title_right_edit);
		rightCancleBtn = (Button) findViewById(R.id.downing_title_right_cancle);
		downingListView = (MyListView) findViewById(R.id.downing_listview);
		ll_select_delete = (LinearLayout) findViewById(R.id.ll_select_delete);
		leftBtn = (Button) findViewById(R.id.downing_title_left);
		deleteButton = (Button) findViewById(R.id.downing_delete_btn);
		deleteButton.setOnClickListener(this);
		rightEditBtn.setOnClickListener(this);
		bottomProgressBar = (ProgressBar) findViewById(R.id.downing_bottom_progressbar);
		bottomTv = (TextView) findViewById(R.id.downing_bottom_size);
		backImageView = (ImageView) findViewById(R.id.downing_back_img);
		backImageView.setOnClickListener(this);
		nodatabg = (LinearLayout) findViewById(R.id.downing_nodata_bg);
	}

	/**
	 * Created on the main thread with no explicit looper, so handleMessage runs there and may
	 * touch views even though the Timer posts from its own thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String availaSize = Formatter.formatFileSize(mAppContext, DownloadUtils.getRomAvailableSize());
				String totalSize = Formatter.formatFileSize(mAppContext, DownloadUtils.getRomTotalSize());
				bottomTv.setText("可用空间" + availaSize + "/总空间" + totalSize);
				// Percentage of storage used; for example, 12 GB used of 32 GB gives 1200 / 32,
				// cut to 37. Any exception while reading sizes is printed and leaves the previous
				// text and bar in place.
				bottomProgressBar.setProgress((int) (DownloadUtils.getUsedPhoneSize(mAppContext) * 100 / DownloadUtils.getRomTotalSize()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private Timer timer;

	@Override
	public void onResume() {
		super.onResume();
		downloadListAdapter.notifyDataSetChanged();
		showControl(downingListView);
		// The timer survives pause and resume and is only nulled on destroy or back, where it is
		// cancelled; a cancelled Timer cannot be scheduled again, so it must be replaced.
		if (timer == null) {
			timer = new Timer();
		}
		// A delay of 0 fills the gauge at once, then repeats every 3000 ms.
		timer.schedule(new MyTimerTask(), 0, 3000);
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts an empty message and leaves the view work
			// to handleMessage.
			DowningActivity.this.handler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Stops the gauge updates before leaving, so no further messages are posted for this
		// screen.
		case R.id.downing_back_img:
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			onBackPressed();
			break;
		// Edit mode: marks every position visible so getView shows all checkboxes, shows the
		// delete bar and cancel button, and turns the left title button into select-all.
		case R.id.downing_title_right_edit:
			for (int i = 0; i < downloadListAdapter.getCount(); i++) {
				DowningActivity.downloadListAdapter.isVisibleMap.put(i, true);
			}
			DowningActivity.downloadListAdapter.notifyDataSetChanged();
			showControl(downingListView);
			ll_select_delete.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(this);
			backImageView.setVisibility(View.GONE);
			rightEditBtn.setVisibility(View.GONE);
			rightCancleBtn.setVisibility(View.VISIBLE);
			rightCancleBtn.setOnClickListener(this);
			break;

		// Leaves edit mode by clearing both maps for every position and resetting the checked
		// count.
		case R.id.downing_title_right_cancle:
			for (int i = 0; i < downloadListAdapter.getCount(); i++) {
				DowningActivity.downloadListAdapter.isVisibleMap.put(i, false);
				DowningActivity.downloadListAdapter.isSelectedMap.put(i, false);
			}
			deleteSize = 0;
			DowningActivity.downloadListAdapter.notifyDataSetChanged();
			backImageView.setVisibility(View.VISIBLE);
			rightEditBtn.setVisibility(View.VISIBLE);
			rightEditBtn.setOnClickListener(this);
			rightCancleBtn.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.GONE);
			deleteSize = 0;
			break;

		// Select-all: every position is marked checked and deleteSize becomes the row count; with
		// 4 rows it becomes 4, which is the value the delete branch below compares against.
		case R.id.downing_title_left:
			for (int i = 0; i < downloadListAdapter.getCount(); i++) {
				DowningActivity.downloadListAdapter.isSelectedMap.put(i, true);
			}
			DowningActivity.downloadListAdapter.notifyDataSetChanged();
			showControl(downingListView);
			deleteSize = downloadListAdapter.getCount();
			if (deleteSize > 0) {
				ll_select_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.downing_delete_btn:
			// This branch runs only while the button still has its first listener, and then acts
			// only when every row is checked.
			if (deleteSize == downloadListAdapter.getCount()) {
				new CopyOfLoginConflictHelper(DowningActivity.this).showDownloadDeleteDialog("确定删除所选视频", new CopyOfLoginConflictHelper.CallBack() {

					public void onConfirm() {
						try {
							// Stops all transfers first, so the removal loop below works on
							// stopped tasks.
							downloadManager.stopAllDownload();
						} catch (DbException e1) {
							e1.printStackTrace();
						}
						try {
							// Walks from the last index down; removeDownload shrinks the manager's
							// list, and going downward keeps each lower index valid. With 3 rows
							// it visits 2, 1, 0.
							for (int i = downloadListAdapter.getCount() - 1; i >= 0; i--) {
								DownloadDbTool.deleteByUrl(mAppContext, downloadListAdapter.getItem(i));
								Utils.deleteFiles(downloadListAdapter.getItem(i).getFileSavePath());
								downloadManager.removeDownload(downloadListAdapter.getItem(i));
							}
							// Clears whatever is still in the manager's list after the per-item
							// removals.
							downloadManager.DownloadBeanList.clear();
							downloadListAdapter.notifyDataSetChanged();
							Intent intent = new Intent();
							intent.setAction(Config.BROAD_CAST_DOWNLOAD_NUM);
							// The "alldelete" state extra tells broadcast receivers that the whole
							// list was emptied.
							intent.putExtra("state", "alldelete");
							mAppContext.sendBroadcast(intent);
							showControl(downingListView);
							ll_select_delete.setVisibility(View.GONE);
							deleteSize = 0;
							downingListView.setVisibility(View.GONE);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancle() {
						// Cancelling keeps the delete bar unless nothing is checked.
						if (deleteSize == 0) {
							ll_select_delete.setVisibility(View.GONE);
						}
					}

				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fields are filled by ViewUtils.inject(holder, view) in getView, so the holder cannot be used
	 * before that call. The bean comes from the constructor and is swapped by update when a row
	 * view is recycled.
	 */
	public class DownloadItemViewHolder {
		@ViewInject(R.id.downing_size)
		TextView size;
		@ViewInject(R.id.downing_prg)
		ProgressBar progressBar;
		@ViewInject(R.id.downing_img)
		ImageView imageView;
		@ViewInject(R.id.downing_control_tv)
		TextView controlTv;
		@ViewInject(R.id.downing_control_img)
		ImageView controlImg;
		@ViewInject(R.id.downing_des)
		TextView desTv;
		@ViewInject(R.id.downing_control_ll)
		LinearLayout controlLinearLayout;
		@ViewInject(R.id.downing_rel_item)
		RelativeLayout relativeLayout;
		@ViewInject(R.id.downing_checkbox)
		CheckBox checkBox;

		// 暂停或继续下载
		@OnClick(R.id.downing_control_ll)
		public void stop(View view) {
			// Cases fall through on purpose.
			HttpHandler.State state = downloadBean.getState();
			// WAITING, STARTED and LOADING end in stopDownload; CANCELLED and FAILURE end in
			// resumeDownload with a new callback; SUCCESS and any other state do nothing.
			switch (state) {
			case WAITING:
				Log.i("ZY", "WATING====================================");
			case STARTED:
				Log.i("ZY", "STARTED====================================");
			case LOADING:
				Log.i("ZY", "LOADING====================================");
				try {
					downloadManager.stopDownload(downloadBean);// 停止下载
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case CANCELLED:
				Log.i("ZY", "CANCELLED====================================");
			case FAILURE:
				Log.i("ZY", "FAILURE====================================");
				try {
					// The new callback has no user tag yet, so its events redraw nothing until
					// getView runs again and tags it; the notifyDataSetChanged call below causes
					// that.
					downloadManager.resumeDownload(downloadBean, new DownloadRequestCallBack());
				} catch (DbException e) {
					e.printStackTrace();
				}
				downloadListAdapter.notifyDataSetChanged();
				showControl(downingListView);
				break;
			default:
				break;
			}
		}

		/**
		 * Called from refresh when a transfer succeeds, so a finished download leaves this list.
		 */
		public void remove(View view) {
			try {
				downloadManager.removeDownload(downloadBean);// 移除下载任务
				downloadListAdapter.notifyDataSetChanged();
				showControl(downingListView);

			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		private DownloadBean downloadBean;

		/**
		 * Rebinds a recycled row view to another bean and redraws it right away.
		 */
		public void update(DownloadBean downloadBean) {
			this.downloadBean = downloadBean;
			refresh();
		}

		public void refresh() {
			// Progress is drawn only once the length is known (greater than 0), which also keeps
			// the division from using zero. For example, 5 MB of 20 MB gives 25.
			if (downloadBean.getFileLength() > 0) {
				progressBar.setProgress((int) (downloadBean.getProgress() * 100 / downloadBean.getFileLength()));
				size.setText(Formatter.formatFileSize(mAppContext, downloadBean.getProgress()) + "/" + Formatter.formatFileSize(mAppContext, downloadBean.getFileLength()));
				// Runs on every refresh with a known length. That includes each callback event and
				// each getView bind, so this broadcast and the database write repeat often during
				// a transfer.
				Intent numIntent = new Intent();
				numIntent.setAction(Config.BROAD_CAST_DOWNLOAD_NUM);
				numIntent.putExtra("progress", downloadBean.getProgress());
				numIntent.putExtra("fileName", downloadBean.getFileName());
				numIntent.putExtra("fileLength", downloadBean.getFileLength());
				mAppContext.sendBroadcast(numIntent);
				DownloadDbTool.updateLengthByUrl(mAppContext, downloadBean);
			}
			// Sets the "stop" label, gray text and pause icon as defaults; the switch below
			// changes them for FAILURE and CANCELLED.
			BitmapHelp.getBitmapUtils(mAppContext).display(imageView, downloadBean.getImgUrl());
			controlLinearLayout.setVisibility(View.VISIBLE);
			controlTv.setText(mAppContext.getString(R.string.stop));
			controlTv.setTextColor(getResources().getColor(R.color.TextColorGray));
			desTv.setText(downloadBean.getFileName());
			controlImg.setImageResource(R.drawable.downingpause);
			HttpHandler.State state = downloadBean.getState();
			switch (state) {
			case WAITING:
				controlTv.setText(mAppContext.getString(R.string.stop));
				controlImg.setImageResource(R.drawable.downingpause);
				break;
			case STARTED:
				controlTv.setText(mAppContext.getString(R.string.stop));
				controlImg.setImageResource(R.drawable.downingpause);
				break;
			case LOADING:
				controlTv.setText(mAppContext.getString(R.string.stop));
				controlImg.setImageResource(R.drawable.downingpause);
				break;
			case FAILURE:
				controlTv.setText(mAppContext.getString(R.string.retry));
				controlImg.setImageResource(R.drawable.downingplay);
				// Records this bean's failed state code in the database before telling listeners
				// that the counts changed.
				DownloadDbTool.updateDownedByUrl(mAppContext, downloadBean, "4");
				Intent failedIntent = new Intent();
				failedIntent.setAction(Config.BROAD_CAST_DOWNLOAD_NUM);
				mAppContext.sendBroadcast(failedIntent);
				break;
			case CANCELLED:
				controlTv.setText(mAppContext.getString(R.string.resume));
				controlImg.setImageResource(R.drawable.downingplay);
				break;
			case SUCCESS:
				// On success, writes the finished state code, sends the count and data broadcasts,
				// and removes the task from the manager so the row is gone after the next redraw.
				DownloadDbTool.updateDownedByUrl(mAppContext, downloadBean, "3");
				Intent numIntent = new Intent();
				numIntent.setAction(Config.BROAD_CAST_DOWNLOAD_NUM);
				mAppContext.sendBroadcast(numIntent);
				// 下载完成广播
				Intent successIntent = new Intent();
				successIntent.setAction(Config.BROAD_CAST_DOWNLOAD_DATA);
				mAppContext.sendBroadcast(successIntent);
				remove(relativeLayout);
				downloadListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		public DownloadItemViewHolder(DownloadBean downloadBean) {

			this.downloadBean = downloadBean;

		}
	}

	// 下载中列表数据绑定对象
	class DownloadListAdapter extends BaseAdapter {
		/**
		 * Both maps are keyed by list position, not by bean, so they stay correct only while
		 * positions do not shift. A missing key counts as false wherever they are read.
		 */
		private final Context mContext;
		private final LayoutInflater mInflater;
		private HashMap<Integer, Boolean> isSelectedMap;
		private HashMap<Integer, Boolean> isVisibleMap;

		private DownloadListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
			isSelectedMap = new HashMap<Integer, Boolean>();
			isVisibleMap = new HashMap<Integer, Boolean>();
			// Seeds false for each position present at construction. Rows added later have no
			// entry and rely on the missing-key default.
			initCheckboxVi();
			initCheckboxSelect();
		}

		// 初始化checkbox是否可见
		private void initCheckboxVi() {
			for (int i = 0; i < getCount(); i++) {
				isVisibleMap.put(i, false);
			}
		}

		private void initCheckboxSelect() {
			for (int i = 0; i < getCount(); i++) {
				isSelectedMap.put(i, false);
			}
		}

		@Override
		public int getCount() {
			// Returns 0 while the manager is null, so the constructor's seeding loops and list
			// drawing still work.
			return downloadManager == null ? 0 : downloadManager.getDownloadBeanListCount();
		}

		@Override
		public DownloadBean getItem(int i) {
			return downloadManager.getDownloadBean(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A new row view is inflated, injected and tagged with a holder already bound to its
			// bean; a recycled view reuses the holder stored in its tag.
			holder = null;
			DownloadBean downloadBean = downloadManager.getDownloadBean(i);
			if (view == null) {
				holder = new DownloadItemViewHolder(downloadBean);
				view = mInflater.inflate(R.layout.layout_downing_item, null);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
				holder.refresh();
			} else {
				holder = (DownloadItemViewHolder) view.getTag();
				holder.update(downloadBean);
			}
			// Attach this screen's callback to a running download. The user tag is weak, so a task
			// does not keep the holder alive.
			HttpHandler<File> handler = downloadBean.getHandler();
			if (handler != null) {
				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					// A base callback is set only if none exists, so repeated binds of the same
					// bean keep the first DownloadRequestCallBack.
					if (managerCallBack.getBaseCallBack() == null) {
						managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
					}
				}
				// The tag is replaced on every bind, so events always go to the holder of the view
				// now showing this bean.
				callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(holder));
			}
			// A position with no entry keeps its checkbox hidden.
			boolean state = Boolean.TRUE.equals(isVisibleMap.get(i));
			if (state) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind and captures this position i. It toggles the
			// selection and keeps deleteSize between 0 and getCount.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Boolean.TRUE.equals(isSelectedMap.get(i))) {
						isSelectedMap.put(i, false);
						// 删除减1
						if (deleteSize > 0) {
							deleteSize--;
						}
					} else {
						isSelectedMap.put(i, true);
						// 删除加1
						if (deleteSize < getCount()) {
							deleteSize++;
						}
					}

					// Replaces the delete button's listener, so from now on the button deletes the
					// checked rows instead of using the all-rows path in onClick.
					deleteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new CopyOfLoginConflictHelper(DowningActivity.this).showDownloadDeleteDialog("确定删除所选视频", new CopyOfLoginConflictHelper.CallBack() {

								public void onConfirm() {
									// Deletes the checked beans, tells receivers the counts
									// changed, clears every selection and resets the counter.
									delete(isSelectedMap);
									Intent intent = new Intent();
									intent.setAction(Config.BROAD_CAST_DOWNLOAD_NUM);
									mAppContext.sendBroadcast(intent);
									falseSelectMap();
									showControl(downingListView);
									deleteSize = 0;
								}

								private void delete(HashMap<Integer, Boolean> isSelectedMap) {
									// Collects the beans before removing any. removeDownload
									// shifts the manager's indices, so resolving positions during
									// removal could pick the wrong bean.
									ArrayList<DownloadBean> deleteBeans = new ArrayList<DownloadBean>();
									for (int k = 0; k < Utils.getPositons(isSelectedMap).size(); k++) {
										int selectPosition = Utils.getPositons(isSelectedMap).get(k);
										deleteBeans.add(getItem(selectPosition));
									}
									for (int j = 0; j < deleteBeans.size(); j++) {
										if (deleteBeans.get(j) != null) {
											DownloadDbTool.deleteByUrl(mContext, deleteBeans.get(j));
											Utils.deleteFiles(deleteBeans.get(j).getFileSavePath());
											try {
												downloadManager.removeDownload(deleteBeans.get(j));
											} catch (DbException e) {
												e.printStackTrace();
											}
											downloadListAdapter.notifyDataSetChanged();
										} else {
											// A null bean ends the loop, so no beans after it are
											// removed.
											break;
										}
									}
								}

								// Clears the selection for every position left after the deletion.
								private void falseSelectMap() {
									for (int i = 0; i < downloadListAdapter.getCount(); i++) {
										isSelectedMap.put(i, false);
									}
									deleteSize = 0;
								}

								@Override
								public void onCancle() {

								}
							});
						}
					});
				}
			});

			// setChecked does not fire the click listener, so restoring the checked state here
			// leaves deleteSize unchanged.
			holder.checkBox.setChecked(Boolean.TRUE.equals(isSelectedMap.get(i)));
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);

		if (downloadListAdapter.getCount() > 0) {
			// Looks up this bean's state code in the database by its url. Only the code "2" opens
			// the player, with the bean's local save path.
			String state = DownloadDbTool.getDownedByIdOrUrl(mAppContext, downloadListAdapter.getItem(position), "url");
			if (state != null) {
				if ("2".equals(state)) {
					Intent playIntent = new Intent(DowningActivity.this, SDCardDownloadPlayingActivity.class);
					playIntent.putExtra("videoLocalUrl", downloadListAdapter.getItem(position).getFileSavePath());
					startActivity(playIntent);
				}
			}
		}
	}

	/**
	 * 下载回调，用于刷新对应的列表项
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		/**
		 * Does nothing while the callback has no user tag, or when the weakly held holder has
		 * already been collected.
		 */
		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			if (userTag == null) {
				return;
			}
			WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) userTag;
			DownloadItemViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}

		@Override
		public void onStart() {
			// Every transfer event (start, progress, success, failure, cancel) just redraws the
			// tagged row through refresh, which reads the state from the bean.
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}

	/**
	 * Only switches to the empty state when the list view or the manager has no items. Nothing
	 * here makes the list visible again.
	 */
	private void showControl(ListView listView) {
		if (listView.getCount() < 1 || downloadManager.getDownloadBeanListCount() < 1) {
			rightEditBtn.setVisibility(View.GONE);
			rightCancleBtn.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.GONE);
			backImageView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			nodatabg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// deleteSize is static and outlives this activity, so it is reset when back is
			// pressed.
			deleteSize = 0;
		}
		return super.onKeyDown(keyCode, event);

	}
}
