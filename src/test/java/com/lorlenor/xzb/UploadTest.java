/*
 * Tests UpLoadActivity's upload queue and its list of the user's videos against the local backend.
 * queued() imitates the upload form's hand-off, with extras carrying the file path, title and
 * category; the activity uploads queued files, registers them and lists the user's uploads. rows()
 * and row() read that list straight from the adapter's group through reflection.
 * GlobalApp.CacheList, a static queue shared by screens and tests, is cleared at the start of each
 * test and must be empty once uploads end or are deleted. Results are checked on screen and by
 * posting to the backend's list and play URLs with TestSupport.rest.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.activity.record.UpLoadActivity;
import com.lorlenor.xzb.activity.record.bean.VedioBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** UpLoadActivity: a queued file goes through Qiniu's upload to the stand-in and is registered; my uploads are played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	static List<VedioBean.ResultList> rows(UpLoadActivity act) {
		// Reads the private adapter field and returns its live list, so clearing that list empties
		// the adapter's data.
		return ((UpLoadActivity.VedioUploadAdapter) ReflectionHelpers.getField(act, "adapter")).getGroup();
	}

	static VedioBean.ResultList row(UpLoadActivity act, String name) {
		// The first row with the title, or null when there is none.
		for (VedioBean.ResultList r : rows(act)) {
			if (name.equals(r.getVideoName())) {
				return r;
			}
		}
		return null;
	}

	/** The intent by which the upload form queues the file under the title. */
	static Intent queued(File file, String title) {
		// The form's extras: user 1, the caller's name under t, the file's absolute path, category
		// 2 unless a test overrides typeOneId, and the title.
		return new Intent().putExtra("userId", "1").putExtra("t", "PreUpLoadActivity").putExtra("path", file.getAbsolutePath())
				.putExtra("typeOneId", "2").putExtra("vedio_title", title);
	}

	/** A 2.5 MB file: Qiniu's SDK sends it in blocks. */
	@Test
	public void queuedFileIsUploadedRegisteredListedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.login("1");
		GlobalApp.CacheList.clear();
		File clip = File.createTempFile("clip", ".mp4");
		// 2500 × 1024 = 2,560,000 bytes, large enough for the SDK to send it in blocks.
		Files.write(clip.toPath(), new byte[2500 * 1024]);
		// as an upload cut off when the app was closed leaves the preferences
		RuntimeEnvironment.getApplication().getSharedPreferences("pbProcess", 0).edit().putInt("VideoInt", 1).commit();
		ActivityController<UpLoadActivity> ctl = Robolectric.buildActivity(UpLoadActivity.class, queued(clip, "河边的风")).setup();
		UpLoadActivity act = ctl.get();
		// A row counts as registered once it has a videoId, which comes from the backend.
		TestSupport.waitFor(() -> row(act, "河边的风") != null && row(act, "河边的风").getVideoId() != null);
		// The queue is emptied once the file has been sent.
		assertTrue(GlobalApp.CacheList.isEmpty());
		assertEquals("0", row(act, "河边的风").getApproveStatus());
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.lv_had_uploaded)).getRefreshableView();
		// ListView positions count the pull-to-refresh header views, so the index in the data gets
		// the header count added.
		int pos = rows(act).indexOf(row(act, "河边的风")) + list.getHeaderViewsCount();
		list.performItemClick(null, pos, 0);
		assertEquals("视频还在转码中,请重新稍等片刻或重新刷新", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.tv_upload_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Edit mode shows a delete tag on each row; getChildAt counts only visible rows, hence the
		// first visible position is subtracted.
		list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.iv_delete_tag).performClick();
		act.findViewById(R.id.bt_upload_video_del).performClick();
		// The deletion needs the confirmation accepted; the row leaves the local list at once.
		RecordTest.confirmDialog();
		assertNull(row(act, "河边的风"));
		// once the stand-in has deleted it, a reload no longer holds the video
		TestSupport.waitFor(() -> !TestSupport.rest(UrlConstants.UPLOAD_HAD_UPLOAD_LIST, "{\"userId\":\"1\",\"max\":\"100\"}").contains("河边的风"));
		// Clearing the list and then pausing and resuming makes the screen load it again, so the
		// absence is checked on data fetched after the deletion.
		rows(act).clear();
		ctl.pause().resume();
		TestSupport.waitFor(() -> !rows(act).isEmpty());
		assertNull(row(act, "河边的风"));
	}

	/** An empty file (a recording that caught nothing) fails and stays failed, the next ones go, and its row is deleted. */
	@Test
	public void aFailedUploadLetsTheNextGoAndItsRowIsDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.login("1");
		GlobalApp.CacheList.clear();
		// createTempFile leaves empty zero bytes long, like a recording that caught nothing.
		File empty = File.createTempFile("empty", ".mp4"), clip = File.createTempFile("clip", ".mp4");
		Files.write(clip.toPath(), new byte[1000]);
		// Only create() with the empty file; newIntent queues the second file before the screen
		// starts, so both are queued before it shows.
		ActivityController<UpLoadActivity> ctl = Robolectric.buildActivity(UpLoadActivity.class, queued(empty, "空的")).create();
		ctl.newIntent(queued(clip, "第二段")).start().postCreate(null).resume().visible();
		UpLoadActivity act = ctl.get();
		TestSupport.waitFor(() -> row(act, "第二段") != null && row(act, "第二段").getVideoId() != null);
		long end = System.currentTimeMillis() + 2500; // the poller looks once a second
		while (System.currentTimeMillis() < end) {
			// Status "300" must hold through about two passes of the poller, so the failure is
			// never replaced by a later status.
			assertEquals("300", row(act, "空的").getApproveStatus());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// the queue still takes a file, queued as the form does while the screen is open
		ctl.pause().newIntent(queued(clip, "第三段")).resume();
		// The third file is queued through newIntent while the screen is paused.
		TestSupport.waitFor(() -> row(act, "第三段") != null && row(act, "第三段").getVideoId() != null);
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.lv_had_uploaded)).getRefreshableView();
		act.findViewById(R.id.tv_upload_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first data row follows the header views, and the failed row is the one deleted
		// there.
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.iv_delete_tag).performClick();
		act.findViewById(R.id.bt_upload_video_del).performClick();
		RecordTest.confirmDialog();
		// Deleting the failed row also takes its file out of the queue.
		assertTrue(GlobalApp.CacheList.isEmpty());
	}

	/**
	 * Two clips of different categories, the second submitted from a new upload screen before the first's
	 * completion has been handled: each is registered with its own category and its stored file holds its bytes.
	 */
	@Test
	public void aClipQueuedWhileAnotherIsSentKeepsItsCategoryAndKey() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.login("1");
		GlobalApp.CacheList.clear();
		Thread.sleep(1100); // an earlier test's screen may still have its progress thread: once a second it ends on an empty queue
		File travel = File.createTempFile("travel", ".mp4"), funny = File.createTempFile("funny", ".mp4");
		// 2,400,000 bytes against 260,000, so a mix-up between the two stored files shows in their
		// lengths.
		Files.write(travel.toPath(), new byte[2400 * 1000]);
		Files.write(funny.toPath(), new byte[260 * 1000]);
		UpLoadActivity first = Robolectric.buildActivity(UpLoadActivity.class,
				queued(travel, "旅途").putExtra("typeOneId", "3")).setup().get();
		// Waits until the first clip's row reports status "10", then leaves that screen by its
		// back button before the second clip is queued.
		TestSupport.waitFor(() -> row(first, "旅途") != null && "10".equals(row(first, "旅途").getApproveStatus()));
		first.findViewById(R.id.iv_title_left_back).performClick();
		// A new upload screen queues the second clip in category 1.
		Robolectric.buildActivity(UpLoadActivity.class, queued(funny, "笑话").putExtra("typeOneId", "1")).setup();
		String all = "{\"userId\":\"1\",\"max\":\"100\"}";
		// Waits until the backend's list holds the second clip, which means it has been
		// registered.
		TestSupport.waitFor(() -> TestSupport.rest(UrlConstants.UPLOAD_HAD_UPLOAD_LIST, all).contains("笑话"));
		JSONArray mine = new JSONObject(TestSupport.rest(UrlConstants.UPLOAD_HAD_UPLOAD_LIST, all))
				.getJSONObject("rs").getJSONArray("resultList");
		Map<String, String> types = new HashMap<>();
		// For each of the two clips the category is kept, and the first MP4 URL from the play
		// answer is downloaded: its length must equal the clip's, so each key leads to its own
		// bytes.
		for (int i = 0; i < mine.length(); i++) {
			JSONObject v = mine.getJSONObject(i);
			String name = v.getString("videoName");
			File clip = name.equals("旅途") ? travel : name.equals("笑话") ? funny : null;
			if (clip != null) {
				types.put(name, v.getString("videoTypeone"));
				String url = new JSONObject(TestSupport.rest(UrlConstants.UPLOAD_HAD_UPLOAD_PLAY, "{\"videoId\":\""
						+ v.getString("videoId") + "\"}")).getJSONObject("rs").getJSONObject("videoInfoMap")
						.getJSONArray("mp4Files").getString(0);
				try (InputStream in = new URL(url).openStream()) {
					assertEquals(clip.length(), in.readAllBytes().length);
				}
			}
		}
		// Each clip kept the category its own screen was given: 3 for the first, 1 for the second.
		assertEquals("3", types.get("旅途"));
		assertEquals("1", types.get("笑话"));
	}

	@Test
	public void myUploadsPlayOnlyWhenTheStatusAllows() {
		TestSupport.login("1");
		GlobalApp.CacheList.clear();
		Intent in = new Intent().putExtra("userId", "1"); // as MyFragment opens it
		UpLoadActivity act = Robolectric.buildActivity(UpLoadActivity.class, in).setup().get();
		// The list comes from the backend's seed; the test waits until it has arrived.
		TestSupport.waitFor(() -> !rows(act).isEmpty());
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.lv_had_uploaded)).getRefreshableView();
		// Both stay at -1 unless the seed holds a row with status 4 and one with status 3.
		int rejected = -1, approved = -1;
		for (int i = 0; i < rows(act).size(); i++) {
			String s = rows(act).get(i).getApproveStatus();
			if (s.equals("4")) rejected = i;
			if (s.equals("3")) approved = i;
		}
		// Item positions are one more than the data index, for the list's single header view.
		list.performItemClick(null, rejected + 1, 0);
		assertEquals("视频未审核通过", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, approved + 1, 0);
		Intent play = shadowOf(act).getNextStartedActivity();
		assertEquals(SDCardDownloadPlayingActivity.class.getName(), play.getComponent().getClassName());
		// The player is given the row's videoSonId under the videoIdFromRecord extra.
		assertEquals(rows(act).get(approved).getVideoSonId(), play.getStringExtra("videoIdFromRecord"));
	}
}
