/*
 * Drives the home tab inside a Robolectric-built MainFragment against the backend that
 * startBackend starts once for the whole class, covering the feed, the banner pager, section
 * headers and tails, pull-to-refresh, the update dialog and the red-packet tip. Every test first
 * calls open(), which builds the activity, takes the HomeFragment in R.id.content and waits until
 * the feed adapter holds five sections. After that, list(), row() and started() read from that
 * fragment's current view and capture the intent a click starts. Some tests change adapter data or
 * private fields through ReflectionHelpers to reach branches the server's answer does not produce.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.home.ClounRinkingActivity;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.home.bean.ADBean;
import com.lorlenor.xzb.activity.home.bean.HomeBean;
import com.lorlenor.xzb.activity.home.bean.videoListBean;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.navi.ClassificationActivity;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.fragment.HomeFragment;
import com.lorlenor.xzb.fragment.MainFragment;
import com.lorlenor.xzb.utils.SaveObjectTools;
import com.lorlenor.xzb.utils.download.DownedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home tab (HomeFragment in MainFragment): feed, banner, sections, coin strip, red-packet tip, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set by open(). The helpers read through these fields, so a test that uses a helper before
	 * open() fails with a null pointer.
	 */
	private MainFragment main;
	private HomeFragment home;

	/**
	 * Runs once per class, so server-side changes made by one test, such as a counted play or a
	 * favourite, stay in place for the tests that run after it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startBackend();
	}

	/**
	 * The feed loads asynchronously, so waitFor polls until the adapter reports five sections,
	 * which is the count the backend's home answer gives.
	 */
	private void open() {
		main = Robolectric.buildActivity(MainFragment.class).setup().get();
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		TestSupport.waitFor(() -> list().getAdapter().getCount() == 5);
	}

	/** Makes the home view again (same fragment) and waits for its feed. */
	private void remakeView() {
		// Detaching tears down the fragment's view and attaching builds it again through
		// onCreateView. The same fragment object is kept, so its fields (such as mIsHaveActivity)
		// carry over into the new view.
		main.getSupportFragmentManager().beginTransaction().detach(home).attach(home).commit();
		// Runs the commit at once, so the new view exists before list() is called inside waitFor.
		main.getSupportFragmentManager().executePendingTransactions();
		TestSupport.waitFor(() -> list().getAdapter().getCount() == 5);
	}

	private ListView list() {
		return (ListView) home.getView().findViewById(R.id.listView);
	}

	/**
	 * Passing a null convertView makes the adapter inflate and bind a fresh row on every call, so
	 * the row reflects the adapter's data at that moment. The returned view is not attached to the
	 * list.
	 */
	private View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	/**
	 * getNextStartedActivity dequeues the intent the click queued, or returns null when the click
	 * started nothing. The recycled-header check relies on that null.
	 */
	private Intent started(View v) {
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void feedShowsTheStandInSectionsAndIsSavedForOffline() {
		open();
		assertEquals(Arrays.asList("热门", "搞笑", "音乐", "旅行", "美食"), SearchTest.rows(list(), R.id.title));
		GridView hot = row(0).findViewById(R.id.gridview);
		assertEquals(Arrays.asList("旅行日记 大理", "旅行日记 京都", "猫咪学说话", "翻唱 晴天"), SearchTest.rows(hot, R.id.videoName));
		// One indicator dot per banner, so three children means three banners were loaded.
		assertEquals(3, ((android.view.ViewGroup) home.getView().findViewById(R.id.pointGroup)).getChildCount());
		// The feed is also written through SaveObjectTools under the key "HomeBean", and reading
		// it back gives the same five subjects.
		assertEquals(5, ((HomeBean) SaveObjectTools.readObject(main, "HomeBean")).subjectList.size());
		// a grid cell opens its video
		Intent video = started(hot.getAdapter().getView(0, null, hot).findViewById(R.id.childRoot));
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		// The cell passes its video's id, and its position within the section as FROMHOMEPOSITION,
		// here 0 for the first cell.
		assertEquals("5", video.getStringExtra("VIDEOID"));
		assertEquals(0, video.getIntExtra("FROMHOMEPOSITION", -1));
		// the top bar opens search, downloads and play history
		assertEquals(SearchActivity.class.getName(), started(home.getView().findViewById(R.id.iv_search)).getComponent().getClassName());
		assertEquals(DownedActivity.class.getName(), started(home.getView().findViewById(R.id.iv_down)).getComponent().getClassName());
		assertEquals(PlayRecordActivity.class.getName(), started(home.getView().findViewById(R.id.iv_cache)).getComponent().getClassName());
	}

	@Test
	public void bannerOpensTheActivityPageOrTheVideo() {
		open();
		ViewPager pager = home.getView().findViewById(R.id.viewPager);
		TextView description = home.getView().findViewById(R.id.description);
		// The description under the pager follows the current banner, starting with the first one.
		assertEquals("猫咪学说话", description.getText().toString());
		Intent video = started(pager.getChildAt(0));
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("1", video.getStringExtra("VIDEOID"));
		// Moving two pages forward from the first banner lands on the third. Its description and
		// click target change to the web page.
		pager.setCurrentItem(pager.getCurrentItem() + 2); // the third banner: an activity page (video_type 3)
		assertEquals("春季活动", description.getText().toString());
		Intent page = started(pager.getChildAt(0));
		assertEquals(BaseWebViewAct.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("view/activity.html"));
		assertEquals("活动专题", page.getStringExtra("title"));
	}

	@Test
	public void sectionOpensItsCategoryAndCoinStripOpensUsersAndRanking() {
		open();
		// Row 1 is the second section. Its header carries a category whose typeOneId is "1".
		View section = row(1);
		Intent category = started(section.findViewById(R.id.head_item));
		assertEquals(ClassificationActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("1", ((CategoryNetBean) category.getSerializableExtra("category")).getTypeOneId());
		View first = list().getAdapter().getView(0, section, list()); // the first section's header, on a recycled row, opens nothing
		assertNull(started(first.findViewById(R.id.head_item)));
		assertEquals(ClounRinkingActivity.class.getName(), started(first.findViewById(R.id.ClounRinking)).getComponent().getClassName());
		// the two users with the most coins
		assertEquals("小播", ((TextView) first.findViewById(R.id.userName1)).getText().toString());
		assertEquals("光影", ((TextView) first.findViewById(R.id.userName2)).getText().toString());
		Intent user = started(first.findViewById(R.id.tail_item_ranking2));
		assertEquals(CriberDetailActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("3", user.getStringExtra("userId"));
		// The centre of the ranking tail opens the coin ranking, passing the coin help page URL
		// constant as "url".
		Intent ranking = started(first.findViewById(R.id.tail_item_ranking_center));
		assertEquals(BoBiRankingActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals(UrlConstants.HTML_HOW_TO_GET_COIN, ranking.getStringExtra("url"));
	}

	@Test
	public void eachRankingTailOpensItsOwnUsersAndOneUserShowsAlone() {
		open();
		// This is the adapter's own group list, so the changes below alter what later getView
		// calls bind.
		List<videoListBean> sections = home.getAdapter().getGroup();
		sections.get(1).isPHB = 1; // a second tail with the two users the other way round
		// The list is copied before being reversed, so removing a user from section 0 further down
		// leaves section 1's list untouched.
		sections.get(1).userList = new ArrayList<>(sections.get(0).userList);
		Collections.reverse(sections.get(1).userList);
		// Row 0 is built before row 1 on purpose. Binding the second tail must not redirect the
		// first tail's click, so user 1 from section 0 is still expected.
		View first = row(0);
		row(1);
		assertEquals("1", started(first.findViewById(R.id.tail_item_ranking1)).getStringExtra("userId"));
		// With one user left, rebinding row 0 shows that user in the first slot and hides the
		// second slot.
		sections.get(0).userList.remove(1);
		View one = row(0);
		assertEquals("小播", ((TextView) one.findViewById(R.id.userName1)).getText().toString());
		assertEquals(View.GONE, one.findViewById(R.id.tail_item_ranking2).getVisibility());
	}

	@Test
	public void twoBannersLeaveNoNeighbourPageBlank() {
		open();
		// Keeps only the first two banners, then rebuilds the pager from scratch by clearing
		// adPagerAdapter and calling initADData directly.
		List<ADBean> banners = ReflectionHelpers.getField(home, "bannerList");
		ReflectionHelpers.setField(home, "bannerList", new ArrayList<>(banners.subList(0, 2)));
		ReflectionHelpers.setField(home, "adPagerAdapter", null); // as on a first load
		ReflectionHelpers.callInstanceMethod(home, "initADData");
		// Runs the layout and any tasks posted by initADData, so the pager has created its pages
		// before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// the page before, the current one and the one after each have a view
		assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.viewPager)).getChildCount());
	}

	@Test
	public void pullShowsAPlayCountedJustBefore() {
		open();
		// A section grid that takes focus (as a phone's window gives it at times) must not hold the content off its
		// top, where a pull would scroll it instead of refreshing.
		list().getChildAt(0).findViewById(R.id.gridview).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		// Posting to the play-count endpoint for video "1" raises that video's count on the
		// server, so the refresh that follows must fetch the new value.
		TestSupport.rest(UrlConstants.VIDEODETAILS_DIANBOVEDIO, "{\"videoId\":\"1\"}");
		TestSupport.pull(home.getView().findViewById(R.id.scrollView));
		// Polls until the third cell of the first section shows 531 plays, which proves the pull
		// re-read the feed instead of showing the cached one.
		TestSupport.waitFor(() -> {
			GridView hot = row(0).findViewById(R.id.gridview);
			View cell = hot.getAdapter().getView(2, null, hot);
			return "531".equals(((TextView) cell.findViewById(R.id.videoPlayTimes)).getText().toString());
		});
	}

	@Test
	public void sectionAdOpensItsPage() {
		open();
		// Row 4 is the fifth section, the one whose tail carries an ad.
		View row = row(4), ad = row.findViewById(R.id.tail_item_AD);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tail_item).getVisibility());
		assertEquals(View.VISIBLE, ad.getVisibility());
		Intent page = started(ad);
		assertEquals(BaseWebViewAct.class.getName(), page.getComponent().getClassName());
		// The ad URL is the server base from the xzb.server system property joined with the page
		// path.
		assertEquals(System.getProperty("xzb.server") + "view/food.html", page.getStringExtra("url"));
	}

	@Test
	public void updateCheckAsksAndRedPacketTipOpens() {
		// isUpdate is a static flag. Resetting it makes this open() run the update check even if
		// an earlier test in the same process set it.
		GlobalApp.isUpdate = false;
		open();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
		// Showing the dialog marks the check as done, so later opens in the same process skip it.
		assertTrue(GlobalApp.isUpdate);
		// The tip scales in on a load that comes after the server's "activity" answer (see HomeFragment),
		// so once that answer is in, the view is made again.
		TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(home, "mIsHaveActivity"));
		remakeView();
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tips_closed).getVisibility());
		// Tapping the coin starts the tip's change. Idling the main looper for three seconds lets
		// the delayed or animated steps finish before the visibilities are checked.
		home.getView().findViewById(R.id.tip_iv_coin).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.getView().findViewById(R.id.tips_closed).getVisibility());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tips_open).getVisibility());
	}
}
