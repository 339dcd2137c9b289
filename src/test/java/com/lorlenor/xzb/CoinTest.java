package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.my.MyCoinActivity;
import com.lorlenor.xzb.activity.my.bean.MyCoinListInfo;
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
		GlobalApp.getInstance().clearLogin();
	}

	/** The first row of the list shown, or null while it is empty. */
	private static MyCoinListInfo first(MyCoinActivity act) {
		ListView list = act.findViewById(R.id.ptr_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return rows.getCount() == 0 ? null : (MyCoinListInfo) rows.getItem(0);
	}

	private static int balance(MyCoinActivity act) {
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
		MyCoinActivity act = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.activity_mycoin_listview).getVisibility() == View.VISIBLE);
		int before = balance(act);
		assertTrue(before >= 10000);
		assertTrue(first(act).integrationChange > 0); // earned
		TestSupport.click(act.findViewById(R.id.activity_mycoin_transfer_tv));
		TestSupport.waitFor(() -> first(act) != null && first(act).integrationType == 7); // transferred
		TestSupport.click(act.findViewById(R.id.activity_mycoin_head_ranklist));
		TestSupport.next(act, BoBiRankingActivity.class);

		TestSupport.click(act.findViewById(R.id.activity_mycoin_hxqb_btn));
		Dialog d = ShadowDialog.getLatestDialog();
		confirm(d, "9999", "");
		assertEquals("转入的播币小于10000", ShadowToast.getTextOfLatestToast());
		confirm(d, "10000", "");
		assertEquals("您还未获取短信验证码！", ShadowToast.getTextOfLatestToast());

		TestSupport.click(d.findViewById(R.id.dialog_mycoin_smscode_tv));
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("我们已经向138****0001"));
		String code = TestSupport.smsCode("coin", "13800000001");
		confirm(d, "10000", code.equals("000000") ? "111111" : "000000");
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, balance(act));
		confirm(d, "10000", code);
		TestSupport.waitFor(() -> balance(act) == before - 10000);
	}
}
