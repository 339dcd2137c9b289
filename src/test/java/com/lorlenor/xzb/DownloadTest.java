/*
 * Exercises downloads end to end: Main's buttons queue videos, DownloadService's manager fetches
 * them over HTTP into the xzb folder of external storage, and DownloadDbTool keeps a row per
 * video. setUp makes the tables, mounts external storage, registers fixed block counts for
 * external and data directories, creates the folder and clears earlier downloads, so each test
 * starts empty. downed reads the value DownloadDbTool keeps for a URL, which the tests wait on:
 * "3" once complete, "4" after a failure, "1" while stopped. Two tests run their own local
 * servers, one writing the response by hand to control timing and one breaking off its first
 * answer, to cover live progress and resuming.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.config.Constant;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.utils.download.DowningActivity;
import com.lorlenor.xzb.utils.download.DownloadService;
import com.lorlenor.xzb.utils.download.Main;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloads: queue a video (MyDownload via Main), the finished list (DownedActivity), running ones (DowningActivity). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * 307200 bytes; the server tests send it in halves or start with a third of it.
	 */
	private static final int SIZE = 300 * 1024; // every video file of the stand-in
	/**
	 * Fresh for each test from setUp.
	 */
	private Application app;
	/**
	 * The external-storage xzb folder where downloads land and where the tests place their own
	 * files.
	 */
	private File dir;

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		new DataProvider(app); // the tables SplashActivity makes on first run
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage has half of its 100000 blocks free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// The data directory has a quarter of its blocks free, three quarters used.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 25000, 25000);
		dir = new File(Environment.getExternalStorageDirectory(), "xzb");
		dir.mkdirs();
		// Earlier tests' rows and queued downloads would otherwise show up in counts and lists.
		TestSupport.resetDownloads();
	}

	private String downed(String url) {
		DownloadBean bean = new DownloadBean();
		bean.setMovieUrl(url);
		// "url" makes the lookup go by the bean's movie URL rather than its id.
		return DownloadDbTool.getDownedByIdOrUrl(app, bean, "url");
	}

	@Test
	public void queuedVideoOnMobileDataIsCompleteOnDiskAndListedAsDone() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The network Robolectric reports is not WiFi, so queuing first asks for confirmation.
		main.findViewById(R.id.download_btn3).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您现在所用网络不是WiFi", ((TextView) ask.findViewById(R.id.msgcontent)).getText().toString());
		ask.findViewById(R.id.msgconfirmBtn).performClick();

		// The file is saved under the last part of this URL, movie.mp4, in the xzb folder.
		String url = Constant.HTML_SERVER_DOMAIN + "resource/groupid_1/movie/20/movie.mp4";
		TestSupport.waitFor(() -> "3".equals(downed(url)));
		File file = new File(dir, "movie.mp4");
		assertEquals(SIZE, file.length());
		// The finished row points at that file and records its full size as progress, and the
		// manager's queue is empty again.
		DownloadBean done = DownloadDbTool.getDownloadBeans(app, "3").get(0);
		assertEquals(file.getPath(), done.getLocalUrl());
		assertEquals(SIZE, done.getProgress());
		assertEquals(0, DownloadService.getDownloadManager(app).getDownloadBeanListCount());

		main.findViewById(R.id.download_btn3).performClick();
		// A finished video whose file is still there is not queued again.
		assertEquals("该视频已下载完", ShadowToast.getTextOfLatestToast());

		file.delete(); // gone from the phone: the video downloads again
		main.findViewById(R.id.download_btn3).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// Another confirmation dialog appears, showing the video was taken as new rather than as
		// already downloaded.
		assertNotSame(ask, again);
		again.findViewById(R.id.msgconfirmBtn).performClick();
		// Both must hold: the file is whole and the queue has drained.
		TestSupport.waitFor(() -> file.length() == SIZE && DownloadService.getDownloadManager(app).getDownloadBeanListCount() == 0);
	}

	@Test
	public void fullStorageQueuesNothingAndNoOtherVideosFileCounts() throws Exception {
		File movie = new File(dir, "movie.mp4");
		// Video 3 is finished with a real file on disk; video 1 is finished too, but no file of it
		// exists.
		Files.write(movie.toPath(), new byte[SIZE]);
		DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, Constant.HTML_SERVER_DOMAIN + "resource/groupid_1/movie/20/movie.mp4",
				null, "00:01:00", "", SIZE, "3", movie.getPath(), "视频名字3", SIZE, "a", "5", "3"));
		DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, Constant.HTML_SERVER_DOMAIN + "1441174605606a_256k.m3u8", null,
				"00:01:00", "", 10, "3", new File(dir, "1441174605606a_256k.m3u8").getPath(), "视频名字1", 10, "a", "5", "1"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.download_btn3).performClick();
		assertEquals("该视频已下载完", ShadowToast.getTextOfLatestToast());

		// No free blocks left on external storage.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		main.findViewById(R.id.download_btn1).performClick(); // finished once, its file since deleted
		ShadowDialog.getLatestDialog().findViewById(R.id.msgconfirmBtn).performClick();
		// Because video 1's file is missing it is offered again, and after confirming, the full
		// storage refuses it.
		assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
		// Nothing was queued after the refusal.
		assertEquals(0, DownloadService.getDownloadManager(app).getDownloadBeanListCount());
	}

	@Test
	public void noDownloadWithoutNetworkOrWhenMobileDataIsDeclined() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Kept to restore the network after checking the no-network case.
		android.net.NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.download_btn1).performClick();
		// With no active network nothing is asked; the toast refuses at once.
		assertEquals("网络状况不佳或者没连接网络,无法下载", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(mobile);
		main.findViewById(R.id.download_btn1).performClick();
		// Declining the mobile-data question leaves no row and no queued download.
		ShadowDialog.getLatestDialog().findViewById(R.id.msgcancleBtn).performClick();
		assertEquals(0, DownloadDbTool.getSize(app));
		assertEquals(0, DownloadService.getDownloadManager(app).getDownloadBeanListCount());
	}

	@Test
	public void finishedDownloadsPlayOfflineAndDelete() throws Exception {
		File file = new File(dir, "v1.mp4");
		// A finished row with a real 2048-byte file.
		Files.write(file.toPath(), new byte[2048]);
		DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, Constant.HTML_SERVER_DOMAIN + "media/v1.mp4", null,
				"00:01:00", "", 2048, "3", file.getPath(), "视频一", 2048, "a", "5", "1"));
		DownedActivity act = Robolectric.buildActivity(DownedActivity.class).setup().get();
		ListView list = act.findViewById(R.id.down_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("视频一", ((TextView) row.findViewById(R.id.down_des)).getText().toString());

		// Tapping a finished row plays the local file rather than streaming it.
		list.performItemClick(row, 0, 0);
		Intent play = shadowOf(act).getNextStartedActivity();
		assertEquals(SDCardDownloadPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getPath(), play.getStringExtra("videoLocalUrl"));

		// Edit mode, select all, delete and confirm: the file and its row both go, and the
		// empty-list background appears.
		act.findViewById(R.id.down_title_right_edit).performClick();
		act.findViewById(R.id.allSelectBtn).performClick();
		act.findViewById(R.id.down_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertFalse(file.exists());
		assertEquals(0, DownloadDbTool.getSize(app));
		assertEquals(View.VISIBLE, act.findViewById(R.id.nodata_bg).getVisibility());
	}

	@Test
	public void aDownloadQueuedWhileTheListIsOpenGetsARowAndSelectAllDeletesEveryOne() throws Exception {
		// Two unfinished rows with 1 KB partial files each.
		for (int i = 1; i <= 2; i++) {
			File f = new File(dir, "v" + i + ".mp4");
			Files.write(f.toPath(), new byte[1024]);
			DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, Constant.HTML_SERVER_DOMAIN + "media/v" + i + ".mp4", null,
					"00:01:00", "", SIZE, "1", f.getPath(), "视频" + i, 1024, "a", "5", "" + i));
		}
		DowningActivity act = Robolectric.buildActivity(DowningActivity.class).setup().get();
		// Added after the screen opened, it still appears as the third row, after the two rows
		// already in the table.
		DownloadService.getDownloadManager(app).addNewDownload(Constant.HTML_SERVER_DOMAIN + "media/none.mp4", "视频三", "", SIZE,
				new File(dir, "none.mp4").getPath(), true, false, null); // queued from another screen
		ListView list = act.findViewById(R.id.downing_listview);
		assertEquals("视频三", TestSupport.text(list.getAdapter().getView(2, null, list), R.id.downing_des));

		// In edit mode the left title button selects every row, which the delete then removes with
		// their partial files.
		act.findViewById(R.id.downing_title_right_edit).performClick();
		act.findViewById(R.id.downing_title_left).performClick();
		act.findViewById(R.id.downing_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(0, DownloadDbTool.getSize(app));
		assertFalse(new File(dir, "v1.mp4").exists() || new File(dir, "v2.mp4").exists());
	}

	@Test
	public void runningDownloadsRowOnScreenFollowsItsProgress() throws Exception {
		// a slow server: the second half of the file comes after the screen has drawn the first
		try (ServerSocket slow = new ServerSocket(0)) {
			// The row points at this socket, so every byte the download gets is written below.
			String url = "http://127.0.0.1:" + slow.getLocalPort() + "/v3.mp4";
			DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, url, null, "00:01:00", "", SIZE, "1",
					new File(dir, "v3.mp4").getPath(), "视频三", 0, "a", "5", "3"));
			DowningActivity act = Robolectric.buildActivity(DowningActivity.class).setup().get();
			// The on-screen row, not a fresh getView, is the one whose progress bar must update.
			View row = ((ListView) act.findViewById(R.id.downing_listview)).getChildAt(0);
			ProgressBar progress = row.findViewById(R.id.downing_prg);
			// Starting the download makes the manager connect, which accept below waits for.
			row.findViewById(R.id.downing_control_ll).performClick();
			try (Socket s = slow.accept(); OutputStream out = s.getOutputStream()) {
				// The header promises the whole size, so the client expects more after the first
				// half.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + SIZE + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(new byte[SIZE / 2]);
				out.flush();
				// Some progress must show while only half has arrived.
				TestSupport.waitFor(() -> progress.getProgress() > 0);
				assertEquals(SIZE, DownloadDbTool.getDownloadBeans(app, "2").get(0).getFileLength()); // the length, not the progress
				Thread.sleep(400); // HttpUtils reports progress at most every 300 ms
				out.write(new byte[SIZE / 2]);
				// The bar's range is percent, so 100 means the full size arrived.
				TestSupport.waitFor(() -> progress.getProgress() == 100);
			}
		}
	}

	@Test
	public void droppedDownloadFailsThenItsRetryResumesToTheFullFile() throws Exception {
		byte[] data = new byte[SIZE];
		// A fixed seed gives the same varied bytes each run, so a byte written at the wrong offset
		// would fail the comparison.
		new Random(3).nextBytes(data);
		AtomicBoolean dropped = new AtomicBoolean();
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		host.createContext("/", ex -> { // the first answer breaks off after a third of the file
			String range = ex.getRequestHeaders().getFirst("Range");
			// Non-digits are stripped from the Range header: "bytes=102400-" becomes 102400, the
			// point to resume from.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			ex.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
			// The first request gets SIZE / 3 = 102400 bytes of the 307200 promised before the
			// exchange closes; every later one gets all the rest from its offset.
			ex.getResponseBody().write(data, from, dropped.getAndSet(true) ? SIZE - from : SIZE / 3);
			ex.close();
		});
		host.start();
		String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/v3.mp4";
		File file = new File(dir, "v3.mp4");
		DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, url, null, "00:01:00", "", SIZE, "2", file.getPath(),
				"视频三", 0, "a", "5", "3"));
		DowningActivity act = Robolectric.buildActivity(DowningActivity.class).setup().get();
		ListView list = act.findViewById(R.id.downing_listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.downing_control_ll).performClick();
		// The cut-off answer leaves the download failed, and its row offers a retry.
		TestSupport.waitFor(() -> "4".equals(downed(url)));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("重试", ((TextView) row.findViewById(R.id.downing_control_tv)).getText().toString());
		row.findViewById(R.id.downing_control_ll).performClick();
		TestSupport.waitFor(() -> "3".equals(downed(url)));
		// Equal bytes show the retry appended from the right offset rather than starting over.
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		host.stop(0);
	}

	@Test
	public void stoppedDownloadResumesFromWhereItStopped() throws Exception {
		// an earlier run stopped with the first 100 KB on disk (marked here so that a restart would show)
		String url = Constant.HTML_SERVER_DOMAIN + "media/v2.mp4";
		File file = new File(dir, "v2.mp4");
		byte[] kept = new byte[100 * 1024];
		Arrays.fill(kept, (byte) 7);
		// 102400 bytes of 7, recorded in the row as the progress already made.
		Files.write(file.toPath(), kept);
		DownloadDbTool.InsertDownloadBean(app, new DownloadBean(0, url, null, "00:01:00", "", SIZE, "2", file.getPath(),
				"视频二", kept.length, "a", "5", "2"));

		DownedActivity downedAct = Robolectric.buildActivity(DownedActivity.class).setup().get();
		// The finished screen counts one unfinished download on its folder entry, and opening it
		// starts the running list.
		assertEquals("1", ((TextView) downedAct.findViewById(R.id.down_folder_tick)).getText().toString());
		downedAct.findViewById(R.id.down_rel_folder).performClick();
		Intent next = shadowOf(downedAct).getNextStartedActivity();
		// The running screen is built from the very intent the finished screen started.
		DowningActivity act = Robolectric.buildActivity(DowningActivity.class, next).setup().get();
		ListView list = act.findViewById(R.id.downing_listview);
		View row = list.getAdapter().getView(0, null, list);
		// A stopped download offers "继续" and is not started by opening the screen.
		assertEquals("继续", ((TextView) row.findViewById(R.id.downing_control_tv)).getText().toString());
		assertEquals("1", downed(url));
		TestSupport.waitFor(() -> ((TextView) act.findViewById(R.id.downing_bottom_size)).length() > 0); // the storage timer's first tick
		// 75 equals the share of blocks used in the data directory registered in setUp: 75000 of
		// 100000.
		assertEquals(75, ((ProgressBar) act.findViewById(R.id.downing_bottom_progressbar)).getProgress());

		row.findViewById(R.id.downing_control_ll).performClick();
		TestSupport.waitFor(() -> "3".equals(downed(url)));
		// Lets the main thread apply the move of the finished row between lists before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		byte[] got = Files.readAllBytes(file.toPath());
		assertEquals(SIZE, got.length);
		// The last kept byte, at offset 102399, is still 7.
		assertEquals(7, got[kept.length - 1]);
		// The finished download left the running list, and the finished screen opened earlier now
		// lists it.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(1, ((ListView) downedAct.findViewById(R.id.down_listview)).getAdapter().getCount());
	}
}
