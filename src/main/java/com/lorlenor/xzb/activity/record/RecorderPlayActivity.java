/*
 * Previews a recorded video whose path comes in the intent. One MediaPlayer plays and pauses it on
 * a SurfaceView, and the user can either pass the file on to the upload screen or delete it and
 * return to recording. The player is created and prepared in surfaceCreated, gets its completion
 * listener in surfaceChanged, is started or paused by the play button, is stopped and reset in
 * onStop, and is released in onDestroy. isPlaying tracks the player for the button icon. A
 * thumbnail from the same path covers the surface until playback starts.
 */
package com.lorlenor.xzb.activity.record;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.utils.FileUtils;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 功能描述：录制的播放
 */
@ContentView(R.layout.recorder_play)
public class RecorderPlayActivity extends BaseAct implements
		SurfaceHolder.Callback {
	/**
	 * Message code the thumbnail thread sends to handler; handleMessage acts only on this value.
	 */
	protected static final int GET_SURFACE_BITMAP = 0;
	private static final String tag = "PreUpLoadActivity";
	private SurfaceView surface;
	@ViewInject(R.id.iv_surface_bg)
	public ImageView iv_surface_bg;
	private MediaPlayer player;
	private Drawable drawable;
	private SurfaceHolder holder;
	private String path;
	private String userId;
	private Button bt_play;
	private int second;
	private int size;
	/**
	 * Chooses between start and pause in play(); onStop and the completion listener reset it so
	 * the next press starts again.
	 */
	private boolean isPlaying = false;
	private Dialog delDialog;
	private Bitmap bm;
	private SurfaceView surface_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * The intent must carry "second" and "size" as Integers, because the casts unbox them into int
	 * fields.
	 */
	private void init() {
		bt_play = (Button) findViewById(R.id.bt_play);
		// 获取需要展示缩略图的长度,宽度
		path = (String) getIntent().getExtras().get("path");
		second = (Integer) getIntent().getExtras().get("second");
		size = (Integer) getIntent().getExtras().get("size");
		int width = ScreenUtils.getScreenWidth(this);
		int height = ScreenUtils.getScreenHeight(this);
		int i = height / width;
		// TODO 从SDKcard获取视频的缩略图
		if (path != null) {
			// The worker thread only posts GET_SURFACE_BITMAP. handler was created on the UI
			// thread, so the thumbnail is built and shown there in handleMessage.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = GET_SURFACE_BITMAP;
					handler.sendEmptyMessage(msg.what);
				}
			}).start();
		}
		// 准备界面
		surface = (SurfaceView) findViewById(R.id.play_surfaceview);
		holder = surface.getHolder();
		holder.addCallback(this);
		// setFixedSize takes width then height, so a 1080x1920 screen gives a 1536x1080 buffer
		// (1920*4/5 by 1080).
		holder.setFixedSize(height * 4 / 5, width);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
	}

	/**
	 * Without login info the user is sent to LoginActivity. Otherwise the file details and the
	 * user id go to PreUpLoadActivity, with "t" naming the screen they came from.
	 */
	@OnClick(R.id.bt_use)
	private void use(View v) {
		LoginInfo loginInfo = GlobalApp.getInstance().getLoginInfo();
		if (loginInfo == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			userId = loginInfo.getUserId();
			startActivity(new Intent(this, PreUpLoadActivity.class)
					.putExtra("path", path).putExtra("second", second)
					.putExtra("size", size).putExtra("userId", userId)
					.putExtra("t", "PreUpLoadActivity"));
		}
	}

	@OnClick(R.id.bt_re)
	private void re_record(View v) {
		showDeleteDialog();
	}

	// TODO 播放视频
	@OnClick(R.id.bt_play)
	private void play(View v) {
		// Starting hides the thumbnail, shows the pause icon, creates the player if none exists
		// and runs initPlayer before start(). Pausing restores the play icon.
		if (!isPlaying) {
			iv_surface_bg.setVisibility(View.GONE);
			bt_play.setBackgroundResource(R.drawable.media_play_pause);
			if (player == null) {
				player = new MediaPlayer();
			}
			initPlayer();
			player.start();
			isPlaying = true;
		} else if (isPlaying) {
			bt_play.setBackgroundResource(R.drawable.media_play);
			player.pause();
			isPlaying = false;
		}
	}

	/**
	 * Binds the player to the current holder and prepares it synchronously. Any exception is only
	 * printed, so the player may stay unprepared.
	 */
	private void initPlayer() {
		player.setScreenOnWhilePlaying(true);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(holder);
		try {
			// With an empty path no data source is set, and prepare() is still attempted.
			if (!path.isEmpty()) {
				player.setDataSource(path);
			}
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Brings the thumbnail back over the surface, because onStop has reset the player.
		iv_surface_bg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		isPlaying = false;
		bt_play.setBackgroundResource(R.drawable.media_play);
		// stop() then reset() returns the player to its idle state. surfaceCreated can then set
		// the source and prepare it again when the surface returns.
		player.stop();
		player.reset();
		PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The surface callback order puts surfaceCreated first, so player exists here. On
		// completion the button and isPlaying go back to the stopped state.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				bt_play.setBackgroundResource(R.drawable.media_play);
				isPlaying = false;
			}
		});
	}

	/**
	 * Keeps the holder handed over by the new surface, then creates the player if needed and
	 * prepares it, so a later play() finds it ready.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 准备工作
		this.holder = holder;
		if (player == null) {
			player = new MediaPlayer();
		}
		initPlayer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Stops the player only if it is playing, then releases it; player is not used after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player.isPlaying()) {
			player.stop();
		}
		player.release();
	}

	// TODO 从SD卡获取bitMap
	Handler handler = new Handler() {
		// For GET_SURFACE_BITMAP it asks HardWareUtils for a 150x90 MINI_KIND frame of path and
		// stretches it over the placeholder with FIT_XY.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SURFACE_BITMAP:
				bm = HardWareUtils.getVedioBitmap(path, 150, 90,
						MediaStore.Video.Thumbnails.MINI_KIND,
						RecorderPlayActivity.this);
				iv_surface_bg.setScaleType(ImageView.ScaleType.FIT_XY);
				iv_surface_bg.setImageBitmap(bm);
				break;

			default:
				break;
			}
		};
	};

	public void onRequestFailureByException(Object res) {
	}

	/**
	 * 显示删除对话框
	 */
	private void showDeleteDialog() {
		// Confirming deletes the file and opens RecorderActivity. The cancel button and the two
		// views around the hint each close the dialog without deleting.
		delDialog = new Dialog(this, R.style.processDialog);
		delDialog.setContentView(R.layout.dialog_playrecord_layout);
		((TextView) delDialog.findViewById(R.id.dialog_hint)).setText("您确定要放弃这段视频吗");
		delDialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onConfirmClick();
						delDialog.dismiss();
					}
				});
		delDialog.findViewById(R.id.dialog_cancel).setOnClickListener(
				new CancelOnClickListener());
		delDialog.findViewById(R.id.view_dialog_start).setOnClickListener(
				new CancelOnClickListener());
		delDialog.findViewById(R.id.view_dialog_end).setOnClickListener(
				new CancelOnClickListener());
		delDialog.show();
	}

	/**
	 * 点击取消按钮
	 */
	class CancelOnClickListener implements View.OnClickListener {
		/**
		 * Shared by the cancel button and the two surrounding views, which all just close the
		 * delete dialog.
		 */
		@Override
		public void onClick(View v) {
			delDialog.dismiss();
		}
	}

	/**
	 * 点击确定按钮响应
	 */
	private void onConfirmClick() {
		// Deletes the file at path before opening RecorderActivity, so the discarded recording no
		// longer exists.
		FileUtils.deleteFile(path);
		startActivity(new Intent(RecorderPlayActivity.this,
				RecorderActivity.class));
	}
}
