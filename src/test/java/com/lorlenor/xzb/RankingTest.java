package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.activity.home.ClounRinkingActivity;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.RankingActivity;
import com.lorlenor.xzb.config.UrlConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The micro-video ranking (ClounRinkingActivity + CloundFragment), the coin ranking (BoBiRankingActivity), the level page (RankingActivity). */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startBackend();
	}

	private static List<String> cloudRows(ClounRinkingActivity act) {
		PullToRefreshListView list = act.findViewById(R.id.pull_refresh_list);
		return list == null || list.getRefreshableView().getAdapter() == null ? Collections.<String>emptyList()
				: SearchTest.rows(list.getRefreshableView(), R.id.mTvtitle);
	}

	@Test
	public void cloudRankingListsMicroVideosByPlaysAndFiltersByType() {
		final ClounRinkingActivity act = Robolectric.buildActivity(ClounRinkingActivity.class).setup().get();
		final List<String> all = Arrays.asList("猫咪学说话", "办公室恶搞合集", "家常红烧肉", "夜市小吃");
		TestSupport.waitFor(() -> cloudRows(act).equals(all));
		// the title opens the type popup, filled from GET_CLOUND_TYPE; "美食" keeps that type's videos only
		TextView title = act.findViewById(R.id.title);
		title.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView types = popup.getContentView().findViewById(R.id.title_list);
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(null, 3, 3);
		assertEquals("美食", title.getText().toString());
		TestSupport.waitFor(() -> cloudRows(act).equals(Arrays.asList("家常红烧肉", "夜市小吃")));
		// a row opens the video; the right of the title bar opens search
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("VIDEOID"));
		act.findViewById(R.id.right).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelPageShowsTheGradeIntroduction() throws Exception {
		RankingActivity act = Robolectric.buildActivity(RankingActivity.class).setup().get();
		assertEquals("等级介绍", ((TextView) act.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((android.webkit.WebView) act.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertEquals(UrlConstants.GET_RANKING_DATA, url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("等级介绍"));
		}
	}
}
