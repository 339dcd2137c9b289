package com.lorlenor.xzb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.lorlenor.xzb.activity.navi.NaviActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The categories tab (NaviFragment), a category's type tabs (ClassificationActivity + NewsFragment), NaviActivity. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

	@Test
	public void naviActivityMoreButtonExpandsAndCollapsesThePanel() {
		NaviActivity act = Robolectric.buildActivity(NaviActivity.class).setup().get();
		Button more = act.findViewById(R.id.More_btn);
		more.performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.More).getVisibility());
		assertEquals("收起  ↑", more.getText().toString());
		more.performClick();
		assertEquals(View.GONE, act.findViewById(R.id.More).getVisibility());
		assertEquals("更多  ↓", more.getText().toString());
	}
}
