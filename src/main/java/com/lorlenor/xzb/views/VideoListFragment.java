/*
 * Loads one person's items from GET_CRIBER_DETAIL one page at a time, up to ten per page. Exactly
 * one of four views is shown: the loading panel, the list, the empty panel or the error panel. A
 * pull down, or a tap on reload, restarts from page 1 and replaces the list; a pull up asks for
 * the next page and appends it. Every success also broadcasts the loaded bean and records the
 * pager's page. Subclasses change what is listed through the protected hooks at the end.
 */
package com.lorlenor.xzb.views;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.adapter.CriberVideoAdapter;
import com.lorlenor.xzb.activity.cribe.bean.PersonSpaceBean;
import com.lorlenor.xzb.activity.cribe.bean.VideoListBean;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 个人空间的"视频"页: 该用户的视频，每页10条(GET_CRIBER_DETAIL type=1)。UserListFragment 换用其中几个方法。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VideoListFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout newsNull;
	private RelativeLayout loading;
	private RelativeLayout loadError;
	private PullToRefreshListView listView;
	// Page sent with the next request; page 1 replaces the adapter's rows, any later page adds to
	// them.
	private int page = 1;
	// Protected so a subclass's openItem can read its own rows.
	protected BaseAda adapter;
	private String PersonSpaceUserId;
	private ImageView animload;
	private TextView cribe_load_error_tip;
	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle; without one getArguments()
		// returns null and this line throws.
		PersonSpaceUserId = getArguments().getString("userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is cast, so this fragment must sit directly in a ViewPager; its current
		// page is read after each load.
		pager = (ViewPager) container;
		View fragmentView = inflater.inflate(R.layout.fragment_cribe_sub, container, false);
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.cribe_news_list);
		cribe_load_error_tip = (TextView) fragmentView.findViewById(R.id.cribe_load_error_tip);
		// The hook runs before setAdapter, so a subclass's adapter is the one in use from the
		// start.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getDataForList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getDataForList();
			}
		});
		// The list stays hidden until the first successful load; the loading panel shows
		// meanwhile.
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts its own header row at position 0, so one is
				// subtracted to get the adapter index.
				openItem(position - 1);
			}
		});
		newsNull = (RelativeLayout) fragmentView.findViewById(R.id.cribe_news_null);
		newsNull.setVisibility(View.GONE);
		loadError = (RelativeLayout) fragmentView.findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		loadError.findViewById(R.id.click_reload).setOnClickListener(this);
		loading = (RelativeLayout) fragmentView.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) fragmentView.findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Starting the AnimationDrawable is posted so it runs once the view is attached, not
		// during onCreateView.
		animload.post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) animload.getBackground()).start();
			}
		});
		getDataForList();
		return fragmentView;
	}

	private void getDataForList() {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", PersonSpaceUserId);
		if (GlobalApp.getInstance().getLoginInfo() == null) {
			// When no one is logged in, loginUserId is sent as an empty string rather than left
			// out.
			params.putStringTypeParams("loginUserId", "");
		} else {
			params.putStringTypeParams("loginUserId", GlobalApp.getInstance().getLoginInfo().getUserId());
		}
		params.putIntegerTypeParams("page", page);
		params.putIntegerTypeParams("type", getType());
		params.putIntegerTypeParams("max", 10);
		new HttpSend<RequestResult<PersonSpaceBean>>(UrlConstants.GET_CRIBER_DETAIL, params,
				new RequestCallBackListener<RequestResult<PersonSpaceBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<PersonSpaceBean> result) {
						listView.onRefreshComplete();
						loadError.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						// 标题栏随之刷新，停留在正在显示的页
						GlobalApp.CRIBER_INDEX = pager.getCurrentItem();
						Intent gotoCriberDetail = new Intent("lorlenor.criber.personelplace");
						// Every success sends this broadcast, later pages included.
						gotoCriberDetail.putExtra("personSpaceBean", result.getRs());
						GlobalApp.getContext().sendBroadcast(gotoCriberDetail);
						List items = getItems(result.getRs());
						// A null list or a total of zero shows the empty panel with the subclass's
						// text and hides the list.
						if (items != null && result.getTotalSize() != 0) {
							newsNull.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if (page == 1) {
								adapter.setGroup(items);
							} else {
								adapter.addItems(items);
							}
							// Pull-up stays on only while rows remain: with a total of 25, 10 rows
							// after page 1 give BOTH, and 25 after page 3 give PULL_FROM_START.
							listView.setMode(adapter.getCount() >= result.getTotalSize() ? PullToRefreshBase.Mode.PULL_FROM_START
									: PullToRefreshBase.Mode.BOTH);
						} else {
							listView.setVisibility(View.GONE);
							cribe_load_error_tip.setText(getEmptyText());
							newsNull.setVisibility(View.VISIBLE);
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						onRequestFailureByException(msg);
					}

					@Override
					public void onRequestFailureByException(String msg) {
						// Both failure paths end here: the list is hidden and the error panel
						// shown, even when earlier pages had loaded.
						listView.onRefreshComplete();
						listView.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						newsNull.setVisibility(View.GONE);
					}
				}, new TypeToken<RequestResult<PersonSpaceBean>>() {
				}.getType());
	}

	// Default hooks list videos (type 1); UserListFragment replaces them to list users.
	protected BaseAda createAdapter() {
		return new CriberVideoAdapter(getActivity());
	}

	protected int getType() {
		return 1;
	}

	protected List getItems(PersonSpaceBean personSpaceBean) {
		return personSpaceBean.getVideoList();
	}

	protected int getEmptyText() {
		return R.string.cribe_video_empty_data;
	}

	protected void openItem(int position) {
		// position has already had the header row taken off in the item click listener.
		VideoListBean video = (VideoListBean) adapter.getItem(position);
		Intent it = new Intent(getActivity(), VideoDetailsActivity.class);
		it.putExtra("VIDEOID", video.getVideoSonId());
		it.putExtra("VIDEONAME", video.getVideoName());
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_reload:
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			// Reload shows the loading panel again and starts over from page 1.
			page = 1;
			getDataForList();
			break;
		}
	}
}
