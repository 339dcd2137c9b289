/*
 * Drives the settings screen, the feedback form and the help centre through Robolectric against
 * the local test backend, which backend() starts and resets once for the class. Each test builds
 * its activity afresh and clicks through TestSupport.click, so work the click posts has run before
 * the checks. Results are read from views, from SharedPreferences through SPUtils, from the static
 * Configuration flags and from the toast and dialog shadows. The login lives in the GlobalApp
 * singleton across tests in the same JVM, so logout() clears it after every test.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.my.EditProfileActivity;
import com.lorlenor.xzb.activity.my.HelpCenterActivity;
import com.lorlenor.xzb.activity.my.MySettingActivity;
import com.lorlenor.xzb.activity.my.QuestionActivity;
import com.lorlenor.xzb.activity.record.VedioListDetailActivity;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.SDCardScanner;
import com.lorlenor.xzb.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, feedback and the help centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Must run before any app class reads the server address, so it runs once per class and before
	 * any activity is built.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * Runs even when a test fails midway, so a login made by login("2") never leaks into the next
	 * test.
	 */
	@After
	public void logout() {
		GlobalApp.getInstance().clearLogin();
	}

	@Test
	public void settingsToggleWifiPushStorageClearCacheOpenPagesAndLogOut() throws Exception {
		// Seed user 2 is logged in so that the log-out at the end has a session to end and
		// getLoginInfo can be seen to become null.
		TestSupport.login("2");
		// 2048 zero bytes in the disk cache directory are what the screen sizes: it shows them as
		// "2K", and as "0B" once the cache is cleared.
		File cached = new File(SDCardScanner.getDiskCacheDir(), "cover.png");
		Files.write(cached.toPath(), new byte[2048]);
		// setup() takes the activity through create, start, resume and visible, so the labels are
		// filled when the asserts read them.
		MySettingActivity act = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		View root = act.getWindow().getDecorView();
		assertEquals("2K", TestSupport.text(root, R.id.cache_size));
		assertEquals("1.0", TestSupport.text(root, R.id.update_version));

		TestSupport.click(act.findViewById(R.id.checkBox_WIFI));
		// The default of false makes this fail if the key was never written, so it proves the
		// click stored true in both places.
		assertTrue(SPUtils.getBoolean(act, "IS_NOTWIFI_OK", false) && Configuration.IS_NOTWIFI_OK);
		TestSupport.click(act.findViewById(R.id.checkBox_receiveMsg)); // on by default
		// Here the default is true, so the check passes only if the click really stored false.
		assertFalse(SPUtils.getBoolean(act, "IS_MESSAGE", true) || Configuration.IS_MESSAGE);
		TestSupport.click(act.findViewById(R.id.checkBox_receiveMsg));
		assertTrue(SPUtils.getBoolean(act, "IS_MESSAGE", false) && Configuration.IS_MESSAGE);

		// The storage dialog needs a choice and then its OK button; the choice shows in the card
		// label and is kept under the checkedDevice key.
		TestSupport.click(act.findViewById(R.id.tv_storage));
		AlertDialog storage = ShadowAlertDialog.getLatestAlertDialog();
		TestSupport.click(storage.findViewById(R.id.phone));
		TestSupport.click(storage.findViewById(R.id.dialog_update_ok));
		assertEquals("手机内置卡", TestSupport.text(root, R.id.card));
		assertEquals("phone", SPUtils.getString(act, "checkedDevice", ""));

		// The size label resets as soon as the confirmation is accepted, while the file can go
		// later, hence waitFor on the file rather than a direct check.
		TestSupport.click(act.findViewById(R.id.rl_clean_cache));
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		assertEquals("0B", TestSupport.text(root, R.id.cache_size));
		TestSupport.waitFor(() -> !cached.exists());

		// next() consumes started intents in order, so each entry's click is checked before the
		// following one.
		TestSupport.click(act.findViewById(R.id.iv_data_manager));
		TestSupport.next(act, EditProfileActivity.class);
		TestSupport.click(act.findViewById(R.id.iv_question));
		TestSupport.next(act, QuestionActivity.class);
		TestSupport.click(act.findViewById(R.id.iv_helpCenter));
		// The help centre opens in the shared web view activity, told which page to load by its
		// url extra.
		assertTrue(TestSupport.next(act, BaseWebViewAct.class).getStringExtra("url").endsWith("app/view/helpCenter.html"));

		TestSupport.click(act.findViewById(R.id.bt_exit_login));
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		// waitFor keeps running the main looper until the screen finishes, for at most ten
		// seconds.
		TestSupport.waitFor(act::isFinishing);
		assertNull(GlobalApp.getInstance().getLoginInfo());
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** The device's second card, which HardWareUtils looks for in a mount table that the host can't show. */
	@Implements(HardWareUtils.class)
	public static class ShadowCard {
		/**
		 * Puts the second card beside external storage: with external storage at /x/sdcard the
		 * card is /x/extsd, a path the test can create.
		 */
		@Implementation
		protected static String getExtSDCardPath() {
			return Environment.getExternalStorageDirectory().getParent() + "/extsd";
		}
	}

	/**
	 * The shadow is applied only to this test, and instrumenting the utils package lets the static
	 * method be replaced.
	 */
	@Test
	@Config(shadows = ShadowCard.class, instrumentedPackages = "com.lorlenor.xzb.utils")
	public void theChosenCardHoldsTheRecordings() throws Exception {
		// Storage must report mounted for the card to count as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A single 100-byte recording under recordtest on the card, so the list screen built later
		// must show exactly one item.
		File recording = new File(HardWareUtils.getExtSDCardPath(), "recordtest/2024-01-02/a.mp4");
		recording.getParentFile().mkdirs();
		Files.write(recording.toPath(), new byte[100]);
		MySettingActivity act = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		TestSupport.click(act.findViewById(R.id.tv_storage));
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_update_ok)); // the card is checked
		assertEquals("外置SD卡", TestSupport.text(act.getWindow().getDecorView(), R.id.card));
		// The list screen scans the chosen card in the background, so the adapter is awaited
		// before its count is read.
		VedioListDetailActivity list = Robolectric.buildActivity(VedioListDetailActivity.class).setup().get();
		GridView grid = list.findViewById(R.id.lv_vedio_list);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());

		// with the phone chosen, the storage dialog reopened later keeps it
		TestSupport.click(act.findViewById(R.id.tv_storage));
		AlertDialog storage = ShadowAlertDialog.getLatestAlertDialog();
		TestSupport.click(storage.findViewById(R.id.phone));
		TestSupport.click(storage.findViewById(R.id.dialog_update_ok));
		// A new settings screen reads the stored choice back, so confirming its dialog untouched
		// must keep the phone and not fall back to the card.
		MySettingActivity again = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		TestSupport.click(again.findViewById(R.id.tv_storage));
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_update_ok));
		assertEquals("手机内置卡", TestSupport.text(again, R.id.card));
	}

	@Test
	public void feedbackRefusesEmptyTextAndIsSentLoggedOut() {
		QuestionActivity act = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		EditText content = act.findViewById(R.id.questionfeedback_et_content);
		// Blank text counts as empty: spaces alone are refused with a toast and nothing is sent.
		content.setText("   ");
		TestSupport.click(act.findViewById(R.id.bt_commonInfo));
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加夜间模式");
		// The counter shows characters left: the new text is 8 characters long, and 100 − 8 gives
		// the 92 shown.
		assertEquals("剩余92个字", ((TextView) act.findViewById(R.id.tv_num)).getText().toString());
		((EditText) act.findViewById(R.id.questionfeedback_et_contact)).setText("13900000000");
		// Sent without a login; the confirmation dialog appears only once the backend has
		// answered, so the test waits for it.
		TestSupport.click(act.findViewById(R.id.bt_commonInfo));
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.commit_hint) != null);
		assertEquals(act.getString(R.string.hint_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_hint)).getText().toString());
		// The form stays open while the hint dialog shows and closes only when its OK is pressed.
		assertFalse(act.isFinishing());
		TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_ok));
		assertTrue(act.isFinishing());
	}

	@Test
	public void helpCentreListsTheQuestions() {
		HelpCenterActivity act = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		// The loading view is hidden once the questions have arrived; the backend's seed holds
		// three.
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView list = act.findViewById(R.id.lv_question_data);
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView makes getView build a new row, so it shows the adapter's current
		// state.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("如何上传视频？", ((TextView) row.findViewById(R.id.tv_item_matter)).getText().toString());
		// a tapped question shows its own answer, and only that one
		list.performItemClick(null, 1, 1);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_answer).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_answer).getVisibility());
	}
}
