/*
 * Checks recording, preview, local recordings and the upload form under Robolectric, with shadows
 * acting for the camera, recorder, storage, power manager and media player. device() runs before
 * each test to mount external storage and register a back and a front camera, each with its own
 * profile. surface() fires the SurfaceHolder callbacks that a real surface would send, and
 * DeviceRecorder replaces the recorder shadow only in the test whose @Config asks for it. Tests
 * reach the private fields mRecorder, camera and player by reflection so they can check the state
 * of those objects through their shadows.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.record.PreUpLoadActivity;
import com.lorlenor.xzb.activity.record.RecorderActivity;
import com.lorlenor.xzb.activity.record.RecorderPlayActivity;
import com.lorlenor.xzb.activity.record.SelectTypeActivity;
import com.lorlenor.xzb.activity.record.UpLoadActivity;
import com.lorlenor.xzb.activity.record.VedioListDetailActivity;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Recording (RecorderActivity, RecorderPlayActivity), local recordings and the upload form. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Starts the backend for the tests that log in or load types.
		TestSupport.startBackend();
	}

	/** The device: an SD card, a back and a front camera, each with its high-quality profile (640x480, 320x240). */
	@Before
	public void device() {
		// A mounted card makes recordings go to external storage; the no-card test switches the
		// state to MEDIA_REMOVED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives StatFs figures for the external storage directory, so any code that asks how much
		// space is free gets numbers and not an error.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		for (int i = 0; i < 2; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// facing = i works because CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, so
			// camera 0 is the back camera and camera 1 the front one.
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
			// The profile is keyed by camera id, and integer division halves the size for id 1, so
			// the recorder's video size shows which camera it used: 640 wide for the back, 320 for
			// the front.
			ShadowCamcorderProfile.addProfile(i, CamcorderProfile.QUALITY_HIGH,
					ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 3000000, 30, 640 / (i + 1), 480 / (i + 1), 1, 12200, 8000, 1));
		}
	}

	static void confirmDialog() {
		// Only works after the code under test has shown a dialog; it taps that dialog's OK
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
	}

	/** Tells the activity that the surface view's surface was created, or destroyed. */
	static void surface(Activity act, int id, boolean created) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) act.findViewById(id)).getFakeSurfaceHolder();
		// Copies the callbacks into an array first, so a callback that adds or removes holder
		// callbacks while running does not break the loop.
		for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			if (created) {
				c.surfaceCreated(holder);
			} else {
				c.surfaceDestroyed(holder);
			}
		}
	}

	/** A recorder as a device has it: start fails while the microphone is busy, stop before any data came. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		/**
		 * Static, so the flag is shared by every recorder and outlives the test; the test that
		 * sets it puts it back to false itself.
		 */
		static boolean micBusy;

		@Implementation
		@Override
		protected void start() {
			if (micBusy) {
				// Throws before super.start(), so the shadow never reaches the recording state
				// while the flag is set.
				throw new RuntimeException("start failed: microphone busy");
			}
			super.start();
		}

		@Implementation
		@Override
		protected void stop() {
			// Every stop fails, so the code under test has to cope with a failed stop, for example
			// when the screen goes off right after recording starts.
			throw new RuntimeException("stop failed: no data yet");
		}
	}

	@Test
	public void recordingNeedsSixSecondsThenOpensThePreview() {
		ActivityController<RecorderActivity> ctl = Robolectric.buildActivity(RecorderActivity.class).setup();
		RecorderActivity act = ctl.get();
		// The first tap starts a recording that the pause below must end.
		act.findViewById(R.id.bt_record).performClick();
		// leaving the screen ends the recording with its surface; back on it, a tap starts a new one
		ctl.pause().stop();
		// Destroying the surface after the stop matches what leaving the screen does on a device.
		surface(act, R.id.surfaceview, false);
		ctl.restart().resume();
		act.findViewById(R.id.bt_record).performClick();
		// A new tap after resuming should build a new recorder, so it is fetched again here rather
		// than kept from before.
		ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(act, "mRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertEquals(MediaRecorder.VideoEncoder.H264, rec.getVideoEncoder());
		// 480 is the height of the back camera's profile.
		assertEquals(480, rec.getVideoHeight());
		// while recording, the camera stays, and back only asks whether to discard
		act.findViewById(R.id.iv_camera).performClick();
		// A camera switch while recording is ignored, so camera 0 stays the last one opened.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// Sends both the down and the up event, since a back press is only complete with both.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(act.isFinishing());
		// Cancel keeps the recording running.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		// Runs the tasks the dialog posted before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
		act.findViewById(R.id.bt_record).performClick();
		// A stop tap before six seconds is refused with a toast, and the recording goes on.
		assertEquals("您的录制时长不能低于6秒", ShadowToast.getTextOfLatestToast());
		// Moving the main looper's clock ahead runs the timer's delayed ticks, bringing the shown
		// time to 00:06, so the next tap is accepted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertEquals("00:06", ((TextView) act.findViewById(R.id.tv_time)).getText().toString());
		act.findViewById(R.id.bt_record).performClick();
		// Takes the next started intent, which must open RecorderPlayActivity, and returns it.
		Intent play = TestSupport.next(act, RecorderPlayActivity.class);
		assertEquals(rec.getOutputPath(), play.getStringExtra("path"));
		// Recordings go to a "recordtest" folder, the same folder the local-recordings test fills.
		assertTrue(play.getStringExtra("path").contains("/recordtest/"));
		assertEquals(6, play.getIntExtra("second", 0));
	}

	@Test
	public void previewSwitchCameraAndFlashlightThenDiscardTheRecording() throws Exception {
		RecorderActivity act = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		// Creating the surface is what starts the camera preview on it.
		surface(act, R.id.surfaceview, true);
		ShadowCamera preview = shadowOf((Camera) ReflectionHelpers.getField(act, "camera"));
		assertTrue(preview.isPreviewing());
		assertEquals(((SurfaceView) act.findViewById(R.id.surfaceview)).getHolder(), preview.getPreviewDisplay());
		View light = act.findViewById(R.id.iv_flashlight), cam = act.findViewById(R.id.iv_camera);
		cam.performClick();
		// The switch opens camera 1, the front one, and hides the flashlight button.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.GONE, light.getVisibility());
		cam.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(View.VISIBLE, light.getVisibility());
		// While the flashlight is on, the camera switch is hidden, and it comes back when the
		// light goes off.
		light.performClick();
		assertEquals(View.GONE, cam.getVisibility());
		light.performClick();
		assertEquals(View.VISIBLE, cam.getVisibility());

		// Switches to the front camera before recording, so the recorder should use the front
		// profile.
		cam.performClick();
		act.findViewById(R.id.bt_record).performClick();
		ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(act, "mRecorder"));
		assertEquals(320, rec.getVideoWidth()); // the front camera's own profile
		File file = new File(rec.getOutputPath());
		// Writes bytes to the output path so that the file exists and its deletion can be checked.
		Files.write(file.toPath(), new byte[100]);
		act.findViewById(R.id.bt_cancel).performClick();
		// Discarding needs a confirmation; once it is given the file is deleted and the activity
		// finishes.
		confirmDialog();
		assertFalse(file.exists());
		assertTrue(act.isFinishing());
	}

	@Test
	@Config(shadows = DeviceRecorder.class)
	public void oneCameraBusyMicrophoneAndTheScreenOffRightAfterTheStart() {
		// Leaves only camera 0, so there is nothing to switch to.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivityController<RecorderActivity> ctl = Robolectric.buildActivity(RecorderActivity.class).setup();
		RecorderActivity act = ctl.get();
		act.findViewById(R.id.iv_camera).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		DeviceRecorder.micBusy = true;
		// The first start throws because the microphone is busy, so no recording begins.
		act.findViewById(R.id.bt_record).performClick();
		// Seven seconds pass, but the time stays at 00:00, which shows no timer was started after
		// the failed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals("00:00", TestSupport.text(act, R.id.tv_time));
		DeviceRecorder.micBusy = false;
		act.findViewById(R.id.bt_record).performClick();
		// The screen goes off right after a successful start, before any data was written.
		shadowOf(act.getSystemService(PowerManager.class)).setIsInteractive(false);
		ctl.pause().stop();
		// The recorder is released and cleared even though this shadow's stop() always throws.
		assertNull(ReflectionHelpers.getField(act, "mRecorder"));
	}

	@Test
	public void previewPlaysUsesOrRecordsAgain() throws Exception {
		File file = File.createTempFile("clip", ".mp4");
		// Registers the file with the media player shadow: 8000 ms long and ready with no delay,
		// matching the 8-second extra below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		Intent in = new Intent().putExtra("path", file.getAbsolutePath()).putExtra("second", 8).putExtra("size", 40);
		ActivityController<RecorderPlayActivity> ctl = Robolectric.buildActivity(RecorderPlayActivity.class, in).setup();
		RecorderPlayActivity act = ctl.get();
		surface(act, R.id.play_surfaceview, true);
		act.findViewById(R.id.bt_play).performClick();
		// Playing hides the placeholder image that covers the surface.
		assertEquals(View.GONE, act.findViewById(R.id.iv_surface_bg).getVisibility());
		// back on the screen, its new surface gets the same player
		Object player = ReflectionHelpers.getField(act, "player");
		// A full stop and restart cycle; the new surface after it must be attached to the player
		// that already exists, not to a new one.
		ctl.pause().stop().restart().resume();
		surface(act, R.id.play_surfaceview, true);
		assertSame(player, ReflectionHelpers.getField(act, "player"));
		// Logged out, "use" leads to LoginActivity; after logging in as 1 the same tap opens the
		// upload form.
		GlobalApp.getInstance().clearLogin();
		act.findViewById(R.id.bt_use).performClick();
		TestSupport.next(act, LoginActivity.class);
		TestSupport.login("1");
		act.findViewById(R.id.bt_use).performClick();
		Intent pre = TestSupport.next(act, PreUpLoadActivity.class);
		assertEquals(file.getAbsolutePath(), pre.getStringExtra("path"));
		assertEquals("1", pre.getStringExtra("userId"));
		// The "t" extra tells the upload form which screen sent the file.
		assertEquals("PreUpLoadActivity", pre.getStringExtra("t"));
		act.findViewById(R.id.bt_re).performClick();
		// Recording again asks first, then deletes the clip and opens the recorder.
		confirmDialog();
		assertFalse(file.exists());
		TestSupport.next(act, RecorderActivity.class);
	}

	@Test
	public void localRecordingsNewestFolderFirstPickOneToUpload() throws Exception {
		// The same folder name that the recorder writes to, so the list screen finds these files.
		File root = new File(Environment.getExternalStorageDirectory(), "recordtest");
		// Two dated folders, each holding one 100-byte clip named after its folder.
		for (String day : new String[] {"2024-01-02", "2024-03-04"}) {
			new File(root, day).mkdirs();
			Files.write(new File(root, day + "/" + day + ".mp4").toPath(), new byte[100]);
		}
		TestSupport.login("1");
		VedioListDetailActivity act = Robolectric.buildActivity(VedioListDetailActivity.class).setup().get();
		GridView grid = act.findViewById(R.id.lv_vedio_list);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 0 is the later-named folder, as the newest folder comes first.
		grid.performItemClick(null, 0, 0);
		Intent pre = TestSupport.next(act, PreUpLoadActivity.class);
		assertEquals(new File(root, "2024-03-04/2024-03-04.mp4").getAbsolutePath(), pre.getStringExtra("path"));
		assertEquals("VedioListDetailActivity", pre.getStringExtra("t"));
	}

	@Test
	public void withoutSdCardARecordingIsListedLocally() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With no card, the recording goes to internal storage, so StatFs needs figures for the
		// data directory.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		RecorderActivity rec = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		rec.findViewById(R.id.bt_record).performClick();
		String path = shadowOf((MediaRecorder) ReflectionHelpers.getField(rec, "mRecorder")).getOutputPath();
		// The recorder shadow does not create the file, so it is written here for the list screen
		// to find.
		Files.write(new File(path).toPath(), new byte[100]);
		VedioListDetailActivity act = Robolectric.buildActivity(VedioListDetailActivity.class).setup().get();
		GridView grid = act.findViewById(R.id.lv_vedio_list);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// The list finds the one local recording even with no card present.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void uploadFormNeedsLoginTypeProtocolAndTitle() {
		TestSupport.login(null);
		Intent in = new Intent().putExtra("path", "/sdcard/recordtest/a.mp4").putExtra("t", "PreUpLoadActivity").putExtra("size", 24);
		PreUpLoadActivity pre = Robolectric.buildActivity(PreUpLoadActivity.class, in).setup().get();
		// With no login, upload opens LoginActivity before any form check runs.
		pre.findViewById(R.id.tv_upload).performClick();
		TestSupport.next(pre, LoginActivity.class);
		TestSupport.login("1");
		pre.findViewById(R.id.tv_upload).performClick();
		// The type is checked first, before the protocol and the title.
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

		pre.findViewById(R.id.select_zl).performClick();
		// Request code 100 starts the type picker; Robolectric does not launch it, so the picker
		// is built separately below.
		assertEquals(100, shadowOf(pre).getNextStartedActivityForResult().requestCode);
		SelectTypeActivity sel = Robolectric.buildActivity(SelectTypeActivity.class).setup().get();
		ListView types = sel.findViewById(R.id.lv_select_type);
		TestSupport.waitFor(() -> types.getAdapter() != null);
		assertEquals(4, types.getAdapter().getCount());
		// Position 1 is the second type, which has id "2" and the name "音乐".
		types.performItemClick(null, 1, 1);
		assertEquals(100, shadowOf(sel).getResultCode());
		assertEquals("2", shadowOf(sel).getResultIntent().getStringExtra("typeId"));
		// receiveResult matches the first intent against the one started for a result to find its
		// request code, then delivers the picker's result to the form.
		shadowOf(pre).receiveResult(new Intent(pre, SelectTypeActivity.class), 100, shadowOf(sel).getResultIntent());
		assertEquals("音乐", ((TextView) pre.findViewById(R.id.tv_select_type)).getText().toString());

		((CheckBox) pre.findViewById(R.id.cb_protocol)).setChecked(false);
		pre.findViewById(R.id.tv_upload).performClick();
		assertEquals("请阅读协议", ShadowToast.getTextOfLatestToast());
		pre.findViewById(R.id.protocol_h5).performClick();
		// The protocol link opens the shared web view screen titled "上传协议".
		assertEquals("上传协议", TestSupport.next(pre, BaseWebViewAct.class).getStringExtra("title"));
		((CheckBox) pre.findViewById(R.id.cb_protocol)).setChecked(true);
		pre.findViewById(R.id.tv_upload).performClick();
		assertEquals("请输入一个视频标题", ShadowToast.getTextOfLatestToast());

		((EditText) pre.findViewById(R.id.et_title)).setText("河边的风");
		pre.findViewById(R.id.tv_upload).performClick();
		// With every check passing, the form opens UpLoadActivity with the title, type and user,
		// and finishes itself.
		Intent up = TestSupport.next(pre, UpLoadActivity.class);
		assertEquals("河边的风", up.getStringExtra("vedio_title"));
		assertEquals("2", up.getStringExtra("typeOneId"));
		assertEquals("1", up.getStringExtra("userId"));
		assertTrue(pre.isFinishing());
	}
}
