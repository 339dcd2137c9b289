package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.my.HelpCenterActivity;
import com.lorlenor.xzb.activity.my.QuestionActivity;
import com.lorlenor.xzb.control.GlobalApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, feedback and the help centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@After
	public void logout() {
		GlobalApp.getInstance().clearLogin();
	}

	@Test
	public void feedbackRefusesEmptyTextAndIsSentLoggedOut() {
		QuestionActivity act = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		EditText content = act.findViewById(R.id.questionfeedback_et_content);
		content.setText("   ");
		MyTest.click(act.findViewById(R.id.bt_commonInfo));
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加夜间模式");
		assertEquals("剩余92个字", ((TextView) act.findViewById(R.id.tv_num)).getText().toString());
		((EditText) act.findViewById(R.id.questionfeedback_et_contact)).setText("13900000000");
		MyTest.click(act.findViewById(R.id.bt_commonInfo));
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.commit_hint) != null);
		assertEquals(act.getString(R.string.hint_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_hint)).getText().toString());
		assertFalse(act.isFinishing());
		MyTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_ok));
		assertTrue(act.isFinishing());
	}

	@Test
	public void helpCentreListsTheQuestions() {
		HelpCenterActivity act = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
		ListView list = act.findViewById(R.id.lv_question_data);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("如何上传视频？", ((TextView) row.findViewById(R.id.tv_item_matter)).getText().toString());
	}
}
