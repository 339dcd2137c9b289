/*
 * Shows a tabbed ranking screen with one CloundFragment page per entry of the cloud_title string
 * array; each page is told its tab index and the current first-level type filter. Clicking the
 * title bar's title opens a grid popup whose entries come from GET_CLOUND_TYPE. Choosing an entry
 * stores that type's id in SHOW_TYPE_ONE and sets a new RinkAdapter, so every page is created
 * again with the new filter. The right title-bar button opens SearchActivity.
 */
package com.lorlenor.xzb.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.TabPageIndicator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.navi.bean.VideoTypeBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.fragment.CloundFragment;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ActionPopupItem;
import com.lorlenor.xzb.views.TitlePopup;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class ClounRinkingActivity extends FragmentActivity implements
		View.OnClickListener, TitlePopup.OnItemOnClickListener {

	private TabPageIndicator page_indicator;
	private ViewPager pager;
	private TitleBarHelper titleBarHelper;
	private RinkAdapter adapter;
	private String[] popupStrs;
	private TitlePopup mTitlePopup;
	private List<VideoTypeBean> typeBean = new ArrayList<VideoTypeBean>();
	private String[] titleStrs;
	/**
	 * Id of the chosen type, read by RinkAdapter.getItem; it stays empty until a popup entry is
	 * chosen.
	 */
	public String SHOW_TYPE_ONE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_ranking);
		titleBarHelper = new TitleBarHelper(this,
				R.string.common_titlepopup_right, R.string.cloud_ranking);
		titleBarHelper.setTitleRightIv(R.drawable.fangxiang);
		titleBarHelper.setRightIv(R.drawable.iv_search_selector);
		titleBarHelper.setOnTitleClickListener(this);
		titleBarHelper.setOnRightClickListener(this);

		titleStrs = getResources().getStringArray(R.array.cloud_title);
		popupStrs = getResources().getStringArray(R.array.news_popup);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		adapter = new RinkAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		page_indicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		page_indicator.setViewPager(pager);
		pager.requestLayout();
		initTitlePopup();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化云顶筛选更多窗口
	private void initTitlePopup() {
		// Clicks on popup entries come back to onItemClick.
		mTitlePopup = new TitlePopup(this, TitlePopup.POPUP_TYPE_GRIDVIEW, this);
		mTitlePopup.titleBarHelper = titleBarHelper;
		// Fetches the types and marks entry 0 as selected.
		upItemData(0);
	}

	// 网络更新筛选数据
	private void upItemData(final int position) {

		// Cleared before the request so that a repeated call does not append a second set of
		// entries.
		mTitlePopup.cleanAction();
		JsonRequestParams params = new JsonRequestParams();
		new HttpSend<RequestResult<ArrayList<VideoTypeBean>>>(
				UrlConstants.GET_CLOUND_TYPE,
				params,
				new RequestCallBackListener<RequestResult<ArrayList<VideoTypeBean>>>() {

					@Override
					public void onRequestSuccess(
							RequestResult<ArrayList<VideoTypeBean>> result) {
						// popupStrs is rebuilt from the type names, so indices in popupStrs and
						// typeBean match the positions the popup passes to onItemClick. On failure
						// the popup stays empty and popupStrs keeps the news_popup array.
						typeBean = result.getRs();
						popupStrs = new String[typeBean.size()];
						for (int i = 0; i < typeBean.size(); i++) {
							popupStrs[i] = typeBean.get(i).getTypeoneName();
							mTitlePopup
									.addAction(new ActionPopupItem(typeBean
											.get(i).getTypeoneName(), false, i,
											position == i));
						}
					}
				}, new RequestErrorCallBackListener() {

					@Override
					public void onRequestFailure(HttpException error, String msg) {

					}

					@Override
					public void onRequestFailureByException(String msg) {

					}
				}, new TypeToken<RequestResult<ArrayList<VideoTypeBean>>>() {
				}.getType());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// While the popup is open, the title arrow switches to its up icon; onItemClick
			// restores it.
			mTitlePopup.titleshow = true;
			titleBarHelper.setTitleRightIv(R.drawable.fangxiang_up);
			mTitlePopup.show(v);
			break;
		case R.id.right:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;

		}
	}

	/** 列表弹窗的列表项点击 **/
	@Override
	public void onItemClick(ActionPopupItem item, int position) {
		// position indexes typeBean, which holds the entries that upItemData added to the popup.
		SHOW_TYPE_ONE = typeBean.get(position).getTypeoneId();
		// A fresh adapter makes the pager ask getItem for its pages again, so each new fragment
		// carries the updated SHOW_ONE.
		adapter = new RinkAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		mTitlePopup.titleshow = false;
		titleBarHelper.setTitleMsg(popupStrs[position]);
		titleBarHelper.setTitleRightIv(R.drawable.fangxiang);

	}

	private class RinkAdapter extends FragmentStatePagerAdapter {

		public RinkAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment whose arguments are SHOW_TYPE (the tab index) and
			// SHOW_ONE (the current filter).
			CloundFragment fragment = new CloundFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("SHOW_TYPE", position);
			bundle.putString("SHOW_ONE", SHOW_TYPE_ONE);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// The tab count is fixed by the cloud_title array, whatever filter is chosen.
			return titleStrs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleStrs[position];
		}

	}

}
