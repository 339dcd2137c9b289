/*
 * Exercises the coin screen of seeded user 1: the balance, paging of the earned and transferred
 * lists, and the transfer dialog with its local checks and SMS-code step. The list's adapter is
 * wrapped in a HeaderViewListAdapter, so rows unwraps it to count data rows only, and first reads
 * row 0 of that. pullUp scrolls to the last row, lets the main looper run so the scroll settles,
 * then sends a drag gesture to ask for the next page. Each test logs out afterwards so the next
 * one starts with no login.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.my.MyCoinActivity;
import com.lorlenor.xzb.activity.my.bean.MyCoinListInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coins: balance, the earned and transferred lists, the transfer to the wallet with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@After
	public void logout() {
		// Clears the login so a later test in the same process does not start logged in as user 1.
		GlobalApp.getInstance().clearLogin();
	}

	/** The rows of the list shown. */
	private static ListAdapter rows(MyCoinActivity act) {
		ListView list = act.findViewById(R.id.ptr_list);
		// The wrapped adapter leaves out the header and footer rows of the pull-to-refresh list,
		// so counts such as 10 and 12 are data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The first row of the list shown, or null while it is empty. */
	private static MyCoinListInfo first(MyCoinActivity act) {
		return rows(act).getCount() == 0 ? null : (MyCoinListInfo) rows(act).getItem(0);
	}

	/** Scrolls the list to its end and pulls it up from there with a finger, far enough to load the next page. */
	private static void pullUp(MyCoinActivity act) {
		ListView list = act.findViewById(R.id.ptr_list);
		// The pull only loads more from the list's end, so the last row is selected and the looper
		// idled before the gesture.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View ptr = act.findViewById(R.id.activity_mycoin_listview);
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Down at y 400, then move and up at y 10: a 390-pixel upward drag with all timestamps
			// 0.
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 400 : 10, 0));
		}
	}

	private static int balance(MyCoinActivity act) {
		// The balance is read back from the screen's text, so it changes only once the screen has
		// redrawn it.
		return Integer.parseInt(TestSupport.text(act.getWindow().getDecorView(), R.id.activity_mycoin_remain));
	}

	private static void confirm(Dialog d, String coins, String code) {
		((EditText) d.findViewById(R.id.dialog_mycoin_transfer)).setText(coins);
		((EditText) d.findViewById(R.id.dialog_mycoin_smscode_et)).setText(code);
		TestSupport.click(d.findViewById(R.id.dialog_mycoin_success));
	}

	@Test
	public void coinsListsAndTransferWithTheSmsCode() throws Exception {
		TestSupport.login("1");
		// Each advert play earns coins for user 1 and adds one row to the earned list.
		for (int i = 0; i < 10; i++) { // twelve earned rows: two pages
			TestSupport.rest(UrlConstants.VIDEODETAILS_GUANGAODIANBO, "{\"userId\":\"1\",\"advertId\":\"1\"}");
		}
		MyCoinActivity act = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
		// The list becomes visible once the first answer arrived, so reading the balance before
		// this would fail.
		TestSupport.waitFor(() -> act.findViewById(R.id.activity_mycoin_listview).getVisibility() == View.VISIBLE);
		int before = balance(act);
		// At least 10000 is needed for the transfer of 10000 made later.
		assertTrue(before >= 10000);
		assertTrue(first(act).integrationChange > 0); // earned
		pullUp(act);
		// After one pull the list holds the 10 rows of the first page plus 2 more from the second.
		TestSupport.waitFor(() -> rows(act).getCount() == 12);
		TestSupport.click(act.findViewById(R.id.activity_mycoin_transfer_tv));
		// Switching tabs replaces the rows; waiting for type 7 in row 0 shows the other list
		// arrived rather than the old one still being shown.
		TestSupport.waitFor(() -> first(act) != null && first(act).integrationType == 7); // transferred, from the first page
		TestSupport.click(act.findViewById(R.id.activity_mycoin_head_ranklist));
		TestSupport.next(act, BoBiRankingActivity.class);
		TestSupport.click(act.findViewById(R.id.activity_mycoin_get_coin_tv));
		// Back on the earned tab the list starts over at its first page of 10.
		TestSupport.waitFor(() -> rows(act).getCount() == 10);
		pullUp(act);
		TestSupport.waitFor(() -> rows(act).getCount() == 12);

		TestSupport.click(act.findViewById(R.id.activity_mycoin_hxqb_btn));
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog checks in this order: more than the balance, then below 10000 (9999 is one
		// short), then no code requested.
		confirm(d, "99999999999", "");
		assertEquals("提取播币数量大于可提现播币数量，请重新输入", ShadowToast.getTextOfLatestToast());
		confirm(d, "9999", "");
		assertEquals("转入的播币小于10000", ShadowToast.getTextOfLatestToast());
		confirm(d, "10000", "");
		assertEquals("您还未获取短信验证码！", ShadowToast.getTextOfLatestToast());

		TestSupport.click(d.findViewById(R.id.dialog_mycoin_smscode_tv));
		// String.valueOf turns a missing toast into "null" so the wait cannot throw.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("我们已经向138****0001"));
		String code = TestSupport.smsCode("coin", "13800000001");
		// Any code other than the one issued is refused by the server, and the balance must stay
		// as it was.
		confirm(d, "10000", code.equals("000000") ? "111111" : "000000");
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, balance(act));
		confirm(d, "10000", code);
		// A correct code moves exactly 10000 coins off the balance.
		TestSupport.waitFor(() -> balance(act) == before - 10000);
		assertEquals(10, rows(act).getCount()); // the list loads again from its first page
	}
}
