/*
 * Shows the signed-in user's subscription page: latest videos from followed podcasters,
 * recommended videos and recommended podcasters. When nobody is signed in it shows a login prompt
 * instead. onResume reloads only when IS_FLSG is set or the signed-in user differs from
 * loadedUserId, so returning as the same user keeps the shown data. getDataForList sends two
 * requests with the same userId; the first drives the loading, error and content views, and the
 * second only fills the podcaster list. Pull-to-refresh, the reload button and the criberefresh
 * broadcast all call getDataForList.
 */
package com.lorlenor.xzb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.cribe.adapter.moreCribeAdapter;
import com.lorlenor.xzb.activity.cribe.adapter.morePodcasterAdapter;
import com.lorlenor.xzb.activity.cribe.adapter.newCribeAdapter;
import com.lorlenor.xzb.activity.cribe.bean.PodcastTotalBean;
import com.lorlenor.xzb.activity.cribe.bean.cribeTotalBean;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.exception.HttpException;

/**
 * 播客(我的订阅)页: 订阅的播客的最新视频和推荐视频(GET_NEW_CRIBE), 推荐播客(GET_NEW_CRIBER)。
 * 未登录时提示登录。MainFragment 每次切换到此页都重新创建它。
 */
public class CribeFragment extends Fragment implements View.OnClickListener {
	private PullToRefreshScrollView scrollView;
	private View loginParent;
	/**
	 * loading and loadError cover only the first load; once the scroll content is visible, later
	 * loads leave them hidden.
	 */
	private RelativeLayout loading;
	private RelativeLayout loadError;
	private ImageView animload;
	/**
	 * Shown when the latest-videos list comes back empty.
	 */
	private View newNull;
	private newCribeAdapter newAdapter;
	private moreCribeAdapter moreAdapter;
	private morePodcasterAdapter podcasterAdapter;
	// 已加载的是哪个用户的订阅
	private String loadedUserId;
	/**
	 * Created with the fragment, registered in onCreateView and unregistered in onDestroyView, so
	 * each view lifetime pairs one register with one unregister.
	 */
	private CribeRefreshReceiver refreshReceiver = new CribeRefreshReceiver();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_cribe, container, false);
		scrollView = (PullToRefreshScrollView) fragmentView.findViewById(R.id.cribe_scroll);
		// Pulling down reloads both lists; only the first request's callbacks call
		// onRefreshComplete.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getDataForList();
			}
		});
		loginParent = fragmentView.findViewById(R.id.cribe_login_parent);
		fragmentView.findViewById(R.id.cribe_login).setOnClickListener(this);
		newNull = fragmentView.findViewById(R.id.cribe_new_null);
		loadError = (RelativeLayout) fragmentView.findViewById(R.id.load_error_parent);
		loadError.findViewById(R.id.click_reload).setOnClickListener(this);
		loading = (RelativeLayout) fragmentView.findViewById(R.id.loading);
		animload = (ImageView) fragmentView.findViewById(R.id.load_anim_icon);
		// The frame animation is set as the background and started in a post, after the view is
		// attached, because an AnimationDrawable started before attachment may not run.
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		animload.post(new Runnable() {
			@Override
			public void run() {
				((AnimationDrawable) animload.getBackground()).start();
			}
		});

		ListView newList = (ListView) fragmentView.findViewById(R.id.cribe_new_list);
		newAdapter = new newCribeAdapter(getActivity());
		newList.setAdapter(newAdapter);
		newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both video lists open VideoDetailsActivity, passing the item's videoSonId as
				// VIDEOID.
				showVideo(newAdapter.getItem(position).getVideoSonId(), newAdapter.getItem(position).getVideoName());
			}
		});
		GridView moreGrid = (GridView) fragmentView.findViewById(R.id.cribe_more_grid);
		moreAdapter = new moreCribeAdapter(getActivity());
		moreGrid.setAdapter(moreAdapter);
		moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showVideo(moreAdapter.getItem(position).getVideoSonId(), moreAdapter.getItem(position).getVideoName());
			}
		});
		ListView podcasterList = (ListView) fragmentView.findViewById(R.id.cribe_podcaster_list);
		podcasterAdapter = new morePodcasterAdapter(getActivity());
		podcasterList.setAdapter(podcasterAdapter);
		podcasterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 返回时订阅可能已变化，onResume 据此重新加载
				Configuration.IS_FLSG = true;
				Intent intent = new Intent(getActivity(), CriberDetailActivity.class);
				intent.putExtra("userId", podcasterAdapter.getItem(position).getUserId());
				startActivity(intent);
			}
		});
		// Registered on the hosting activity, so it must be unregistered in onDestroyView before
		// the view is built again.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("huixin.criberefresh"));
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Signed out: clearing loadedUserId makes the next signed-in resume load afresh, even for
		// the same user.
		if (GlobalApp.getInstance().getLoginInfo() == null) {
			loadedUserId = null;
			scrollView.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loginParent.setVisibility(View.VISIBLE);
		} else if (Configuration.IS_FLSG || !GlobalApp.getInstance().getLoginInfo().getUserId().equals(loadedUserId)) {
			Configuration.IS_FLSG = false;
			loginParent.setVisibility(View.GONE);
			getDataForList();
		}
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	private void showVideo(String videoId, String videoName) {
		Intent it = new Intent(getActivity(), VideoDetailsActivity.class);
		it.putExtra("VIDEOID", videoId);
		it.putExtra("VIDEONAME", videoName);
		startActivity(it);
	}

	private void getDataForList() {
		// Guards calls from the receiver, pull-to-refresh or the reload button while nobody is
		// signed in.
		if (GlobalApp.getInstance().getLoginInfo() == null) {
			return;
		}
		// Recorded before the request is sent, so onResume will not reload for this user even if
		// the request fails.
		loadedUserId = GlobalApp.getInstance().getLoginInfo().getUserId();
		// The full-page loading view appears only before any content has been shown; later loads
		// keep the current lists visible.
		if (scrollView.getVisibility() != View.VISIBLE) {
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		}
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", loadedUserId);
		// Latest and recommended videos; only this request controls the page's loading, error and
		// content views.
		new HttpSend<>(UrlConstants.GET_NEW_CRIBE, params,
				new RequestCallBackListener<RequestResult<cribeTotalBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<cribeTotalBean> result) {
						scrollView.onRefreshComplete();
						loading.setVisibility(View.GONE);
						loadError.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						// Each list is emptied first, so a null section shows as empty instead of
						// keeping old rows; setGroup then copies the new list.
						newAdapter.clearGroup(true);
						if (result.getRs().getLateAttention() != null) {
							newAdapter.setGroup(result.getRs().getLateAttention());
						}
						// The empty hint uses the count after setGroup, so it appears for both a
						// null and an empty lateAttention.
						newNull.setVisibility(newAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						moreAdapter.clearGroup(true);
						if (result.getRs().getRecommendVideo() != null) {
							moreAdapter.setGroup(result.getRs().getRecommendVideo());
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// Transport errors and processing errors share one handler.
						onRequestFailureByException(msg);
					}

					@Override
					public void onRequestFailureByException(String msg) {
						// The refresh spinner stops before the isAdded check, so it ends even when
						// the fragment is detached; the toast and views after the check need an
						// attached activity.
						scrollView.onRefreshComplete();
						if (!isAdded()) {
							return;
						}
						ToastCustom.ShowToastString(getActivity(), "网络不给力");
						// Only a failed first load turns into the error page; a failed refresh
						// leaves the shown content in place and adds just the toast.
						if (scrollView.getVisibility() != View.VISIBLE) {
							loading.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
						}
					}
				}, new TypeToken<RequestResult<cribeTotalBean>>() {
				}.getType());

		// Recommended podcasters use the same params; failures here are ignored, so the previous
		// list stays.
		new HttpSend<>(UrlConstants.GET_NEW_CRIBER, params,
				new RequestCallBackListener<RequestResult<PodcastTotalBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<PodcastTotalBean> result) {
						podcasterAdapter.clearGroup(true);
						if (result.getRs().getRecommendVideo() != null) {
							// getRecommendVideo fills the podcaster list here; its items supply
							// the userId passed to CriberDetailActivity.
							podcasterAdapter.setGroup(result.getRs().getRecommendVideo());
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
					}

					@Override
					public void onRequestFailureByException(String msg) {
					}
				}, new TypeToken<RequestResult<PodcastTotalBean>>() {
				}.getType());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cribe_login:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.click_reload:
			// Retry from the error page; the loading view shows again because the content is still
			// hidden.
			getDataForList();
			break;
		}
	}

	/** "huixin.criberefresh": 订阅变化后重新加载 */
	public class CribeRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs only between onCreateView and onDestroyView; when nobody is signed in, the
			// guard in getDataForList returns early.
			getDataForList();
		}
	}
}
