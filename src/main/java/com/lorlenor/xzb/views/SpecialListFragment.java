/*
 * Lists one user's special albums from the GET_CRIBER_DETAIL endpoint, ten per page, in a
 * pull-to-refresh list. Pulling down reloads page 1 and replaces the adapter contents, while
 * pulling up requests the next page and appends it. The list, the loading animation, the empty
 * notice and the error panel share the screen, and each request callback switches between them. A
 * successful response is also broadcast as a PersonSpaceBean, and tapping an album that has a
 * video opens VideoDetailsActivity.
 */
package com.lorlenor.xzb.views;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.lorlenor.xzb.activity.cribe.adapter.CriberSpecialAdapter;
import com.lorlenor.xzb.activity.cribe.bean.PersonSpaceBean;
import com.lorlenor.xzb.activity.cribe.bean.SpecialListBean;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class SpecialListFragment extends Fragment implements View.OnClickListener{
	public static final String ARG_POSITION = "position";
	private RelativeLayout newsNull ;
	private RelativeLayout loading ;
	private RelativeLayout loadError;
	private List<SpecialListBean> SpecialList = new ArrayList<SpecialListBean>();
	private PullToRefreshListView listView;
	/**
	 * Next page to request, counted from 1; pull-down and reload reset it to 1 and pull-up
	 * increments it, and a value of 1 tells the success handler to replace rather than append.
	 */
	private int page = 1;
	private CriberSpecialAdapter  adapter;
	private String PersonSpaceUserId;
	private ImageView animload;
	private PersonSpaceBean personSpaceBean;
	private TextView cribe_load_error_tip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting code must supply a "userId" argument; it selects whose albums are fetched.
		PersonSpaceUserId = getArguments().getString("userId");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_cribe_sub, container, false);
		listView=(PullToRefreshListView)fragmentView.findViewById(R.id.cribe_news_list);
		cribe_load_error_tip=(TextView)fragmentView.findViewById(R.id.cribe_load_error_tip);
		adapter = new CriberSpecialAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadError.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				getDataForList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadError.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				getDataForList();
			}
		});
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is one less than the click position, so position 1 maps to
				// item 0; the album opens only when its video son id is non-empty, otherwise a
				// toast is shown.
				if(adapter.getItem(position - 1).getVideoSonId() != null && adapter.getItem(position - 1).getVideoSonId().length() > 0){
					Intent it = new Intent(getActivity() , VideoDetailsActivity.class);
					it.putExtra("VIDEOID", adapter.getItem(position - 1).getSpecialeditionId());
					it.putExtra("VIDEOTYPE", "2");
					it.putExtra("VIDEONAME", adapter.getItem(position - 1).getSpecialeditionName());
					startActivity(it);
					GlobalApp.CRIBER_INDEX = 0;
				}else{
					ToastCustom.ShowToastString(getActivity(), "亲，该专辑没有视频");
				}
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
		animload.setBackgroundDrawable(getResources().getDrawable(
				R.anim.load_animation)); // 设置背景
		// Starting the frame animation is posted to the view's queue so it runs after the view is
		// attached rather than during inflation.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});
		// Called last so that every view the callbacks touch has already been looked up.
		getDataForList();
   		return fragmentView;
	}
	/**
	 * Picks the active pull directions by comparing the server's total with the items already in
	 * the adapter. With totalSize 25 and pages of 10: after page 1 the adapter holds 10 < 25, so
	 * BOTH; after page 3 it holds 25, so only PULL_FROM_START; a total of 0 disables pulling.
	 */
	private void changeRefreshMode(int totalSize) {
		if (totalSize == 0) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			if (adapter.getCount() >= totalSize) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}
	/**
	 * Posts the request for the current page; loginUserId is sent empty when nobody is logged in,
	 * type is fixed at 2 and max at 10 items per page.
	 */
	private void getDataForList(){
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", PersonSpaceUserId);
		if(GlobalApp.getInstance().getLoginInfo() == null){
			params.putStringTypeParams("loginUserId", "");
		}else{
			params.putStringTypeParams("loginUserId", GlobalApp.getInstance().getLoginInfo().getUserId());
		}
		params.putIntegerTypeParams("page", page);
		params.putIntegerTypeParams("type", 2);
		params.putIntegerTypeParams("max", 10);
		new HttpSend<RequestResult<PersonSpaceBean>>(UrlConstants.GET_CRIBER_DETAIL, params,
				new RequestCallBackListener<RequestResult<PersonSpaceBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<PersonSpaceBean> result) {
						// Stops the refresh indicator first so it ends on either branch below.
						listView.onRefreshComplete();
						// A null special list or a zero total switches to the empty notice with
						// the empty-data text instead of the list.
						if (result.getRs().getSpecialList() != null && result.getTotalSize() != 0) {
							newsNull.setVisibility(View.GONE);
							loadError.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							personSpaceBean=result.getRs();
							SpecialList = result.getRs().getSpecialList();
	
							// Sent through the application context with this action string, before
							// the adapter is updated.
							Intent gotoCriberDetail=new Intent("lorlenor.criber.personelplace");
							gotoCriberDetail.putExtra("personSpaceBean", personSpaceBean);
							if(gotoCriberDetail!=null){
								GlobalApp.getContext().sendBroadcast(gotoCriberDetail);
							}
							
							if (SpecialList != null && SpecialList.size() != 0) {
								if(adapter!=null){
									// Page 1 replaces the adapter's items and later pages are
									// appended, so each pull-up adds the returned page to the end.
									if (page == 1) {
										adapter.setGroup(SpecialList);
									} else {
										adapter.addItems(SpecialList);
									}
									adapter.notifyDataSetChanged();
									changeRefreshMode(result.getTotalSize());
								}
							}
						} else {
							listView.setVisibility(View.GONE);
							loadError.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							cribe_load_error_tip.setText(R.string.cribe_special_empty_data);
							newsNull.setVisibility(View.VISIBLE);
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						ToastCustom.ShowToastString(getActivity(), "网络不给力");
						// The panels are switched only if the error panel is not already showing,
						// so repeated failures leave the screen as it is; the toast still appears
						// every time.
						if(loadError.getVisibility()!= View.VISIBLE){
							listView.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
							newsNull.setVisibility(View.GONE);
						}
					}
					@Override
					public void onRequestFailureByException(String msg) {
						if(loadError.getVisibility()!= View.VISIBLE){
							listView.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
							newsNull.setVisibility(View.GONE);
						}
					}
				}, new TypeToken<RequestResult<PersonSpaceBean>>() {
				}.getType());

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reload button restarts from page 1 and shows the loading view while the request
		// runs.
		case R.id.click_reload:
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			page = 1;
			getDataForList();
			break;
		}
	}
}
