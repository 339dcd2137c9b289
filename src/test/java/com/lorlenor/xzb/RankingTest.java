/*
 * Drives the ranking screens under Robolectric against the backend that TestSupport starts once
 * for the class, checking which rows each screen shows and which screen a tap opens. Small helpers
 * reach each list: cloudRows reads the micro-video titles, cloud hosts a CloundFragment in a bare
 * FragmentActivity and waits for its first page, openCoinRanking logs in and waits for the coin
 * rows, and coinRow builds one row past the header. Data arrives asynchronously, so every check
 * that depends on it goes through TestSupport.waitFor. The coin tests also depend on who is logged
 * in, which is global state held by GlobalApp.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.home.ClounRinkingActivity;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.RankingActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.fragment.CloundFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The micro-video ranking (ClounRinkingActivity + CloundFragment), the coin ranking (BoBiRankingActivity), the level page (RankingActivity). */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class, so every list below reads the same backend data.
		TestSupport.startBackend();
	}

	private static List<String> cloudRows(ClounRinkingActivity act) {
		PullToRefreshListView list = act.findViewById(R.id.pull_refresh_list);
		// Returns an empty list while the view or its adapter is still missing, so waitFor can
		// poll before the first page without a NullPointerException. Rows come through
		// SearchTest.rows, which leaves out header and footer entries.
		return list == null || list.getRefreshableView().getAdapter() == null ? Collections.<String>emptyList()
				: SearchTest.rows(list.getRefreshableView(), R.id.mTvtitle);
	}

	@Test
	public void cloudRankingListsMicroVideosByPlaysAndFiltersByType() {
		// setup() takes the activity through create, start and resume, which is what makes it
		// request its first page.
		final ClounRinkingActivity act = Robolectric.buildActivity(ClounRinkingActivity.class).setup().get();
		final List<String> all = Arrays.asList("猫咪学说话", "办公室恶搞合集", "家常红烧肉", "夜市小吃");
		// Compares the whole list in order, so a missing title or a wrong play-count order both
		// keep the wait going until it gives up.
		TestSupport.waitFor(() -> cloudRows(act).equals(all));
		// the title opens the type popup, filled from GET_CLOUND_TYPE; "美食" keeps that type's videos only
		TestSupport.waitFor(() -> !ReflectionHelpers.<List<?>>getField(act, "typeBean").isEmpty());
		// The grid count below is only checked after the wait above, so it is compared against the
		// types that have already loaded.
		TextView title = act.findViewById(R.id.title);
		title.performClick();
		// Returns the popup most recently shown in the application, which is the one the title
		// click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView types = popup.getContentView().findViewById(R.id.title_list);
		assertEquals(4, types.getAdapter().getCount());
		// Position 3 is the fourth of the four types, which should be the food type; the title
		// then shows its name.
		types.performItemClick(null, 3, 3);
		assertEquals("美食", title.getText().toString());
		// Of the four earlier titles, only the two of that type remain.
		TestSupport.waitFor(() -> cloudRows(act).equals(Arrays.asList("家常红烧肉", "夜市小吃")));
		// a row opens the video; the right of the title bar opens search
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		list.performItemClick(null, 2, 0);
		// Each getNextStartedActivity call removes an intent from the shadow's queue, so the
		// search check further down sees the search intent and not this one.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("VIDEOID"));
		act.findViewById(R.id.right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/** A cloud ranking list of the given type, hosted in the given activity, after its first page came. */
	private static PullToRefreshListView cloud(FragmentActivity host, String typeOne) {
		// The fragment reads its type from the SHOW_ONE argument, so the argument has to be set
		// before the fragment is added.
		CloundFragment fragment = new CloundFragment();
		Bundle args = new Bundle();
		args.putString(CloundFragment.SHOW_ONE, typeOne);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit right away, so getView() on the next line is not null.
		host.getSupportFragmentManager().executePendingTransactions();
		PullToRefreshListView list = fragment.getView().findViewById(R.id.pull_refresh_list);
		// The list turns visible only once the first page has come, so the returned list already
		// holds rows.
		TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	@Test
	public void cloudListsOfTwoTypesEachKeepTheirType() {
		// A bare FragmentActivity hosts both fragments, so both of them live in the same container
		// and manager.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Type "4" is the food type, as the expected rows at the end show.
		PullToRefreshListView food = cloud(host, "4");
		// A second list with an empty type is added next to the first; refreshing the first must
		// still keep only its own type.
		cloud(host, "");
		TestSupport.pull(food);
		// The first child of a PullToRefreshListView is its header, which stays visible while the
		// refresh runs.
		View header = food.getChildAt(0); // shown while it refreshes
		// The header goes to GONE once the refresh is done, so the rows are read only after the
		// new page has replaced the old one.
		TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
		assertEquals(Arrays.asList("家常红烧肉", "夜市小吃"), SearchTest.rows(food.getRefreshableView(), R.id.mTvtitle));
	}

	private ActivityController<BoBiRankingActivity> openCoinRanking(String loginUserId) {
		// A null id leaves the user logged out, as the subscribe-without-login test needs.
		TestSupport.login(loginUserId);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BoBiRankingActivity.class)
				.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN).putExtra("title", "播币介绍");
		// in touch mode, as a finger leaves the screen, the list shows its top and can be pulled
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The url and title extras are what the introduction tab loads later.
		ActivityController<BoBiRankingActivity> ranking = Robolectric.buildActivity(BoBiRankingActivity.class, it).setup();
		// The count also includes the header row, so more than 3 means header plus the three users
		// are in.
		TestSupport.waitFor(() -> coinList(ranking.get()).getAdapter().getCount() > 3);
		return ranking;
	}

	private static ListView coinList(BoBiRankingActivity act) {
		// Returns the inner ListView, whose adapter counts the header row.
		return ((PullToRefreshListView) act.findViewById(R.id.rankingList)).getRefreshableView();
	}

	/** Row i of the coin ranking as the screen shows it (the list's header row comes first). */
	private static View coinRow(BoBiRankingActivity act, int i) {
		ListView list = coinList(act);
		// Adds 1 to skip the header. A null convertView builds a new view every time, so a view
		// fetched before a change keeps its old text; the tests fetch the row again after each
		// change.
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void coinRankingListsUsersByCoinsAndSubscribesInPlace() {
		// The finally block clears the login of user 3 even when an assertion fails, so later
		// tests do not start logged in.
		try {
			final BoBiRankingActivity act = openCoinRanking("3").get();
			assertEquals(Arrays.asList("小播", "光影", "阿菜"), SearchTest.rows(coinList(act), R.id.userName));
			// Money reads as a whole coin count, then an amount with exactly two decimals.
			assertTrue(TestSupport.text(coinRow(act, 0), R.id.money).matches("\\d+播币=\\d+\\.\\d\\d元"));
			assertEquals("第1名", TestSupport.text(coinRow(act, 0), R.id.ranking));
			// User 3 is logged in, and row 1 is that user's own row, so it offers no subscribe
			// button.
			assertEquals(View.GONE, coinRow(act, 1).findViewById(R.id.subscriptionBtn).getVisibility()); // one's own row
			// substring(3) drops the three-character prefix "粉丝：", so "粉丝：12" gives 12.
			int fans = Integer.parseInt(TestSupport.text(coinRow(act, 2), R.id.fansNum).substring(3));
			coinRow(act, 2).findViewById(R.id.subscriptionBtn).performClick();
			TestSupport.waitFor(() -> "已订".equals(TestSupport.text(coinRow(act, 2), R.id.subscriptionBtn)));
			assertEquals("粉丝：" + (fans + 1), TestSupport.text(coinRow(act, 2), R.id.fansNum));
			// the stand-in holds it: a reload shows it too
			Object shown = ReflectionHelpers.getField(act, "data");
			TestSupport.pull(act.findViewById(R.id.rankingList));
			// A different object in data shows the pull-to-refresh reload has finished.
			TestSupport.waitFor(() -> ReflectionHelpers.getField(act, "data") != shown);
			assertEquals("已订", TestSupport.text(coinRow(act, 2), R.id.subscriptionBtn));
			// A second click on the same button unsubscribes, so the text goes back to "订阅".
			coinRow(act, 2).findViewById(R.id.subscriptionBtn).performClick();
			TestSupport.waitFor(() -> "订阅".equals(TestSupport.text(coinRow(act, 2), R.id.subscriptionBtn)));
			// a change made in the user's space comes back through the broadcast
			act.sendBroadcast(new Intent("lorlenor.boBi.personelplace").putExtra("fromBoBiPosition", 2).putExtra("beFansAndCribe", 1));
			TestSupport.waitFor(() -> "已订".equals(TestSupport.text(coinRow(act, 2), R.id.subscriptionBtn)));
			// the avatar opens the user's space
			coinRow(act, 2).findViewById(R.id.faceImage).performClick();
			Intent space = shadowOf(act).getNextStartedActivity();
			assertEquals(CriberDetailActivity.class.getName(), space.getComponent().getClassName());
			assertEquals("2", space.getStringExtra("userId"));
			// The avatar passes the row position on, and the same extra name comes back in the
			// broadcast above.
			assertEquals(2, space.getIntExtra("fromBoBiPosition", -1));
			// the introduction tab loads the page from the extras
			act.findViewById(R.id.introduce).performClick();
			assertEquals(View.VISIBLE, act.findViewById(R.id.webContent).getVisibility());
			assertEquals(View.GONE, act.findViewById(R.id.introduceContent).getVisibility());
			// getLastLoadedUrl shows that the web view loaded the url passed in the extras.
			assertEquals(UrlConstants.HTML_HOW_TO_GET_COIN, shadowOf((android.webkit.WebView) act.findViewById(R.id.webView)).getLastLoadedUrl());
		} finally {
			GlobalApp.getInstance().clearLogin();
		}
	}

	@Test
	public void subscribingWithoutLoginAsksToLogInThenShowsThatUsersSubscriptions() {
		// Opened without a login.
		ActivityController<BoBiRankingActivity> ranking = openCoinRanking(null);
		BoBiRankingActivity act = ranking.get();
		coinRow(act, 2).findViewById(R.id.subscriptionBtn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the click starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// back from logging in as 3, who follows 1: 小播 shows 已订 and one's own row no button
		ranking.pause().stop();
		TestSupport.login("3");
		ranking.restart().start().resume();
		TestSupport.waitFor(() -> "已订".equals(TestSupport.text(coinRow(act, 0), R.id.subscriptionBtn)));
		assertEquals(View.GONE, coinRow(act, 1).findViewById(R.id.subscriptionBtn).getVisibility());
	}

	@Test
	public void levelPageShowsTheGradeIntroduction() {
		RankingActivity act = Robolectric.buildActivity(RankingActivity.class).setup().get();
		assertEquals("等级介绍", ((TextView) act.findViewById(R.id.title)).getText().toString());
		// The level page loads GET_RANKING_DATA into its web view and has no list of its own.
		String url = shadowOf((android.webkit.WebView) act.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertEquals(UrlConstants.GET_RANKING_DATA, url);
	}
}
