/*
 * Exercises the My tab hosted alone in a plain FragmentActivity, and the screens it opens
 * (history, favourites, messages, name and profile editing, fans), all against the shared backend.
 * Login state is set through TestSupport.login and cleared after every test, and local plays go
 * through PlayRecordDatabase, which is written only after a DataProvider has been built. host()
 * adds the fragment and returns the controller so tests can pause and resume it, which re-runs the
 * tab's loading. Screens the tab starts are built from the captured intent taken by
 * TestSupport.next, so they receive the same extras the tab sent. leave() and the last test check
 * that destroyed screens can be garbage-collected.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.CollectActivity;
import com.lorlenor.xzb.activity.my.EditNameActivity;
import com.lorlenor.xzb.activity.my.EditProfileActivity;
import com.lorlenor.xzb.activity.my.FansActivity;
import com.lorlenor.xzb.activity.my.MessageCenterActivity;
import com.lorlenor.xzb.activity.my.MyCoinActivity;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.my.adapter.CollectAdapter;
import com.lorlenor.xzb.activity.my.bean.VideoDataBean;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.fragment.MyFragment;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.wheel.widget.WheelView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab: summary, profile, fans, favourites, play history, messages. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * Runs after every test, including those that switch users partway through, so the next test
	 * always starts logged out.
	 */
	@After
	public void logout() {
		GlobalApp.getInstance().clearLogin();
	}

	/**
	 * A bare FragmentActivity isolates MyFragment from MainFragment. executePendingTransactions
	 * makes getView() non-null as soon as this method returns.
	 */
	private static ActivityController<FragmentActivity> host(MyFragment my) {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** Opens the history screen from the My tab, as the tab starts it. */
	private static PlayRecordActivity history(ActivityController<FragmentActivity> host, View root) {
		TestSupport.click(root.findViewById(R.id.linePlayRecord));
		// The intent the tab queued is handed to buildActivity, so the history screen starts with
		// exactly what the tab sent.
		return Robolectric.buildActivity(PlayRecordActivity.class, TestSupport.next(host.get(), PlayRecordActivity.class)).setup().get();
	}

	/**
	 * The right title button asks for confirmation. The clearing finishes asynchronously, so the
	 * helper waits until the empty view shows.
	 */
	private static void clearHistory(PlayRecordActivity rec) {
		TestSupport.click(rec.findViewById(R.id.right)); // 清空
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		TestSupport.waitFor(() -> rec.findViewById(R.id.playrecord_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myTabLoggedOutShowsLocalPlaysAsksForLoginAndClearsLocalHistory() throws Exception {
		new DataProvider(RuntimeEnvironment.getApplication()); // as SplashActivity does
		// Stores one local play of video "1", with no user, that has 00:00:30 left. The rows below
		// expect that value.
		new PlayRecordDatabase(RuntimeEnvironment.getApplication()).playRecordSave("00:01:20", "80", "0", null, "猫咪学说话", "00:00:30", "1");
		MyFragment my = new MyFragment();
		ActivityController<FragmentActivity> host = host(my);
		View root = my.getView();
		// Logged out, the tab shows its placeholder block and a fan count of 0.
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_info_partone_instead).getVisibility());
		assertEquals("0", TestSupport.text(root, R.id.my_fans_count));
		ListView plays = root.findViewById(R.id.listplayrecord);
		assertEquals(1, plays.getAdapter().getCount());
		plays.performItemClick(null, 0, 0);
		assertEquals("1", TestSupport.next(host.get(), VideoDetailsActivity.class).getStringExtra("VIDEOID"));
		// Favourites and the register entry both lead to LoginActivity while nobody is logged in.
		TestSupport.click(root.findViewById(R.id.lineMyCollection));
		TestSupport.next(host.get(), LoginActivity.class);
		TestSupport.click(root.findViewById(R.id.user_registered));
		TestSupport.next(host.get(), LoginActivity.class);
		// logged in, the list shows this device's plays until the server's come, and after the server refused them
		TestSupport.login("9");
		// User 9's requests are refused by the server. Counting toasts before the resume lets the
		// wait detect the refusal's toast, after which the list must still hold the local play.
		int toasts = ShadowToast.shownToastCount();
		host.pause().resume();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		plays.performItemClick(null, 0, 0);
		assertEquals("1", TestSupport.next(host.get(), VideoDetailsActivity.class).getStringExtra("VIDEOID"));
		TestSupport.login(null);

		PlayRecordActivity rec = history(host, root);
		ExpandableListView list = rec.findViewById(R.id.expandablelist_play_record);
		// Group 0 holds today's plays, and the record saved above is its only child.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0)); // today
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("剩余 00:00:30", TestSupport.text(row, R.id.text_playrecord_time));
		clearHistory(rec);
		assertEquals(0, new PlayRecordDatabase(rec).findAll().size());
		host.pause().resume();
		assertEquals(View.VISIBLE, root.findViewById(R.id.nullplayrecordTxt).getVisibility());
	}

	@Test
	public void myTabLoggedInShowsSummaryAndServerPlaysThenHistoryIsClearedAndALogoutShowsLocalPlays() {
		TestSupport.login("1");
		new DataProvider(RuntimeEnvironment.getApplication());
		new PlayRecordDatabase(RuntimeEnvironment.getApplication()).playRecordSave("00:01:20", "80", "0", "", "猫咪学说话", "00:00:30", "1");
		MyFragment my = new MyFragment();
		ActivityController<FragmentActivity> host = host(my);
		View root = my.getView();
		TestSupport.waitFor(() -> TestSupport.text(root, R.id.user_info_text).equals("小播"));
		// The tab saves the downloaded avatar under MyFragment.headImage in the files directory,
		// and it is written asynchronously.
		File avatar = new File(host.get().getFilesDir(), MyFragment.headImage);
		TestSupport.waitFor(avatar::exists);
		assertEquals(View.VISIBLE, root.findViewById(R.id.user_info_partoneinstead).getVisibility());
		assertEquals("2", TestSupport.text(root, R.id.my_video_count));
		assertTrue(TestSupport.text(root, R.id.user_info_ranking).matches("第\\d+位"));
		ListView plays = root.findViewById(R.id.listplayrecord);
		assertTrue(plays.getAdapter().getCount() > 0);
		// The tab opens a server play by its parent video id, which is passed as VIDEOID.
		String first = ((VideoDataBean) plays.getAdapter().getItem(0)).getVedioParentId();
		plays.performItemClick(null, 0, 0);
		assertEquals(first, TestSupport.next(host.get(), VideoDetailsActivity.class).getStringExtra("VIDEOID"));
		TestSupport.click(root.findViewById(R.id.user_my_change));
		TestSupport.next(host.get(), MyCoinActivity.class);
		TestSupport.click(root.findViewById(R.id.lineHelpCenter));
		assertEquals("帮助中心", TestSupport.next(host.get(), BaseWebViewAct.class).getStringExtra("title"));

		PlayRecordActivity rec = history(host, root);
		TestSupport.waitFor(() -> rec.findViewById(R.id.loading).getVisibility() == View.GONE);
		ExpandableListView list = rec.findViewById(R.id.expandablelist_play_record);
		// Takes the first of groups 0, 1 and 2 that has a child, since the server's play dates
		// decide which group is filled.
		int group = list.getExpandableListAdapter().getChildrenCount(0) > 0 ? 0 : list.getExpandableListAdapter().getChildrenCount(1) > 0 ? 1 : 2;
		View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
		// Calls the listener method directly instead of performing a click on a row that is not
		// attached.
		rec.onChildClick(list, row, group, 0, 0);
		assertTrue(TestSupport.next(rec, VideoDetailsActivity.class).hasExtra("VIDEONAME"));
		clearHistory(rec);
		host.pause().resume();
		TestSupport.waitFor(() -> root.findViewById(R.id.nullplayrecordTxt).getVisibility() == View.VISIBLE);
		// after a logout the tab lists this device's plays, and the login screen shows the kept avatar (the stand-in's
		// are 160 wide), not its own 48-pixel one
		GlobalApp.getInstance().clearLogin();
		// Resuming after clearLogin makes the tab load local plays again, so the title of the play
		// saved above comes first.
		host.pause().resume();
		assertEquals("猫咪学说话", ((VideoDataBean) plays.getAdapter().getItem(0)).getTitle());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The width tells the kept avatar file from the login screen's built-in image.
		assertEquals(160, ((BitmapDrawable) ((ImageView) login.findViewById(R.id.login_head)).getDrawable()).getBitmap().getWidth());
	}

	private static CollectAdapter favourites(CollectActivity act) {
		ListView list = act.findViewById(R.id.ptr_list);
		// The list has a header view, so its adapter is a HeaderViewListAdapter and the
		// CollectAdapter sits inside it.
		return (CollectAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void favouritesOpenAndDeleteCheckedInEditMode() {
		TestSupport.login("1");
		// Favourites videos 1 and 2 for user 1 through the backend, so at least two rows exist.
		// Repeating an existing favourite is left to the server.
		for (String video : new String[] {"1", "2"}) {
			TestSupport.rest(UrlConstants.COLLECT_VIDEO, "{\"userId\":\"1\",\"videoId\":\"" + video + "\"}");
		}
		CollectActivity act = Robolectric.buildActivity(CollectActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.lin_collect).getVisibility() == View.VISIBLE);
		CollectAdapter ada = favourites(act);
		int before = ada.getCount();
		String first = ada.getItem(0).getVideoId();
		ListView list = act.findViewById(R.id.ptr_list);
		// List position 1 is adapter item 0, one past the header, so this opens the video named
		// first.
		list.performItemClick(null, 1, 1);
		assertEquals(first, TestSupport.next(act, VideoDetailsActivity.class).getStringExtra("VIDEOID"));

		TestSupport.click(act.findViewById(R.id.right)); // 编辑
		// With edit mode on and nothing checked, delete only shows a toast.
		TestSupport.click(act.findViewById(R.id.btn_collect_del));
		assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			((CheckBox) ada.getView(i, null, list).findViewById(R.id.cb_collect_item)).setChecked(true);
		}
		TestSupport.click(act.findViewById(R.id.btn_collect_del));
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		// The two checked rows leave the adapter as soon as the deletion is confirmed, before the
		// server has answered.
		assertEquals(before - 2, ada.getCount());
		// the row left moved up and is unchecked
		ShadowToast.reset();
		TestSupport.click(act.findViewById(R.id.btn_collect_del));
		assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast());

		// the list went at once; the reopened screen shows the stand-in's list once it has deleted the row
		TestSupport.waitFor(() -> !TestSupport.rest(UrlConstants.QUERYCOLLECTIONBYUSERID, "{\"userId\":\"1\",\"max\":\"100\"}")
				.contains("\"videoId\":\"" + first + "\""));
		// A fresh screen reads the list from the server, and the deleted video must not be among
		// its rows.
		CollectActivity again = Robolectric.buildActivity(CollectActivity.class).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
		for (int i = 0; i < favourites(again).getCount(); i++) {
			assertFalse(first.equals(favourites(again).getItem(i).getVideoId()));
		}
		assertEquals(before == 1 ? View.VISIBLE : View.GONE, again.findViewById(R.id.collect_null).getVisibility());
	}

	@Test
	public void messagesAreListedNewestFirst() {
		TestSupport.login("1");
		MessageCenterActivity act = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView list = act.findViewById(R.id.listMessageView);
		// User 1 has two messages. Row 0 must be the newest, whose title is checked.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("你上传的视频《街头乐队现场》审核未通过。", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
		TestSupport.click(act.findViewById(R.id.left_message));
		assertTrue(act.isFinishing());
	}

	@Test
	public void editNameRefusesEmptyTextAndReturnsTheNewName() {
		// Type 1 edits a nickname and starts from the current name. The counter shows the
		// remaining characters for that text.
		Intent in = new Intent().putExtra(EditNameActivity.USERNAMETYPE, 1).putExtra(EditNameActivity.USERNAME, "小播");
		EditNameActivity act = Robolectric.buildActivity(EditNameActivity.class, in).setup().get();
		EditText name = act.findViewById(R.id.edit_name);
		assertEquals("还能输入18个字", ((TextView) act.findViewById(R.id.text_edit_name_num)).getText().toString());
		name.setText("");
		// An empty name is refused with a toast and the screen stays open.
		TestSupport.click(act.findViewById(R.id.right));
		assertEquals("昵称不能等于空", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		name.setText("新名字");
		TestSupport.click(act.findViewById(R.id.right));
		// A non-empty name finishes the screen with RESULT_OK and returns the name under USERNAME.
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("新名字", shadowOf(act).getResultIntent().getStringExtra(EditNameActivity.USERNAME));
	}

	@Test
	public void fansAreListedAndOpenTheirSpaces() {
		TestSupport.login("3");
		FansActivity act = Robolectric.buildActivity(FansActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		GridView grid = act.findViewById(R.id.gv_all_fans).findViewById(R.id.ptr_grid);
		// The grid's order is not fixed, so the fan is found by the name shown in its cell.
		int fan = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (TestSupport.text(grid.getAdapter().getView(i, null, grid), R.id.text_fans_name_item).equals("13800000001")) fan = i;
		}
		grid.performItemClick(null, fan, fan);
		// That fan's space opens with its user id, "1".
		assertEquals("1", TestSupport.next(act, CriberDetailActivity.class).getStringExtra("userId"));
	}

	@Test
	public void profileShowsAndSavesSexBirthdaySignatureAndAvatarAndRefusesAZodiacOffTheBirthdayButTakesAnyWithoutOne() throws Exception {
		TestSupport.login("2");
		EditProfileActivity act = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		TestSupport.waitFor(() -> TestSupport.text(act.getWindow().getDecorView(), R.id.text_edit_name).equals("阿菜"));
		View root = act.getWindow().getDecorView();
		// Zodiac and star sign are derived from the stored birthday.
		assertEquals("1995-11-2", TestSupport.text(root, R.id.text_edit_birthday));
		assertEquals("猪", TestSupport.text(root, R.id.text_edit_sx));
		assertEquals("天蝎座", TestSupport.text(root, R.id.text_edit_sign));

		TestSupport.click(act.findViewById(R.id.lin_edit_sx));
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) ((ViewGroup) wheel.findViewById(R.id.view_content)).getChildAt(0)).setCurrentItem(0);
		TestSupport.click(wheel.findViewById(R.id.dialog_ensure_button_sure));
		assertEquals("所选生肖与生日所对应的生肖不符,请选择:猪", ShadowToast.getTextOfLatestToast());

		TestSupport.click(act.findViewById(R.id.lin_edit_sex));
		Dialog sex = ShadowDialog.getLatestDialog();
		TestSupport.click(sex.findViewById(R.id.dialog_edit_boy_text));
		int toasts = ShadowToast.shownToastCount();
		// The sex change goes to the server. The wait for a new toast covers its asynchronous
		// answer.
		TestSupport.click(sex.findViewById(R.id.dialog_edit_btn_confirm));
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		TestSupport.click(act.findViewById(R.id.lin_edit_birthday));
		ViewGroup pickers = ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
		// The three pickers are year, month and day, in that order.
		int[] date = {2000, 2, 14};
		for (int i = 0; i < 3; i++) ((NumberPicker) pickers.getChildAt(i)).setValue(date[i]);
		int toasts1 = ShadowToast.shownToastCount();
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		// Birthday, zodiac and star sign are updated on screen as soon as confirm is pressed. The
		// server's answer is awaited afterwards.
		assertEquals("2000-2-14", TestSupport.text(root, R.id.text_edit_birthday));
		assertEquals("龙", TestSupport.text(root, R.id.text_edit_sx));
		assertEquals("水瓶座", TestSupport.text(root, R.id.text_edit_sign));
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts1);

		TestSupport.click(act.findViewById(R.id.lin_edit_introduce));
		Intent edit = TestSupport.next(act, EditNameActivity.class);
		assertEquals(2, edit.getIntExtra(EditNameActivity.USERNAMETYPE, 0));
		int toasts2 = ShadowToast.shownToastCount();
		// Delivers the result EditNameActivity would return for type 2, the introduction under
		// USEREDITINTRODUCES, which the profile then saves.
		shadowOf(act).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra(EditNameActivity.USEREDITINTRODUCES, "唱歌给你听"));
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts2);

		// the avatar from the gallery, cropped into the file the intent names, is uploaded
		TestSupport.click(act.findViewById(R.id.lin_edit_pic));
		ListView actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Item 2 of the avatar popup starts the gallery pick. Its intent names the crop output
		// file through EXTRA_OUTPUT.
		actions.performItemClick(null, 2, 2);
		Intent pick = shadowOf(act).getNextStartedActivity();
		File crop = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] image = "jpeg-bytes-of-the-new-avatar".getBytes(StandardCharsets.UTF_8);
		// Writes the crop file the way the cropper would, so the upload has known bytes to send.
		Files.write(crop.toPath(), image);
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent());
		File head = new File(act.getFilesDir(), MyFragment.headImage);
		// The upload ends with the avatar saved under headImage. Byte equality proves it is the
		// uploaded file.
		TestSupport.waitFor(() -> head.exists() && Arrays.equals(image, read(head)));

		// A new screen reloads the profile from the server, showing the sex, introduction and
		// birthday saved above.
		EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		View root2 = again.getWindow().getDecorView();
		TestSupport.waitFor(() -> TestSupport.text(root2, R.id.text_edit_sex).equals("男"));
		assertEquals("唱歌给你听", TestSupport.text(root2, R.id.text_edit_introduce));
		assertEquals("2000-2-14", TestSupport.text(root2, R.id.text_edit_birthday));

		// a user without a birthday may pick any zodiac
		TestSupport.login("3");
		EditProfileActivity none = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		TestSupport.waitFor(() -> TestSupport.text(none.getWindow().getDecorView(), R.id.text_edit_name).equals("光影"));
		TestSupport.click(none.findViewById(R.id.lin_edit_sx));
		// User 3 has no birthday, so confirming the wheel's default zodiac is accepted and reaches
		// the server's user info.
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
		TestSupport.waitFor(() -> TestSupport.rest(UrlConstants.USERINFO, "{\"userId\":\"3\"}").contains("\"zodiac\":\"鼠\""));

		// a change that the server refuses closes the loading dialog and says why
		TestSupport.login("9");
		EditProfileActivity refused = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		TestSupport.click(refused.findViewById(R.id.lin_edit_sex));
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_boy_text));
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_btn_confirm));
		TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must also dismiss the loading dialog shown for the request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Leaves (destroys) the screen and gives a weak reference to the part of it, or to it, that must then be released. */
	private static WeakReference<Object> leave(ActivityController<?> screen, Object part) {
		// The weak reference is taken before the screen is destroyed. A null part means the
		// activity itself must be released.
		WeakReference<Object> left = new WeakReference<>(part != null ? part : screen.get());
		screen.pause().stop().destroy();
		return left;
	}

	@Test
	public void aLeftMessageScreenAndMyTabAreReleased() {
		TestSupport.login("1");
		WeakReference<Object> messages = leave(Robolectric.buildActivity(MessageCenterActivity.class).setup(), null);
		TestSupport.login(null);
		MyFragment my = new MyFragment();
		// A fragment outlives its host, so the tab is tracked itself, and the local strong
		// reference is cleared on the next line.
		WeakReference<Object> tab = leave(host(my), my);
		my = null;
		// Garbage collection is not guaranteed on the first call, so waitFor repeats System.gc()
		// until both references are cleared.
		TestSupport.waitFor(() -> {
			System.gc();
			return messages.get() == null && tab.get() == null;
		});
	}

	/**
	 * Returns an empty array on an I/O error, so a file still being written makes the polling
	 * predicate false instead of throwing.
	 */
	private static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (java.io.IOException e) {
			return new byte[0];
		}
	}
}
