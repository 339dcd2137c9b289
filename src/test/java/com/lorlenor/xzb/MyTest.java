package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.CollectActivity;
import com.lorlenor.xzb.activity.my.EditNameActivity;
import com.lorlenor.xzb.activity.my.MessageCenterActivity;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.my.adapter.CollectAdapter;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.sqlite.DataProvider;
import com.lorlenor.xzb.support.bean.LoginInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab: summary, profile, fans, favourites, play history, messages. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@After
	public void logout() {
		GlobalApp.getInstance().clearLogin();
	}

	static void login(String userId, String cellphone) {
		GlobalApp.getInstance().setLoginInfo(new Gson().fromJson(
				"{\"userId\":\"" + userId + "\",\"cellphone\":\"" + cellphone + "\"}", LoginInfo.class));
	}

	static Intent next(Activity act, Class<?> cls) {
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	static void click(View v) {
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static CollectAdapter favourites(CollectActivity act) {
		ListView list = act.findViewById(R.id.ptr_list);
		return (CollectAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void favouritesOpenAndDeleteCheckedInEditMode() {
		login("1", "13800000001");
		CollectActivity act = Robolectric.buildActivity(CollectActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.lin_collect).getVisibility() == View.VISIBLE);
		CollectAdapter ada = favourites(act);
		int before = ada.getCount();
		String first = ada.getItem(0).getVideoId();
		ListView list = act.findViewById(R.id.ptr_list);
		list.performItemClick(null, 1, 1);
		assertEquals(first, next(act, VideoDetailsActivity.class).getStringExtra("VIDEOID"));

		click(act.findViewById(R.id.right)); // 编辑
		click(act.findViewById(R.id.btn_collect_del));
		assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast());
		((CheckBox) ada.getView(0, null, list).findViewById(R.id.cb_collect_item)).setChecked(true);
		click(act.findViewById(R.id.btn_collect_del));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		assertEquals(before - 1, ada.getCount());

		CollectActivity again = Robolectric.buildActivity(CollectActivity.class).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
		for (int i = 0; i < favourites(again).getCount(); i++) {
			assertFalse(first.equals(favourites(again).getItem(i).getVideoId()));
		}
		assertEquals(before == 1 ? View.VISIBLE : View.GONE, again.findViewById(R.id.collect_null).getVisibility());
	}

	private static int rows(ExpandableListView list) {
		int n = 0;
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			n += list.getExpandableListAdapter().getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void playHistoryFromServerOpensAndClears() {
		login("1", "13800000001");
		PlayRecordActivity act = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		ExpandableListView list = act.findViewById(R.id.expandablelist_play_record);
		assertTrue(rows(list) > 0);
		int group = list.getExpandableListAdapter().getChildrenCount(0) > 0 ? 0 : list.getExpandableListAdapter().getChildrenCount(1) > 0 ? 1 : 2;
		View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
		String time = ((TextView) row.findViewById(R.id.text_playrecord_time)).getText().toString();
		assertTrue(time, time.equals("已看完") || time.startsWith("剩余 "));
		act.onChildClick(list, row, group, 0, 0);
		assertTrue(next(act, VideoDetailsActivity.class).hasExtra("VIDEOID"));
		click(act.findViewById(R.id.right)); // 清空
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		TestSupport.waitFor(() -> act.findViewById(R.id.playrecord_null).getVisibility() == View.VISIBLE);
		PlayRecordActivity again = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.playrecord_null).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(again.findViewById(R.id.expandablelist_play_record)));
	}

	@Test
	public void playHistoryLoggedOutComesFromTheLocalDatabase() throws Exception {
		new DataProvider(RuntimeEnvironment.getApplication());
		new PlayRecordDatabase(RuntimeEnvironment.getApplication()).playRecordSave("00:01:20", "80", "0", "", "猫咪学说话", "00:00:30", "1");
		PlayRecordActivity act = Robolectric.buildActivity(PlayRecordActivity.class).setup().get();
		ExpandableListView list = act.findViewById(R.id.expandablelist_play_record);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0)); // today
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("剩余 00:00:30", ((TextView) row.findViewById(R.id.text_playrecord_time)).getText().toString());
		click(act.findViewById(R.id.right));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		assertEquals(View.VISIBLE, act.findViewById(R.id.playrecord_null).getVisibility());
		assertEquals(0, new PlayRecordDatabase(act).findAllClass().size());
	}

	@Test
	public void messagesAreListedNewestFirst() {
		login("1", "13800000001");
		MessageCenterActivity act = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView list = act.findViewById(R.id.listMessageView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("你上传的视频《街头乐队现场》审核未通过。", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
		click(act.findViewById(R.id.left_message));
		assertTrue(act.isFinishing());
	}

	@Test
	public void editNameRefusesEmptyTextAndReturnsTheNewName() {
		Intent in = new Intent().putExtra(EditNameActivity.USERNAMETYPE, 1).putExtra(EditNameActivity.USERNAME, "小播");
		EditNameActivity act = Robolectric.buildActivity(EditNameActivity.class, in).setup().get();
		EditText name = act.findViewById(R.id.edit_name);
		assertEquals("还能输入18个字", ((TextView) act.findViewById(R.id.text_edit_name_num)).getText().toString());
		name.setText("");
		click(act.findViewById(R.id.right));
		assertEquals("昵称不能等于空", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		name.setText("新名字");
		click(act.findViewById(R.id.right));
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("新名字", shadowOf(act).getResultIntent().getStringExtra(EditNameActivity.USERNAME));
	}
}
