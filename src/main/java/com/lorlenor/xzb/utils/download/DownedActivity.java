/*
 * Shows finished downloads from DownloadDbTool in a list, a folder row summarizing downloads in
 * progress that opens DowningActivity, and a bottom bar of phone storage use. Rows come from the
 * database into downedArrayList and MyDownedAdapter on resume and whenever a data broadcast
 * arrives, while progress broadcasts update progress, length and fileName and redraw the folder
 * row. Edit mode is kept in step through the adapter's static isVisibleMap and isSelectedMap plus
 * the static deleteSize counter. A Timer posts to a main-thread Handler every three seconds to
 * refresh the storage figures. Receivers registered in onCreate are unregistered in onDestroy, and
 * the timer is cancelled there or on the back button.
 */
package com.lorlenor.xzb.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.utils.download.adapter.MyDownedAdapter;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.utils.download.tools.DownloadUtils;
import com.lorlenor.xzb.utils.download.tools.MyListView;
import com.lorlenor.xzb.utils.download.tools.Utils;
import com.lorlenor.xzb.views.CopyOfLoginConflictHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownedActivity extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Count of rows selected for deletion; being static it outlives this instance, so it is reset
	 * to 0 on cancel, after a full delete and on the back key.
	 */
	public static int deleteSize;
	private RelativeLayout folderLayout;
	private MyListView listView;
	private TextView folderTick;
	private LinearLayout ll_select_delete;
	private Button allSelectBtn;
	private Button deleteButton;
	private Button titleRightBtn, titleRightCancle;
	private ProgressBar bottomProgressBar;
	private TextView bottomTv;
	private LinearLayout nodataLinearLayout;
	private ProgressBar folderProgressBar;
	private ImageView backImg;
	/**
	 * Two instances of one receiver class, one per action, so each is registered and unregistered
	 * on its own; onReceive dispatches on the intent action.
	 */
	private MyBroadcastReceiver myBroadcastReceiverNum = new MyBroadcastReceiver();
	private MyBroadcastReceiver myBroadcastReceiverData = new MyBroadcastReceiver();
	private MyDownedAdapter myDownedAdapter;
	private List<DownloadBean> downedArrayList = new ArrayList<DownloadBean>();
	public long progress = 0;
	/**
	 * Defaults to 100 so the ratio progress * 100 / length starts at 0 without dividing by zero;
	 * for example 2,500,000 of 10,000,000 bytes gives 25.
	 */
	public long length = 100;
	public Object fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downed);

		folderLayout = (RelativeLayout) findViewById(R.id.down_rel_folder);
		listView = (MyListView) findViewById(R.id.down_listview);
		folderTick = (TextView) findViewById(R.id.down_folder_tick);
		ll_select_delete = (LinearLayout) findViewById(R.id.ll_select_delete);
		allSelectBtn = (Button) findViewById(R.id.allSelectBtn);
		allSelectBtn.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.down_delete_btn);
		titleRightBtn = (Button) findViewById(R.id.down_title_right_edit);
		titleRightCancle = (Button) findViewById(R.id.down_title_right_cancle);
		titleRightBtn.setOnClickListener(this);
		bottomProgressBar = (ProgressBar) findViewById(R.id.down_bottom_progressbar);
		bottomTv = (TextView) findViewById(R.id.down_bottom_size);
		nodataLinearLayout = (LinearLayout) findViewById(R.id.nodata_bg);
		folderProgressBar = (ProgressBar) findViewById(R.id.down_folder_prg);

		myBroadcastReceiverNum = new MyBroadcastReceiver();
		IntentFilter intentFilterNum = new IntentFilter(Config.BROAD_CAST_DOWNLOAD_NUM);
		IntentFilter intentFilterData = new IntentFilter(Config.BROAD_CAST_DOWNLOAD_DATA);
		// Registered here and released only in onDestroy, so broadcasts still arrive while another
		// activity is on top.
		registerReceiver(myBroadcastReceiverNum, intentFilterNum);
		registerReceiver(myBroadcastReceiverData, intentFilterData);

		folderNameTv = (TextView) findViewById(R.id.down_folder_name);

		backImg = (ImageView) findViewById(R.id.download_left_back);
		backImg.setOnClickListener(this);

		// 关闭ListView的越界滚动效果
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		Utils.setListViewHeightBasedOnChildren(listView);

		folderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DownedActivity.this, DowningActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-reads the folder row from the database each time the activity returns to the front.
		folderShow("2");
		titleRightCancle.setVisibility(View.GONE);
		getDownedInfo();
		controlShow();

		// An existing timer is reused; onDestroy and the back button cancel it and set it to null.
		if (timer == null)
			timer = new Timer();
		// First run is immediate, then every 3000 ms; the task itself only posts to handler, so
		// the views are touched on the main thread.
		timer.schedule(new MyTimerTask(), 0, 3000);

	}

	/**
	 * 获得已下载数据
	 */
	public void getDownedInfo() {

		// Replaces the list with a fresh query; the adapter and item listener are rebuilt only
		// when rows exist, otherwise they are left as they were.
		downedArrayList = DownloadDbTool.getDownloadBeans(context, "3");
		if (downedArrayList != null && downedArrayList.size() > 0) {

			myDownedAdapter = new MyDownedAdapter(this, context, downedArrayList, deleteButton, "");
			listView.setAdapter(myDownedAdapter);
			// 关闭ListView的越界滚动效果
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			myDownedAdapter.notifyDataSetChanged();
			// Item clicks index into downedArrayList, the same list this adapter was built from,
			// so positions line up.
			listView.setOnItemClickListener(this);
			titleRightBtn.setVisibility(View.VISIBLE);
			Utils.setListViewHeightBasedOnChildren(listView);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiverNum);
		unregisterReceiver(myBroadcastReceiverData);
		folderTick.setText("");

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The timer is cancelled before leaving so no further storage refreshes are posted.
		case R.id.download_left_back:
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			onBackPressed();
			break;
		case R.id.down_title_right_edit:
			// Edit mode flags every row in isVisibleMap, then swaps the back and edit buttons for
			// cancel and shows the select/delete bar; skipped while no adapter has been built.
			if (myDownedAdapter != null) {

				for (int i = 0; i < myDownedAdapter.getCount(); i++) {
					MyDownedAdapter.isVisibleMap.put(i, true);
				}
				myDownedAdapter.notifyDataSetChanged();
				backImg.setVisibility(View.GONE);
				titleRightBtn.setVisibility(View.GONE);
				titleRightCancle.setVisibility(View.VISIBLE);
				titleRightCancle.setOnClickListener(this);
				ll_select_delete.setVisibility(View.VISIBLE);

			}

			break;
		case R.id.down_title_right_cancle:
			// Clears both maps for every row and deleteSize, so a later edit starts with nothing
			// selected.
			ll_select_delete.setVisibility(View.GONE);
			// 点击取消后，隐藏选择框并清除所有选中状态
			for (int i = 0; i < myDownedAdapter.getCount(); i++) {
				MyDownedAdapter.isVisibleMap.put(i, false);
				MyDownedAdapter.isSelectedMap.put(i, false);

			}
			deleteSize = 0;
			myDownedAdapter.notifyDataSetChanged();
			backImg.setVisibility(View.VISIBLE);
			titleRightBtn.setVisibility(View.VISIBLE);
			titleRightBtn.setOnClickListener(this);
			titleRightCancle.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.GONE);
			deleteSize = 0;
			break;
		case R.id.allSelectBtn:
			// Select-all marks every row and sets deleteSize to the row count; this file attaches
			// the delete button's listener only here.
			for (int i = 0; i < myDownedAdapter.getCount(); i++) {
				MyDownedAdapter.isSelectedMap.put(i, true);
			}
			myDownedAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(listView);
			deleteSize = myDownedAdapter.getCount();
			if (deleteSize > 0) {
				ll_select_delete.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(this);
			}
			break;
		case R.id.down_delete_btn:
			// Acts only when every row is selected: with 3 rows and 3 selected the dialog opens,
			// with 2 selected nothing happens here.
			if (deleteSize == myDownedAdapter.getCount()) {
				// 提示是否删除
				CopyOfLoginConflictHelper.CallBack callBack = new CopyOfLoginConflictHelper.CallBack() {
					@Override
					public void onConfirm() {
						// On confirm, each bean's database record and local file are removed
						// before the list is cleared, then controlShow decides whether the empty
						// placeholder appears.
						int size = downedArrayList.size();
						for (int i = 0; i < size; i++) {
							DownloadDbTool.deleteByUrl(context, downedArrayList.get(i));
							Utils.deleteFiles(downedArrayList.get(i).getLocalUrl());
						}
						downedArrayList.clear();
						myDownedAdapter.notifyDataSetChanged();
						Utils.setListViewHeightBasedOnChildren(listView);
						ll_select_delete.setVisibility(View.GONE);
						deleteSize = 0;
						controlShow();
					}

					@Override
					public void onCancle() {
						// Because this branch requires deleteSize to equal the row count, the bar
						// is hidden on cancel only when there are no rows.
						if (deleteSize == 0) {
							ll_select_delete.setVisibility(View.GONE);

						}
					}
				};
				new CopyOfLoginConflictHelper(this).showDownloadDeleteDialog("确定删除所选视频", callBack);
			}

			break;

		default:
			break;
		}
	}

	private TextView folderNameTv;
	private Timer timer;

	private void folderShow(String state) {
		// The tick shows how many beans the query for "2" returns, the name comes from the first
		// bean, and the bar from the latest progress broadcast.
		List<DownloadBean> beans = DownloadDbTool.getDownloadBeans(context, "2");
		if (beans != null) {
			folderTick.setVisibility(View.VISIBLE);
			folderTick.setText(String.valueOf(beans.size()));
			String fileName = beans.get(0).getFileName();
			if (fileName != null) {
				folderNameTv.setVisibility(View.VISIBLE);
				folderNameTv.setText(fileName + "");

			}
			if (length > 0) {
				folderProgressBar.setVisibility(View.VISIBLE);
				// Multiplied in long arithmetic before the int cast; for example 3 of 4 gives 75.
				folderProgressBar.setProgress((int) (progress * 100 / length));
			}
		} else {
			folderTick.setVisibility(View.GONE);
			folderProgressBar.setVisibility(View.GONE);
			// Reset so a stale percentage is not shown the next time beans appear.
			progress = 0;
			
			
			folderNameTv.setVisibility(View.GONE);

		}
		// Overrides the branch above: when DowningActivity's static adapter exists and is empty,
		// the folder widgets are hidden even if the query returned beans.
		if (DowningActivity.downloadListAdapter != null && DowningActivity.downloadListAdapter.getCount() < 1) {
			folderTick.setVisibility(View.GONE);
			folderProgressBar.setVisibility(View.GONE);
			
			folderNameTv.setVisibility(View.GONE);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		// Only the row's local path is passed to SDCardDownloadPlayingActivity, under the key
		// "videoLocalUrl".
		int count = myDownedAdapter.getCount();
		if (count > 0) {
			// 这里使用跳转到sd卡播放的页面来播放
			Intent playIntent = new Intent(this, SDCardDownloadPlayingActivity.class);
			playIntent.putExtra("videoLocalUrl", downedArrayList.get(position).getLocalUrl());
			startActivity(playIntent);

		}
	}

	private void controlShow() {
		// When DownloadDbTool.getSize reports any record, the folder row and list show; otherwise
		// only the placeholder and back button remain.
		if (DownloadDbTool.getSize(context) > 0) {
			folderLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			nodataLinearLayout.setVisibility(View.GONE);
			// Title buttons are hidden only for a null list; an empty list keeps them as they
			// were.
			if (downedArrayList == null) {
				titleRightBtn.setVisibility(View.GONE);
				titleRightCancle.setVisibility(View.GONE);
			}
		} else {
			folderLayout.setVisibility(View.GONE);
			nodataLinearLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			titleRightBtn.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			titleRightCancle.setVisibility(View.GONE);
		}
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,  Intent intent) {

			// Both receivers share this body; the actions are checked independently, and
			// controlShow and the "alldelete" check run for either.
			if (intent.getAction().equals(Config.BROAD_CAST_DOWNLOAD_NUM)) {
				// Defaults 0 and 100 match the fields' initial values, so a broadcast without
				// extras yields 0 percent.
				progress = intent.getLongExtra("progress", 0);
				length = intent.getLongExtra("fileLength", 100);
				fileName = intent.getStringExtra("fileName");
				folderShow("2");
			}
			if (intent.getAction().equals(Config.BROAD_CAST_DOWNLOAD_DATA)) {
				getDownedInfo();
				// The "afterdelete" flag leaves edit mode and restores the normal title buttons.
				if ("afterdelete".equals(intent.getStringExtra("flag"))) {
					ll_select_delete.setVisibility(View.GONE);
					titleRightCancle.setVisibility(View.GONE);
					titleRightBtn.setVisibility(View.VISIBLE);
					backImg.setVisibility(View.VISIBLE);
				}
				if (myDownedAdapter != null)
					myDownedAdapter.notifyDataSetChanged();
			}
			controlShow();
			// The "alldelete" state hides the edit bar and the whole folder row.
			if ("alldelete".equals(intent.getStringExtra("state"))) {
				ll_select_delete.setVisibility(View.GONE);
				folderNameTv.setVisibility(View.GONE);
				folderProgressBar.setVisibility(View.GONE);
				folderTick.setVisibility(View.GONE);
			}
		}
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's thread; it only queues an empty message so handleMessage runs on
			// the thread that created handler.
			handler.obtainMessage().sendToTarget();
		}

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Shows available and total space and a used percentage; for example 16 GB used of
				// 64 GB gives 25, and any exception leaves the previous text.
				String availaSize = Formatter.formatFileSize(context, DownloadUtils.getRomAvailableSize());
				String totalSize = Formatter.formatFileSize(context, DownloadUtils.getRomTotalSize());
				bottomTv.setText("可用空间"+availaSize+"/总空间"+totalSize);
				bottomProgressBar.setProgress((int) (DownloadUtils.getUsedPhoneSize(context) * 100 / DownloadUtils
						.getRomTotalSize()));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Only the key-down event of back resets deleteSize; default handling still follows.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			deleteSize = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

}
