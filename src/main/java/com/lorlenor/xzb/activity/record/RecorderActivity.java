/*
 * Records video from the device camera into an MP4 file with MediaRecorder, showing a live preview
 * on a SurfaceView and a running mm:ss timer, then opens the playback screen with the file path.
 * The lifecycle callbacks and surface callbacks share the camera, recorder, holder and flag
 * fields. onCreate and onResume open the camera and register the surface callback, and
 * surfaceCreated starts the preview. A tap on the record button unlocks the camera into the
 * recorder and starts the timer; a later tap stops once six seconds have passed. pauseState
 * together with mStartedFlg decides whether a recording cut off by the screen turning off outlives
 * surfaceDestroyed.
 */
package com.lorlenor.xzb.activity.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.camera.CameraManager;
import com.lorlenor.xzb.camera.CaptureActivityHandler;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.utils.FileUtils;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.ScreenUtils;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 视频录制
 * 
 */

@ContentView(R.layout.recorder)
@SuppressLint("NewApi")
public class RecorderActivity extends Activity implements SurfaceHolder.Callback {

	/** 判断是否开始录制 */
	private boolean mStartedFlg = false;

	/** 计时器 */
	private int minute = 0;
	/**
	 * Elapsed time in minutes and seconds, advanced by timeRun. Their total in seconds decides
	 * whether a stop tap is accepted.
	 */
	private int second = 0;
	private String time = "";

	/** 视频文件路径 */
	private String path;

	/** 视频录制对象 */
	private MediaRecorder mRecorder;

	/** 视频显示 */
	@ViewInject(R.id.surfaceview)
	private SurfaceView surfaceView;

	/** 视频录制显示时间 */
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	/**
	 * Created in init on the thread running onCreate; posts timeRun every second until
	 * removeCallbacks(timeRun) is called.
	 */
	private Handler handler;

	/** 录制按钮 */
	private Button bt_record;

	/** 切换摄像头 */
	@ViewInject(R.id.iv_camera)
	private ImageView iv_camera;

	/** 当前使用的摄像头编号 */
	private int cammeraIndex = 0;

	/** 视频录制，屏幕高、宽 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Reassigned to the views of the newly inflated layout on every call to updateCacheDialog.
	 */
	private static Button dialogOK;
	private static TextView tv_message;

	/**
	 * Latest holder from the surface callbacks or onResume, set to null in surfaceDestroyed;
	 * record hands its surface to the recorder as the preview.
	 */
	private SurfaceHolder holder;
	/**
	 * The open camera, or null after releaseCamera. Any path that needs it checks for null and
	 * opens it again.
	 */
	private Camera camera;
	private Camera.Parameters parameters;
	/**
	 * Created by initCamera(holder) only after CameraManager opened its driver, quit and cleared
	 * in onPause; getHandler exposes it.
	 */
	private CaptureActivityHandler cahandler;
	private String characterSet;
	/**
	 * True from surfaceCreated until surfaceDestroyed, so initCamera(holder) runs once per
	 * surface.
	 */
	private boolean hasSurface;
	/** 取消 */
	@ViewInject(R.id.bt_cancel)
	private Button bt_cancel;

	/** 确定 */
	@ViewInject(R.id.iv_sure)
	private ImageView iv_sure;

	/** 计时 */
	private Runnable timeRun = new Runnable() {
		@Override
		public void run() {
			// Re-posts itself at the end, so it keeps ticking until removed. Example: after 75
			// ticks minute is 1 and second is 15, shown as 01:15.
			second += 1;
			if (second == 60) { // 每一分钟：分+1，秒归零
				minute += 1;
				second = 0;
			}
			// 在handler里面，更新时间
			time = String.format("%02d:%02d", minute, second);
			tv_time.setText(time);
			// 每隔1秒执行1次
			handler.postDelayed(timeRun, 1000L);
		}
	};
	
	/**手电筒**/
	@ViewInject(R.id.iv_flashlight)
	private ImageView iv_flashlight;

	/**
	 * isFrontCamera records which camera switchCamera opened last. degree is the recorder's
	 * orientation hint: 90 for the back camera, 270 for the front. pauseState 1 marks a recording
	 * interrupted by screen-off in onStop; otherwise it is 0.
	 */
	boolean isFrontCamera = false;
	int degree = 90;
	boolean isOpenLight = false;
	int pauseState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Runs after ViewUtils.inject because init reads the injected views iv_sure, bt_cancel and
		// surfaceView.
		init();
		CameraManager.init(getApplication());
		// hasSurface is false here, so the surface callback, not this method, is what calls
		// initCamera(holder).
		hasSurface = false;
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		characterSet = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// State 0 is a fresh start: the timer is reset to 00:00 and the record icon shown. State 1
		// keeps the interrupted timer and shows the pause icon.
		if (pauseState == 0) {
			minute = 0;
			second = 0;
			time = String.format("%02d:%02d", minute, second);
			tv_time.setText(time);
			bt_record.setBackgroundResource(R.drawable.media_record);
		} else if (pauseState == 1) {
			bt_record.setBackgroundResource(R.drawable.media_record_pause);
		}

		// Prefers the back camera and falls back to the front one. The open below sits in a try,
		// so a failure leaves camera null for a later open.
		cammeraIndex = FindBackCamera();
		if (cammeraIndex == -1) {
			ToastCustom.ShowToastString(GlobalApp.mContext, "您的手机不支持后置摄像头");
			cammeraIndex = FindFrontCamera();
		}
		// 初始化Camera
		if (camera == null) {
			try {
				camera = Camera.open(cammeraIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (surfaceView == null) {
			surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		}
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		getScreenDensity();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// onPause runs before onStop, so clearing here means only the onStop that follows can set
		// state 1.
		pauseState = 0;
		if (cahandler != null) {
			cahandler.quitSynchronously();
			cahandler = null;
		}
		// Pairs with the openDriver call in initCamera(holder).
		CameraManager.get().closeDriver();
	}

	/**
	 * 作用：通过CameraManager打开摄像头
	 * @param holder
	 */
	private void initCamera(SurfaceHolder holder) {
		// If openDriver throws, the method returns before creating cahandler, so getHandler keeps
		// returning null.
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (cahandler == null) {
			cahandler = new CaptureActivityHandler(characterSet);
		}
	}

	public Handler getHandler() {
		return cahandler;
	}

	/**
	 * 录制完成，跳转到播放界面
	 */
	private void skip() {
		// The extras passed on are the file path, the timer's second field and path.length().
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RecorderPlayActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("second", second);
		intent.putExtra("size", path.length());
		startActivity(intent);
	}

	/** 
	 * 初始化数据
	 */
	private void init() {
		// Keeps the display awake while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		handler = new Handler();
		bt_record = (Button) findViewById(R.id.bt_record);
		iv_sure.setVisibility(View.VISIBLE);
		bt_cancel.setVisibility(View.VISIBLE);
		// If an exception is thrown it is only printed and camera stays null, so onResume tries to
		// open it again.
		if (camera == null) {
			// 获取后置摄像头
			try {
				int backCamera = FindBackCamera();
				releaseCamera();
				camera = Camera.open(backCamera);
				holder = surfaceView.getHolder();
				holder.addCallback(this);
				holder.setKeepScreenOn(true);

				// 设置Camera的数据传输频道
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				holder.setKeepScreenOn(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取屏幕宽高，摄像头显示
	 */
	private void getScreenDensity() {
		screenWidth = ScreenUtils.getScreenWidth(RecorderActivity.this);
		screenHeight = ScreenUtils.getScreenHeight(RecorderActivity.this);
	}

	/**
	 * 切换摄像头
	 * @param view
	 */
	@OnClick(R.id.iv_camera)
	private void switchCamera(View view) {
		// The new CameraInfo is never filled by getCameraInfo, so its facing keeps its default.
		// The branch taken therefore follows isFrontCamera: true opens the back camera, false
		// opens the front one.
		int backCamera = FindBackCamera();
		int frontCamera = FindFrontCamera();
		// The recorder holds the camera while recording, and one camera has nothing to switch to.
		if (mStartedFlg || backCamera == -1 || frontCamera == -1) {
			return;
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT || isFrontCamera) {
			// Back camera: the flashlight button is shown, and degree 90 later becomes the
			// recorder's orientation hint.
			iv_flashlight.setVisibility(View.VISIBLE);
			releaseCamera();
			camera = Camera.open(backCamera);
			camera.setDisplayOrientation(90);
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			degree = 90;
			camera.startPreview();
			isFrontCamera = false;
			cammeraIndex = backCamera;
		} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK || !isFrontCamera) {
			// Front camera: the flashlight button is hidden, and degree 270 later becomes the
			// recorder's orientation hint.
			iv_flashlight.setVisibility(View.GONE);
			releaseCamera();
			camera = Camera.open(frontCamera);
			camera.setDisplayOrientation(90);
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			degree = 270;
			camera.startPreview();
			isFrontCamera = true;
			cammeraIndex = frontCamera;
		}
	}
	
	/**
	 * 开关闪光灯
	 */
	@OnClick(R.id.iv_flashlight)
	private void openLight(View view) {
		// While the light is on, the camera-switch button is hidden; it is shown again when the
		// light turns off.
		if (!isOpenLight) {
			HardWareUtils.turnLightOn(camera);
			iv_flashlight.setImageResource(R.drawable.media_record_light);
			isOpenLight = true;
			iv_camera.setVisibility(View.GONE);
		} else {
			isOpenLight = true;
			iv_camera.setVisibility(View.VISIBLE);
			HardWareUtils.turnLightOff(camera);
			isOpenLight = false;
			iv_flashlight.setImageResource(R.drawable.light_close);
		}
	}
	
	/**
	 * 视频录制文件夹
	 * @param view
	 */
	@OnClick(R.id.cb_folder)
	private void folder(View view) {
		startActivity(new Intent(this, VedioListDetailActivity.class));
	}

	/**
	 * 录制视频
	 * @param view
	 */
	@OnClick(R.id.bt_record)
	private void record(View view) {
		// 开始录制
		if (!mStartedFlg) {
			// Only one branch of this chain runs per tap. A recorder is created when none exists;
			// otherwise the first missing item among camera, surfaceView and holder is restored.
			iv_sure.setVisibility(View.GONE);
			getScreenDensity();
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
			} else if (camera == null) {
				try {
					camera = Camera.open(cammeraIndex);
				} catch (Exception e) {
					e.printStackTrace();
					updateCacheDialog(this);
					return;
				}
			} else if (surfaceView == null) {
				surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
			} else if (holder == null) {
				holder = surfaceView.getHolder();
			}

			try {
				// The camera must be unlocked before MediaRecorder can take it. A failure here
				// shows the permission dialog and leaves the recording unstarted.
				camera.unlock();
				mRecorder.setCamera(camera);
			} catch (Exception e) {
				e.printStackTrace();
				updateCacheDialog(this);
				return;
			}

			// The high-quality profile for the current camera supplies the frame size, frame rate
			// and bit rate set below.
			CamcorderProfile camcorderProfile = CamcorderProfile
					.get(cammeraIndex, CamcorderProfile.QUALITY_HIGH);
			bt_record.setBackgroundResource(R.drawable.media_record_pause);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 这两项需要放在setOutputFormat之前
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOrientationHint(degree);

			try {
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Encoders may only be set after setOutputFormat, as MediaRecorder's state order
			// requires.
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			int mVideoSupportedWidth = camcorderProfile.videoFrameWidth;
			int mVideoSupportedHeight = camcorderProfile.videoFrameHeight;

			// The profile's own size, which the camera supports.
			mRecorder.setVideoSize(mVideoSupportedWidth,
					mVideoSupportedHeight);
			mRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);
			mRecorder.setVideoEncodingBitRate(camcorderProfile.videoBitRate);
			// 3600000 ms caps a recording at one hour.
			mRecorder.setMaxDuration(3600000);
			mRecorder.setPreviewDisplay(holder.getSurface());

			File dir = HardWareUtils.getSDPath(RecorderActivity.this);

			// Names the file from getTime inside the folder returned by getSDPath; path is kept
			// for skip and for deletion on discard.
			path = dir + "/" + getTime() + ".mp4";
			mRecorder.setOutputFile(path);
			try {
				mRecorder.prepare();
				mRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing records: the recorder goes back to idle for the next tap.
				mRecorder.reset();
				bt_record.setBackgroundResource(R.drawable.media_record);
				updateCacheDialog(this);
				return;
			}
			// The timer starts once the recorder has started. Its count drives the six-second
			// minimum.
			handler.post(timeRun);
			// The flag becomes true only after start succeeded, so a failed start leaves the next
			// tap on the start branch.
			mStartedFlg = true;
		}

		// 停止录制
		else if (mStartedFlg) {
			try {
				// 录制时长不足6秒时不允许停止
				if (minute * 60 + second < 6) {
					ToastCustom.ShowToastString(GlobalApp.mContext,
							"您的录制时长不能低于6秒");
				} else {
					bt_record.setBackgroundResource(R.drawable.media_record);
					ToastCustom.ShowToastString(GlobalApp.mContext, "停止录制");
					// Relocks the camera for this app, resets the recorder to idle, stops the
					// timer, then opens playback before clearing the flag.
					camera.lock();
					if (mRecorder != null)
						mRecorder.reset();
					handler.removeCallbacks(timeRun);
					skip();
					mStartedFlg = false;
				}
			} catch (Exception e) {
				// Exceptions are only printed, so mStartedFlg keeps its value and the next tap
				// tries to stop again.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照相机预览
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// Opens the CameraManager driver once per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

		try {
			// An open camera is released and camera id 0 reopened, rotated 90 degrees and
			// previewed on this surface. When camera is null, no preview starts here.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
				camera = Camera.open(0);
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);// 摄像头画面显示在Surface上
				camera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			updateCacheDialog(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.holder = holder;
		try {
			// On a successful focus, initCamera() sets continuous video focus and restarts the
			// preview. A null camera throws here and is caught.
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						initCamera();// 实现相机的参数初始化
						camera.cancelAutoFocus();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		hasSurface = false;
		try {
			// Stops and frees the recorder if one is recording, then frees the camera.
			releaseMediaRecorder();
			releaseCamera();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A recording ends with its surface, so the next tap starts a new one. Only the one that
		// onStop stopped as the screen went off (pauseState 1) stays for the next tap to finish.
		if (pauseState == 0) {
			handler.removeCallbacks(timeRun);
			mStartedFlg = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Recording with the screen off: the preview and timer stop, state 1 is set, and the
		// recorder is freed but the camera kept. Recording or idle with the screen on: only the
		// camera is freed. Idle with the screen off: nothing changes.
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		if (mStartedFlg) {
			if (!isScreenOn) {
				camera.stopPreview();
				handler.removeCallbacks(timeRun);
				pauseState = 1;
				releaseMediaRecorder();
			} else {
				releaseCamera();
			}
		} else {
			if (isScreenOn) {
				releaseCamera();
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		// Formats the current time with pattern yyyy-MM-dd hh:mm:ss; hh is the 12-hour field.
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		return sdf.format(ca.getTimeInMillis());
	}

	/**
	 * 资源释放，camera回收
	 */
	private void releaseCamera() {
		// Does nothing when camera is null. Clearing the field tells the other paths to open the
		// camera again.
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 视频资源释放
	 */
	private void releaseMediaRecorder() {
		// stop is called only while a recording runs. Both branches reset, release and clear the
		// recorder, so the next record tap builds a new one.
		if (mRecorder != null && mStartedFlg) {
			try {
				// stop() throws when no data has come yet; the recorder is released all the same.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		} else if (mRecorder != null) {
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 参数初始化
	 */
	private void initCamera() {
		// The second setFocusMode overrides the first, so continuous video focus is the mode
		// applied.
		parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		parameters
				.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 1连续对焦
		// Runs before setParameters so that the rotation set in setDispaly's else branch is part
		// of the parameters applied.
		setDispaly(parameters, camera);
		camera.setParameters(parameters);
		camera.startPreview();
		camera.cancelAutoFocus();
	}

	/**
	 * 控制图像的正确显示方向
	 * 
	 * @param parameters
	 * @param camera
	 */
	private void setDispaly(Camera.Parameters parameters, Camera camera) {
		// The SDK string is parsed to an int. From FROYO onward the preview display is rotated;
		// before that, the rotation goes into the parameters.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			camera.setDisplayOrientation(90);
		} else {
			parameters.setRotation(90);
		}
	}
	
	
	/**
	 * 取消录制视频
	 * @param view
	 */
	@OnClick(R.id.bt_cancel)
	private void cancel(View view) {
		// While recording, a confirmation is asked first; otherwise the screen simply closes.
		if(mStartedFlg){
			showDeleteDialog();
		}else{
			finish();
		}
	}
	
	/**
	 * The most recent dialog from showDeleteDialog; its listeners dismiss whichever dialog this
	 * field holds at click time.
	 */
	private Dialog delDialog;
	private TextView tv_comfirm;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	
	private void showDeleteDialog() {
		// A new dialog is built on each call. OK deletes the file and closes the screen; the
		// cancel button and the two edge views only dismiss it.
		delDialog = new Dialog(this, R.style.processDialog);
		delDialog.setContentView(R.layout.dialog_playrecord_layout);
		tv_comfirm = (TextView) delDialog.findViewById(R.id.dialog_hint);
		tv_dialog_cancel = (TextView) delDialog.findViewById(R.id.dialog_cancel);
		tv_dialog_confirm = (TextView) delDialog.findViewById(R.id.dialog_ok);
		tv_comfirm.setText("您确定要放弃这段视频吗");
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
	
	private void onConfirmClick() {
		// Deletes the file at path, the one record created, then closes the screen.
		FileUtils.deleteFile(path);
		finish();
	}
	
	/**
	 * Shared by the cancel button and both edge views of the discard dialog.
	 */
	class CancelOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			delDialog.dismiss();
		}

	}
	
	/**
	 * 寻找前置摄像头
	 * 
	 * @return
	 */
	private int FindFrontCamera() {
		// Returns the first camera id whose facing is front, or -1 if none. Example: camera 0
		// faces back and camera 1 front, so the result is 1.
		int cameraCount = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); // get cameras number

		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return camIdx;
			}
		}

		return -1;
	}

	/**
	 * 寻找后置摄像头
	 * 
	 * @return
	 */
	private int FindBackCamera() {
		// Returns the first camera id whose facing is back, or -1 when no camera faces back.
		int cameraCount = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); // get cameras number

		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return camIdx;
			}
		}
		return -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Shows again the confirm button that record hides when a recording starts.
		iv_sure.setVisibility(View.VISIBLE);
		bt_cancel.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While recording, Back opens the discard dialog and the key is consumed; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mStartedFlg) {
				showDeleteDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateCacheDialog(Activity act) {
		// Tapping outside dismisses the dialog. OK dismisses it and opens BaseWebViewAct with the
		// permission help URL and its title.
		View layout = View.inflate(act, R.layout.permission_update_dialog, null);
		dialogOK = (Button) layout.findViewById(R.id.dialog_update_ok);
		tv_message = (TextView) layout.findViewById(R.id.tv_message);
		tv_message.setText("您关闭了相机权限或者摄像头被占用，请进入设置》其他应用管理（点击小自播应用）》权限设置 开启相机权限");
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		final AlertDialog dlg = builder.setView(layout).create();
		dlg.setCanceledOnTouchOutside(true);
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(RecorderActivity.this, BaseWebViewAct.class);
				intent.putExtra("url", UrlConstants.OPEN_AUTHIORTY);
				intent.putExtra("title","如何开启权限");
				startActivity(intent);
			}

		});
		dlg.show();
	}
}
