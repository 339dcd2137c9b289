/*
 * Drives SearchActivity against the backend: open() waits until the hot list has loaded, then the
 * tests type into the search box, tap search or a suggestion, and read the shown rows through
 * rows(), which RankingTest uses too. Sorting, suggestions, the no-match recommendations and the
 * empty-keyword refusal are each checked through the views that become visible or gone. One test
 * restarts the backend with an empty seed file and restores it in finally, so the other tests keep
 * the default data.
 */
package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keyword search with suggestions, sorting and paging; hot, "guess you like" and recommendations (SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startBackend();
	}

	/** The texts that the list's rows show in the given view, header and footer rows (no item) left out. */
	static List<String> rows(AdapterView<?> list, int textId) {
		// Builds each row view with a null convertView and reads one text from it, so the result
		// shows what the screen would draw.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header and footer entries have no item, so skipping null items leaves only data
			// rows.
			if (list.getAdapter().getItem(i) == null) {
				continue;
			}
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private SearchActivity open() {
		final SearchActivity act = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView hot = act.findViewById(R.id.hotlist);
		// A loaded hot list means the start panel is filled, so the tests begin from a settled
		// screen.
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		return act;
	}

	@Test
	public void keywordSearchListsOnlyMatchingVideosSortedByTimeOrPlays() {
		SearchActivity act = open();
		((EditText) act.findViewById(R.id.edit)).setText("翻唱");
		act.findViewById(R.id.searchBtn).performClick();
		final ListView result = ((PullToRefreshListView) act.findViewById(R.id.searchEndList)).getRefreshableView();
		// A count above 1 means rows beyond a single entry are in; rows() then drops any entry
		// with no item.
		TestSupport.waitFor(() -> result.getAdapter().getCount() > 1);
		assertEquals(View.VISIBLE, act.findViewById(R.id.searchEnd).getVisibility());
		// newest first by default, most played first after "最多播放"
		assertEquals(Arrays.asList("翻唱 小幸运", "翻唱 晴天"), rows(result, R.id.videoDescription));
		// "最多播放" re-sorts the same results, so the same two titles come back in the other order.
		act.findViewById(R.id.playBtn).performClick();
		TestSupport.waitFor(() -> result.getAdapter().getCount() > 1);
		assertEquals(Arrays.asList("翻唱 晴天", "翻唱 小幸运"), rows(result, R.id.videoDescription));
		// a result row opens the video
		result.performItemClick(null, 1, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("VIDEOID"));
	}

	@Test
	public void typingShowsSuggestionsAndPickingOneSearchesIt() {
		SearchActivity act = open();
		((EditText) act.findViewById(R.id.edit)).setText("大");
		// Typing alone, with no button press, brings up a suggestion popup.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) act.findViewById(R.id.edit)).setText("大理");
		// A new keyword opens a new popup, so the wait is for a popup other than the first.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
		assertTrue(!first.isShowing()); // the newer suggestions take its place
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView suggestions = popup.getContentView().findViewById(R.id.searchlist);
		assertEquals(Arrays.asList("旅行日记 大理"), rows(suggestions, R.id.videoName));
		// The click listener sits on the row view itself, so the test clicks a view built by
		// getView instead of calling performItemClick.
		suggestions.getAdapter().getView(0, null, suggestions).performClick();
		final ListView result = ((PullToRefreshListView) act.findViewById(R.id.searchEndList)).getRefreshableView();
		TestSupport.waitFor(() -> result.getAdapter().getCount() > 1);
		// Picking a suggestion copies its text into the box and searches for it.
		assertEquals("旅行日记 大理", ((EditText) act.findViewById(R.id.edit)).getText().toString());
		assertEquals(Arrays.asList("旅行日记 大理"), rows(result, R.id.videoDescription));
		assertTrue(!popup.isShowing());
	}

	@Test
	public void startShowsSixHotSearchesAndLikesAndNoMatchShowsRecommendations() {
		SearchActivity act = open();
		List<String> hot = rows((ListView) act.findViewById(R.id.hotlist), R.id.videoName);
		// The start panel lists exactly six hot searches, the most played first.
		assertEquals(6, hot.size());
		assertEquals("旅行日记 大理", hot.get(0)); // the most played
		assertTrue(((ListView) act.findViewById(R.id.likelist)).getAdapter().getCount() > 0);
		((EditText) act.findViewById(R.id.edit)).setText("不存在的词");
		act.findViewById(R.id.searchBtn).performClick();
		final ListView recommend = act.findViewById(R.id.recommendlist);
		// With no match, the recommendation list fills and the no-data panel replaces the result
		// panel.
		TestSupport.waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, act.findViewById(R.id.searchEndNoData).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.searchEnd).getVisibility());
	}

	@Test
	public void withNoVideosTheStartPanelShowsAndTheSpinnerGoes() throws Exception {
		File seed = File.createTempFile("seed", ".json");
		// A seed with no users and no videos.
		Files.writeString(seed.toPath(), "{\"users\":[],\"videos\":[]}");
		// Names the seed file for the backend restart that follows.
		System.setProperty("xzb.seed", seed.getPath());
		try {
			TestSupport.startBackend();
			SearchActivity act = Robolectric.buildActivity(SearchActivity.class).setup().get();
			// isShown is true only when the panel and all its ancestors are visible, so this waits
			// for the panel to really be on screen.
			TestSupport.waitFor(() -> act.findViewById(R.id.searchStart).isShown());
			assertEquals(View.GONE, act.findViewById(R.id.loading).getVisibility());
		} finally {
			// Clearing the property and restarting the backend gives the tests that follow their
			// default data again.
			System.clearProperty("xzb.seed");
			seed.delete();
			TestSupport.startBackend();
		}
	}

	@Test
	public void emptyKeywordIsRefused() {
		SearchActivity act = open();
		// With an empty box, search shows a toast and stays on the start panel.
		act.findViewById(R.id.searchBtn).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, act.findViewById(R.id.searchEnd).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.searchStart).getVisibility());
	}
}
