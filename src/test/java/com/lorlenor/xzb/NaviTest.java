/*
 * Tests the categories tab (NaviFragment) hosted alone, the ClassificationActivity it opens with a
 * ViewPager of type tabs, and NaviActivity's expandable panel, all against the shared backend.
 * openNavi adds the fragment and waits until R.id.myscroll is shown, which happens once the
 * categories answer has arrived. Category screens are built from the intent the tab started, so
 * they receive the chosen category extra. pages() and rowTitle() read video titles from fresh
 * adapter rows so the tests can check the type pages without depending on which pages are
 * attached.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.navi.ClassificationActivity;
import com.lorlenor.xzb.activity.navi.NaviActivity;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.fragment.NaviFragment;
import com.lorlenor.xzb.utils.download.DownedActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The categories tab (NaviFragment), a category's type tabs (ClassificationActivity + NewsFragment), NaviActivity. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestSupport.startBackend();
	}

	/** The categories tab hosted as MainFragment hosts it, after its answer came. */
	private static View openNavi(FragmentActivity host) {
		NaviFragment navi = new NaviFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navi).commit();
		// Runs the commit at once so getView() returns the new view.
		host.getSupportFragmentManager().executePendingTransactions();
		View root = navi.getView();
		// The scroll view stays hidden until the categories answer is shown, so its visibility
		// marks the end of loading.
		TestSupport.waitFor(() -> root.findViewById(R.id.myscroll).getVisibility() == View.VISIBLE);
		return root;
	}

	private static String rowTitle(AdapterView<?> list, int position) {
		// A null convertView makes the adapter bind a fresh row, so the title matches the current
		// data at that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.mTvtitle)).getText().toString();
	}

	/** Job 16. */
	@Test
	public void categoriesTabShowsGridAndHotVideosAndOpensThem() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View root = openNavi(host);
		AdapterView<?> grid = root.findViewById(R.id.gridViewNai);
		AdapterView<?> hot = root.findViewById(R.id.NavilistView);
		// The backend gives four categories, and the grid shows all of them.
		assertEquals(4, grid.getCount());
		assertEquals("音乐", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text)).getText());
		assertTrue(hot.getCount() > 0);
		// With no more than six categories, More and then collapse both keep all of them.
		root.findViewById(R.id.textViewMore).performClick();
		root.findViewById(R.id.textViewMore).performClick();
		assertEquals(4, grid.getCount());

		// Item 1 is the second category, so the started screen gets the category whose typeOneId
		// is "2".
		grid.performItemClick(null, 1, 1);
		Intent category = shadowOf(host).getNextStartedActivity();
		assertEquals(ClassificationActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("2", ((CategoryNetBean) category.getSerializableExtra("category")).getTypeOneId());
		// Loading the tab also fills the static GlobalApp.CategoryList with the same four
		// categories.
		assertEquals(4, GlobalApp.CategoryList.size());

		hot.performItemClick(null, 0, 0);
		Intent video = shadowOf(host).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		// The hot list passes its row's title as VIDEONAME along with a non-empty id.
		assertEquals(rowTitle(hot, 0), video.getStringExtra("VIDEONAME"));
		assertTrue(video.getStringExtra("VIDEOID").length() > 0);

		root.findViewById(R.id.iv_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.iv_down).performClick();
		assertEquals(DownedActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.iv_cache).performClick();
		assertEquals(PlayRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** Video titles of the type pages built so far, one list per page; an empty list is a page showing its empty view. */
	private static List<List<String>> pages(ViewPager pager) {
		List<List<String>> pages = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			ListView list = (ListView) page.findViewById(R.id.news_list).findViewById(R.id.ptr_list);
			List<String> titles = new ArrayList<>();
			// Starts at 1 because position 0 is the pull list's header. For example, a count of 3
			// gives the titles at positions 1 and 2.
			for (int p = 1; p < list.getCount(); p++) titles.add(rowTitle(list, p));
			// A page with no rows whose empty view is not yet shown has not finished loading, so
			// it is skipped. A size of 2 therefore means both pages have settled.
			if (!titles.isEmpty() || page.findViewById(R.id.news_null).getVisibility() == View.VISIBLE) pages.add(titles);
		}
		return pages;
	}

	/** Job 17. */
	@Test
	public void categoryShowsItsTypeTabsEachListingThatTypeAndSwitchesFromThePopup() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		((AdapterView<?>) openNavi(host).findViewById(R.id.gridViewNai)).performItemClick(null, 1, 1);
		// Builds the category screen from the intent the grid click queued, so it opens the second
		// category.
		ClassificationActivity act = Robolectric.buildActivity(ClassificationActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		ViewPager pager = act.findViewById(R.id.pager);
		TestSupport.waitFor(() -> pages(pager).size() == 2);
		assertEquals("音乐", ((TextView) act.findViewById(R.id.title)).getText());
		assertEquals("翻唱 现场", TestSupport.tabs(act.findViewById(R.id.page_indicator)));
		// 翻唱 lists its two videos, newest first; 现场's only video is not published, so its page is empty.
		assertTrue(pages(pager).contains(List.of("翻唱 小幸运", "翻唱 晴天")));
		assertTrue(pages(pager).contains(List.of()));

		// Tapping the title opens a popup listing the four categories. Choosing item 0 switches
		// the screen to the first category.
		act.findViewById(R.id.title).performClick();
		AdapterView<?> popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.title_list);
		assertEquals(4, popup.getAdapter().getCount());
		popup.performItemClick(null, 0, 0);
		// Waits for both the new tab names and both new pages, since the pages reload
		// asynchronously after the switch.
		TestSupport.waitFor(() -> TestSupport.tabs(act.findViewById(R.id.page_indicator)).equals("段子 恶搞") && pages(pager).containsAll(List.of(List.of("猫咪学说话"), List.of("办公室恶搞合集"))));
		assertEquals("搞笑", ((TextView) act.findViewById(R.id.title)).getText());

		ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.ptr_list);
		// Position 1 is the first video, one past the header.
		list.performItemClick(null, 1, 1);
		Intent video = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(rowTitle(list, 1), video.getStringExtra("VIDEONAME"));
		act.findViewById(R.id.right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryScreenStartedWithoutACategoryShowsItsEmptyView() {
		// Without a category extra, the screen ends on its empty-data view.
		ClassificationActivity act = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
		TestSupport.waitFor(() -> act.findViewById(R.id.ll_data_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void naviActivityMoreButtonExpandsAndCollapsesThePanel() {
		NaviActivity act = Robolectric.buildActivity(NaviActivity.class).setup().get();
		Button more = act.findViewById(R.id.More_btn);
		// The first click shows the panel and the button offers to collapse it. The second click
		// hides it and restores the "more" label.
		more.performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.More).getVisibility());
		assertEquals("收起  ↑", more.getText().toString());
		more.performClick();
		assertEquals(View.GONE, act.findViewById(R.id.More).getVisibility());
		assertEquals("更多  ↓", more.getText().toString());
	}
}
