/*
 * Robolectric tests drive VideoDetailsActivity and SDCardDownloadPlayingActivity against the HTTP
 * backend, checking results both in the screens' views and shadows and through direct REST calls
 * made with TestSupport.rest. Each test opens a screen with Robolectric. It then polls with
 * TestSupport.waitFor until the server's answers reach the views, because those calls finish off
 * the main thread. Timed steps such as the pre-roll ad are run by idling the main looper. The
 * backend keeps its state across tests, so a test reads a starting value first (plays, praises,
 * fans, comment count, coins) and asserts a change from it rather than a fixed number.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.home.bean.CommentBean;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.activity.my.database.PlayRecordInfo;
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.utils.download.DowningActivity;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.views.xrefresh.XListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Video details (VideoDetailsActivity) and the local / own-video player (SDCardDownloadPlayingActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
	/**
	 * The Robolectric application of the current test, fetched anew in setUp; intents, broadcasts,
	 * DataProvider and PlayRecordDatabase are all built on it.
	 */
	private Application app;

	/**
	 * Runs once before any test of the class; media() and several assertions read the system
	 * property "xzb.server", so the backend must be up before any URL is built.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		new DataProvider(app); // the tables SplashActivity makes on first run
	}

	/**
	 * Builds the URL of a plain video's file: with a base B and video "8" it gives B +
	 * "media/v8.mp4", the same as StandInServer.url gives for a video with no upload key and no
	 * m3u8 variants.
	 */
	private static String media(String videoId) {
		return System.getProperty("xzb.server") + "media/v" + videoId + ".mp4";
	}

	/** Opens the details of a video and waits for the details, the praise state and the comments. */
	private ActivityController<VideoDetailsActivity> open(String videoId, String type) {
		Intent intent = new Intent(app, VideoDetailsActivity.class).putExtra("VIDEOID", videoId).putExtra("VIDEONAME", "名字")
				.putExtra("VIDEOTYPE", type).putExtra("FROMHOMEPOSITION", 2);
		final ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
		// The wait ends only when all three loads have reached the screen: video_name from the
		// details, a count on praise_btn from the praise state, and a "(" in tab_comments from the
		// comment total; FROMHOMEPOSITION 2 comes back later in the praise broadcast.
		TestSupport.waitFor(() -> TestSupport.text(c.get(), R.id.video_name).length() > 0 && TestSupport.text(c.get(), R.id.praise_btn).length() > 0
				&& TestSupport.text(c.get(), R.id.tab_comments).contains("("));
		return c;
	}

	/**
	 * Returns the first broadcast with that action sent so far in this test's application, not the
	 * latest, and fails the test when there is none.
	 */
	private Intent broadcast(String action) {
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).findFirst()
				.orElseThrow(() -> new AssertionError("no broadcast " + action));
	}

	@Test
	public void videoPlaysAfterThePreRollAdAndThePlayIsRecorded() {
		TestSupport.login("2");
		ActivityController<VideoDetailsActivity> c = open("8", null);
		VideoDetailsActivity act = c.get();
		assertEquals("夜市小吃", TestSupport.text(act, R.id.title));
		assertEquals(View.VISIBLE, act.findViewById(R.id.ad_image).getVisibility());
		assertEquals("广告 5 秒", TestSupport.text(act, R.id.ad_time));
		ShadowVideoView video = shadowOf((VideoView) act.findViewById(R.id.video_view));
		assertNull(video.getVideoPath());
		// The coin answer is kept as raw text while the ad still runs, so the later wait can spot
		// any change in it without knowing the sum.
		String coins = TestSupport.rest(UrlConstants.HTTP_MYCOIN, "{\"userId\":\"2\",\"integrationType\":\"1\"}");

		// The label reads like "播放：12"; stripping the prefix leaves 12, and the wait below then
		// expects "播放：13".
		long times = Long.parseLong(TestSupport.text(act, R.id.video_times).replace("播放：", ""));
		// Six seconds on the main looper run the five-second ad countdown past its end, so the ad
		// image goes and the video path is set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, act.findViewById(R.id.ad_image).getVisibility());
		assertEquals(media("8"), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// the play is counted; the watched ad earns its 10 coins
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.video_times).equals("播放：" + (times + 1))
				&& !coins.equals(TestSupport.rest(UrlConstants.HTTP_MYCOIN, "{\"userId\":\"2\",\"integrationType\":\"1\"}")));

		// leaving keeps the time left in the server's history
		video.setDuration(80_000);
		// 80 000 ms is 80 seconds, which the history regex expects as "00:01:20" in the first
		// entry of today's list for video 8.
		c.pause();
		TestSupport.waitFor(() -> TestSupport.rest(UrlConstants.QUERYHISTORYLIST, "{\"userId\":\"2\"}")
				.matches(".*\"todayList\":\\[\\{\"videoId\":\"8\".*\"unWatchTime\":\"00:01:20\".*"));
	}

	@Test
	public void clarityButtonSwitchesTheM3u8VideoToItsOtherStream() {
		VideoDetailsActivity act = open("6", null).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the pre-roll ad
		TextView clarity = act.findViewById(R.id.clarity_btn);
		// The clarity button is waited for, not asserted at once, because it turns visible only
		// some time after the ad ends.
		TestSupport.waitFor(() -> clarity.getVisibility() == View.VISIBLE);
		assertEquals("标清", clarity.getText().toString());
		clarity.performClick();
		assertEquals("高清", clarity.getText().toString());
		// The other stream's URL is the master URL with "_640x360" put before ".m3u8", as
		// StandInServer.variant builds it.
		assertEquals(System.getProperty("xzb.server") + "media/v6_640x360.m3u8",
				shadowOf((VideoView) act.findViewById(R.id.video_view)).getVideoPath());
	}

	@Test
	public void albumPlaysItsEpisodesKeepsALoggedOutPlayOnThePhoneAndReloadsOnLogin() throws Exception {
		// Type "2" makes the id an album's. The server's microPlay then starts at the album's
		// earliest episode, which is why video 3 plays first and a click on the second episode row
		// switches to video 4.
		ActivityController<VideoDetailsActivity> c = open("2", "2");
		VideoDetailsActivity act = c.get();
		assertEquals("翻唱 晴天", TestSupport.text(act, R.id.video_name));
		LinearLayout episodes = act.findViewById(R.id.episode_layout);
		assertEquals(2, episodes.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		ShadowVideoView video = shadowOf((VideoView) act.findViewById(R.id.video_view));
		assertEquals(media("3"), video.getVideoPath());
		episodes.getChildAt(1).performClick();
		assertEquals(media("4"), video.getVideoPath());

		// actions that need a login open LoginActivity
		act.findViewById(R.id.praise_btn).performClick();
		// No user is logged in yet in this test, so the praise click opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// Pausing while logged out writes the play to PlayRecordDatabase on the phone; the one
		// record names episode 3 and carries the album's name as its series name.
		c.pause();
		List<PlayRecordInfo> records = new PlayRecordDatabase(app).findAll();
		assertEquals(1, records.size());
		assertEquals("3", records.get(0).getVideoId());
		assertEquals("翻唱 晴天", records.get(0).getSeriesName());
		// back from logging in as the uploader, the album is loaded for that login: no follow button on one's own
		TestSupport.login("2");
		// Resuming after the login reloads the album for user 2; follow_btn going to GONE shows
		// the page now treats the viewer as the uploader.
		c.resume();
		TestSupport.waitFor(() -> act.findViewById(R.id.follow_btn).getVisibility() == View.GONE);
	}

	@Test
	public void secondPraiseIsUndoneCollectOnceAndShare() {
		TestSupport.login("3");
		VideoDetailsActivity act = open("7", null).get();
		String before = TestSupport.text(act, R.id.praise_btn);
		// The button reads like "赞 5". After one praise it must read "已赞 6", and a second click
		// must bring back exactly the text read before.
		long praises = Long.parseLong(before.replace("赞 ", ""));
		act.findViewById(R.id.praise_btn).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.praise_btn).equals("已赞 " + (praises + 1)));
		// The praise also sends a "huixin.home" broadcast that carries the video id and the
		// FROMHOMEPOSITION passed in open, here 2.
		Intent home = broadcast("huixin.home");
		assertEquals("7", home.getStringExtra("VIDEOID"));
		assertEquals(2, home.getIntExtra("FROMHOMEPOSITION", -1));
		act.findViewById(R.id.praise_btn).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.praise_btn).equals(before));

		act.findViewById(R.id.collect_btn).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.collect_btn).equals("已收藏"));
		assertTrue(TestSupport.rest(UrlConstants.QUERYCOLLECTIONBYUSERID, "{\"userId\":\"3\"}").contains("家常红烧肉"));
		// The toast matches the message collectVideo fails with when the same user collects the
		// same video a second time.
		act.findViewById(R.id.collect_btn).performClick();
		assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.share_btn).performClick();
		// Share starts a chooser whose wrapped intent carries the title, a space and the video's
		// media URL as its text.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("家常红烧肉 " + media("7"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void commentsArePostedRepliedPraisedAndAllRepliesShown() {
		TestSupport.login("3");
		VideoDetailsActivity act = open("2", null).get();
		act.findViewById(R.id.tab_comments).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.comment_layout).getVisibility());
		// Keeping only the digits of "评论(4)" gives 4, and after posting the tab must read "评论(5)".
		int total = Integer.parseInt(TestSupport.text(act, R.id.tab_comments).replaceAll("\\D", ""));
		EditText edit = act.findViewById(R.id.comment_edit);
		// An empty field gives only a toast; the text matches what insertCommentt fails with on
		// blank content.
		act.findViewById(R.id.comment_send).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		edit.setText("第一条");
		act.findViewById(R.id.comment_send).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.tab_comments).equals("评论(" + (total + 1) + ")"));
		XListView list = act.findViewById(R.id.comment_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The server lists top-level comments newest first, so group 0 is the comment just posted.
		CommentBean comment = (CommentBean) adapter.getGroup(0);
		assertEquals("第一条", comment.commentt_content);

		// praise the comment, then take the praise back
		View row = adapter.getGroupView(0, true, null, list);
		row.findViewById(R.id.commentPraiseBtn).performClick();
		TestSupport.waitFor(() -> comment.praises_num == 1);
		adapter.getGroupView(0, true, row, list).findViewById(R.id.commentPraiseBtn).performClick();
		TestSupport.waitFor(() -> comment.praises_num == 0);

		// four replies: three are shown, and the "more" row opens all of them
		for (int i = 1; i <= 4; i++) {
			// Each pass taps reply on comment 0, so the hint names its author. The wait for the
			// reply list to reach size i keeps the replies in order before the next one is sent.
			adapter.getGroupView(0, true, row, list).findViewById(R.id.commentReplyBtn).performClick();
			assertEquals("回复 光影：", edit.getHint().toString());
			edit.setText("回复" + i);
			act.findViewById(R.id.comment_send).performClick();
			final int n = i;
			TestSupport.waitFor(() -> comment.commenttSonModel != null && comment.commenttSonModel.size() == n);
		}
		// Child 3 is clicked as the "more" row; its dialog must list all four replies, not only
		// the ones shown in the list.
		assertEquals(4, adapter.getChildrenCount(0));
		adapter.getChildView(0, 3, true, null, list).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(4, ((ListView) dialog.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void uploaderIsFollowedAndOpenedAndRelatedVideosOpen() {
		TestSupport.login("3");
		VideoDetailsActivity act = open("2", null).get();
		assertEquals("订阅", TestSupport.text(act, R.id.follow_btn));
		String info = TestSupport.text(act, R.id.author_info);
		// author_info ends with "粉丝：" and the count. indexOf plus 3, the marker's length, points
		// at the number, so a text ending "粉丝：7" gives 7.
		int fans = Integer.parseInt(info.substring(info.indexOf("粉丝：") + 3));
		act.findViewById(R.id.follow_btn).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.follow_btn).equals("已订"));
		assertTrue(TestSupport.text(act, R.id.author_info).endsWith("粉丝：" + (fans + 1)));
		// broadcast() fails the test if following sent no "huixin.criberefresh".
		broadcast("huixin.criberefresh");
		act.findViewById(R.id.follow_btn).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.follow_btn).equals("订阅"));

		act.findViewById(R.id.author_face).performClick();
		Intent space = shadowOf(act).getNextStartedActivity();
		assertEquals(CriberDetailActivity.class.getName(), space.getComponent().getClassName());
		assertEquals("2", space.getStringExtra("userId"));

		ListView related = act.findViewById(R.id.related_list);
		// A click on the first related row opens that video's details and finishes this screen
		// rather than stacking a second one.
		related.performItemClick(null, 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("VIDEOID"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void downloadOnMobileDataAsksFirstAndAFailedOneIsListedWithItsCover() throws Exception {
		// External storage is reported mounted, with 50 000 of 100 000 blocks free, and internal
		// storage with 25 000, so the space check before a download has figures to read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 25000, 25000);
		TestSupport.resetDownloads();
		// The server's filler video is also 300 × 1024 bytes. A download resumed from this file's
		// end asks for bytes from 307200 while the last one is 307199, so bytes() answers 416.
		File whole = new File(Environment.getExternalStorageDirectory(), "xzb/v1.mp4");
		whole.getParentFile().mkdirs();
		Files.write(whole.toPath(), new byte[300 * 1024]);
		VideoDetailsActivity act = open("1", null).get();
		act.findViewById(R.id.download_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(act, ((ContextWrapper) ask.getContext()).getBaseContext()); // on the screen's window, not the Application's
		assertEquals("您现在所用网络不是WiFi", ((TextView) ask.findViewById(R.id.msgcontent)).getText().toString());
		ask.findViewById(R.id.msgconfirmBtn).performClick();
		assertEquals("开始下载 猫咪学说话", ShadowToast.getTextOfLatestToast());
		// the file was already whole, so the server answers 416: the failed download is listed with its cover
		TestSupport.waitFor(() -> DownloadDbTool.getDownloadBeans(app, "4") != null);
		DowningActivity downing = Robolectric.buildActivity(DowningActivity.class).setup().get();
		ImageView cover = ((ListView) downing.findViewById(R.id.downing_listview)).getChildAt(0).findViewById(R.id.downing_img);
		// The cover starts as ad_default_bg, and the wait ends when an image loaded from the
		// server replaces it.
		TestSupport.waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.ad_default_bg);
	}

	@Test
	public void newbieRedPacketIsReceivedOnce() {
		TestSupport.login("2");
		VideoDetailsActivity act = open("1", null).get();
		// The red packet shows only once popUpRedpacket answers p "1" for this user, so its
		// visibility is waited for.
		TestSupport.waitFor(() -> act.findViewById(R.id.red_packet).getVisibility() == View.VISIBLE);
		assertEquals("新手红包\n500播币", TestSupport.text(act, R.id.red_packet));
		act.findViewById(R.id.red_packet).performClick();
		TestSupport.waitFor(() -> act.findViewById(R.id.red_packet).getVisibility() == View.GONE);
		assertEquals("恭喜获得500播币", ShadowToast.getTextOfLatestToast());
		// The claim made closeRedpacket mark the user, so popUpRedpacket now answers p "0" and a
		// second packet is never offered.
		assertTrue(TestSupport.rest(UrlConstants.HAS_RED_PACKET, "{\"userId\":\"2\"}").contains("\"p\":\"0\""));
	}

	@Test
	public void playerPlaysMyUploadByIdOrADownloadedFile() {
		// With videoIdFromRecord the player fetches the video's details by id and plays its server
		// URL only once they arrive, hence the wait.
		Intent upload = new Intent(app, SDCardDownloadPlayingActivity.class).putExtra("videoIdFromRecord", "9");
		SDCardDownloadPlayingActivity act = Robolectric.buildActivity(SDCardDownloadPlayingActivity.class, upload).setup().get();
		ShadowVideoView video = shadowOf((VideoView) act.findViewById(R.id.video_view));
		TestSupport.waitFor(() -> media("9").equals(video.getVideoPath()));
		assertEquals("街头乐队现场", TestSupport.text(act, R.id.title));

		// With videoLocalUrl the path is played as given, with no wait, and the title is the
		// path's last segment.
		Intent local = new Intent(app, SDCardDownloadPlayingActivity.class).putExtra("videoLocalUrl", "/sdcard/xzb/v1.mp4");
		act = Robolectric.buildActivity(SDCardDownloadPlayingActivity.class, local).setup().get();
		assertEquals("/sdcard/xzb/v1.mp4", shadowOf((VideoView) act.findViewById(R.id.video_view)).getVideoPath());
		assertEquals("v1.mp4", TestSupport.text(act, R.id.title));
	}
}
