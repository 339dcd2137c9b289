/*
 * Checks the subscriptions tab and user spaces against the backend's seeded users 1, 2 and 3. The
 * tab is hosted in a bare FragmentActivity, and rows reads any adapter view by building each row
 * through its adapter's getView, starting at a given position to skip a header row. openSpace
 * waits for the space's header and then for the first two pages, because each page's answer
 * rewrites the subscribe button with the state it saw when asked; reading the button earlier could
 * see it overwritten. The first test subscribes and unsubscribes and watches the tab reload on
 * resume and on the refresh broadcast; the others cover a space's tabs and the logged-out and
 * unknown-user cases.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.RankingActivity;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.fragment.CribeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Subscriptions tab (CribeFragment) and a user's space (CriberDetailActivity and its three tabs). */
@RunWith(RobolectricTestRunner.class)
public class CribeTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	@After
	public void logout() {
		// Subscription tests log in; clearing afterwards keeps the logged-out test from inheriting
		// a user.
		GlobalApp.getInstance().clearLogin();
	}

	/** The text of view id in each row of a list (a pull-to-refresh list's header row left out). */
	private static List<String> rows(AdapterView<?> list, int id, int first) {
		List<String> texts = new ArrayList<>();
		for (int p = first; p < list.getCount(); p++) {
			// getView with a null convert view builds a fresh row, so rows can be read whether or
			// not the list has laid them out.
			texts.add(((TextView) list.getAdapter().getView(p, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The Subscriptions tab hosted as MainFragment hosts it. */
	private static ActivityController<FragmentActivity> openCribe() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CribeFragment()).commit();
		// Running the pending transaction now makes the fragment's views exist before the test
		// looks for them.
		host.get().getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/**
	 * A user's space once its header came, and the two pages that the pager made with it: each page's answer
	 * sets the header again (subscribed or not) with the state of when it was asked.
	 */
	private static CriberDetailActivity openSpace(Intent intent) {
		CriberDetailActivity act = Robolectric.buildActivity(CriberDetailActivity.class, intent).setup().get();
		// The header becomes visible once the user's details came back.
		TestSupport.waitFor(() -> act.findViewById(R.id.cribe_detail_rl).getVisibility() == View.VISIBLE);
		page(act, 0);
		page(act, 1);
		return act;
	}

	/** The list of a page of the space (one the pager holds) once it has answered. */
	private static ListView page(CriberDetailActivity act, int position) {
		ViewPager pager = act.findViewById(R.id.cribe_detail_pager);
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		// A page counts as answered once its view exists and its loading indicator is gone.
		TestSupport.waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
		// The page's list is the inner ptr_list of its pull-to-refresh view, whose first row is a
		// header.
		return (ListView) page.getView().findViewById(R.id.cribe_news_list).findViewById(R.id.ptr_list);
	}

	@Test
	public void subscribingFromASpaceAddsTheUsersLatestVideoToTheTabAndUnsubscribingRemovesIt() {
		// User 2 follows user 1 but not user 3, which the three lists below rely on.
		TestSupport.login("2");
		ActivityController<FragmentActivity> host = openCribe();
		View root = host.get().findViewById(R.id.cribe_scroll);
		// The scroll view appears only once the logged-in tab has loaded.
		TestSupport.waitFor(() -> root.getVisibility() == View.VISIBLE);
		AdapterView<?> latest = host.get().findViewById(R.id.cribe_new_list);
		AdapterView<?> more = host.get().findViewById(R.id.cribe_more_grid);
		AdapterView<?> podcasters = host.get().findViewById(R.id.cribe_podcaster_list);
		// User 2 follows user 1, whose newest published video is 家常红烧肉; user 3 is recommended.
		assertEquals(List.of("家常红烧肉"), rows(latest, R.id.new_cribe_disc, 0));
		assertTrue(rows(more, R.id.tv_cribe_more_dis, 0).contains("夜市小吃"));
		// The recommended podcasters may arrive after the other lists, so this one is waited for.
		TestSupport.waitFor(() -> rows(podcasters, R.id.podcast_name, 0).contains("13800000003"));

		// Tapping a latest video opens its details with VIDEOID 7, and tapping a podcaster opens
		// that user's space with userId 3.
		latest.performItemClick(null, 0, 0);
		Intent video = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("7", video.getStringExtra("VIDEOID"));
		podcasters.performItemClick(null, 0, 0);
		Intent space = shadowOf(host.get()).getNextStartedActivity();
		assertEquals("3", space.getStringExtra("userId"));

		CriberDetailActivity act = openSpace(space);
		assertEquals("订阅", TestSupport.text(act, R.id.cribe_or_not));
		// The fans text reads "粉丝：" and a number; substring(3) drops those three characters, so
		// "粉丝：4" must become "粉丝：5" after subscribing.
		String fans = TestSupport.text(act, R.id.tv_criber_fans_nub);
		act.findViewById(R.id.cribe_or_not).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.cribe_or_not).equals("已订"));
		assertEquals("粉丝：" + (Integer.parseInt(fans.substring(3)) + 1), TestSupport.text(act, R.id.tv_criber_fans_nub));
		// Back on the tab, which reloads: user 3's newest video is among the latest, and 3 is no longer recommended.
		host.pause().resume();
		// The pause and resume makes the tab reload, so user 3's newest video must now appear and
		// user 3 leave the recommendations.
		TestSupport.waitFor(() -> rows(latest, R.id.new_cribe_disc, 0).contains("夜市小吃"));
		TestSupport.waitFor(() -> !rows(podcasters, R.id.podcast_name, 0).contains("13800000003"));

		act.findViewById(R.id.cribe_or_not).performClick();
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.cribe_or_not).equals("订阅"));
		// Unsubscribing restores the fans text exactly as it was before.
		assertEquals(fans, TestSupport.text(act, R.id.tv_criber_fans_nub));
		// The refresh broadcast alone reloads the tab; the exact list shows user 3's video is gone
		// again.
		GlobalApp.getContext().sendBroadcast(new Intent("huixin.criberefresh"));
		TestSupport.waitFor(() -> rows(latest, R.id.new_cribe_disc, 0).equals(List.of("家常红烧肉")));
	}

	@Test
	public void aSpaceShowsItsTabsOpensAnAlbumAndMovesToAFollowedUsersSpace() {
		CriberDetailActivity act = openSpace(new Intent().putExtra("userId", "3"));
		assertEquals("光影", TestSupport.text(act, R.id.criber_criber_nick));
		// Each indicator tab carries its count in brackets: three videos, one album, one followed
		// user.
		assertEquals("视频(3) 专辑(1) 订阅(1)", TestSupport.tabs(act.findViewById(R.id.cribe_detail_page_indicator)));
		// Position 1 is the first video, since row 0 of a page list is the pull-to-refresh header.
		assertEquals(List.of("夜市小吃", "旅行日记 京都", "旅行日记 大理"), rows(page(act, 0), R.id.criber_video_mTvtitle001, 1));

		ListView albums = page(act, 1);
		assertEquals(List.of("旅行日记"), rows(albums, R.id.criber_video_mTvtitle002, 1));
		// Position 1 is the album itself; an album opens VideoDetailsActivity with VIDEOTYPE 2.
		albums.performItemClick(null, 1, 1);
		Intent album = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("1", album.getStringExtra("VIDEOID"));
		assertEquals("2", album.getStringExtra("VIDEOTYPE"));

		// The page that shows stays showing while the pages beside it load.
		ViewPager pager = act.findViewById(R.id.cribe_detail_pager);
		// Waiting on page 2 while it loads must not move the pager off it.
		pager.setCurrentItem(2);
		ListView follows = page(act, 2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(List.of("13800000001"), rows(follows, R.id.podcast_name, 1));
		// Tapping a followed user reloads this same activity as that user's space, so the nickname
		// and page 0 now belong to user 1.
		follows.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> TestSupport.text(act, R.id.criber_criber_nick).equals("小播"));
		assertEquals(List.of("家常红烧肉", "猫咪学说话"), rows(page(act, 0), R.id.criber_video_mTvtitle001, 1));

		// The level image opens the ranking screen.
		act.findViewById(R.id.user_level_image).performClick();
		assertEquals(RankingActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Logged out, subscribing asks for the login.
		act.findViewById(R.id.cribe_or_not).performClick();
		// The test never logged in, so subscribing starts LoginActivity instead of a request.
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutTheTabOffersTheLoginAndAnUnknownSpaceShowsTheLoadError() {
		ActivityController<FragmentActivity> host = openCribe();
		// Logged out, the login offer is shown and the subscription content is not.
		assertEquals(View.VISIBLE, host.get().findViewById(R.id.cribe_login_parent).getVisibility());
		assertFalse(host.get().findViewById(R.id.cribe_scroll).getVisibility() == View.VISIBLE);
		host.get().findViewById(R.id.cribe_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

		CriberDetailActivity act = Robolectric.buildActivity(CriberDetailActivity.class,
				new Intent().putExtra("userId", "404")).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.load_error_parent).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, act.findViewById(R.id.cribe_detail_rl).getVisibility());
	}
}
