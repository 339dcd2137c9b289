/*
 * Shows the logged-in user's followers in a pull-to-refresh grid, fetched 30 per page from
 * QUERYFANSBYPAGE. initWidget wires the grid and the error and empty panels, starts the loading
 * animation, and requests the first page only when login info exists. getDataFansList sends the
 * user id and the inherited CURRENT_PAGE. A successful reply goes through setLatestListData, which
 * replaces or appends adapter rows, and then changeRefreshMode, which allows pulling up only while
 * fewer rows are shown than the server's total. Failures hide the grid behind the error panel, and
 * tapping that panel repeats the request.
 */
package com.lorlenor.xzb.activity.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.my.adapter.FansAdapter;
import com.lorlenor.xzb.activity.my.bean.FansListInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */
public class FansActivity extends BaseAct implements View.OnClickListener {

	private static final String TAG = "FansActivity";
	private PullToRefreshGridView gvFansList;
	private FansAdapter fansAdapter;
	/**
	 * Reassigned to each reply's list, so it holds only the latest page while the adapter holds
	 * everything shown.
	 */
	private List<FansListInfo> fansListData = new ArrayList<>();
	private String userIdString = null;
	private RelativeLayout loading;
	private ImageView animload;
	private RelativeLayout loadError;
	private LinearLayout loadnull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		new TitleBarHelper(this, -1, R.string.my_fans_title);
		initWidget();
	}

	private void initWidget() {
		// On the first call the grid field is still null, so this is skipped; the later check
		// after assignment does run.
		if (null != gvFansList) {
			gvFansList.onRefreshComplete();
		}
		gvFansList = (PullToRefreshGridView) this.findViewById(R.id.gv_all_fans);
		gvFansList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pulling down restarts from page 1 so setLatestListData replaces the rows;
				// pulling up moves the page forward before requesting so the reply is appended.
				CURRENT_PAGE = 1;
				getDataFansList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				CURRENT_PAGE++;
				getDataFansList();
			}
		});
		
		gvFansList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detail = new Intent(FansActivity.this, CriberDetailActivity.class);
                // The tapped entry's user id and name are read from the adapter and passed to the
                // detail screen.
                detail.putExtra("userId",fansAdapter.getItem(position).getUserId());
                detail.putExtra("nick",fansAdapter.getItem(position).getUserName());
                startActivity(detail);
			}
		});

		fansAdapter = new FansAdapter(this);
		gvFansList.setAdapter(fansAdapter);
		// The grid stays hidden until a successful reply.
		gvFansList.setVisibility(View.GONE);

		// Load Error
		loadError = (RelativeLayout) this.findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// A view's findViewById matches the view itself, so this puts the retry listener on the
		// error panel itself.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		// Loading
		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Started from a posted runnable so the animation begins once the view is attached rather
		// than during onCreate.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});
		
		// Empty list
		loadnull = (LinearLayout) findViewById(R.id.fans_null);
		loadnull.setVisibility(View.GONE);
		
		if (null != gvFansList) {
			gvFansList.onRefreshComplete();
		}

		// Without login info no request is sent and the loading panel stays visible.
		if(GlobalApp.getInstance().getLoginInfo() != null){
			userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();
			getDataFansList();
		}
	}

	/**
	 * 获取粉丝列表
	 */
	private void getDataFansList() {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", userIdString);
		params.putStringTypeParams("page", CURRENT_PAGE + "");
		params.putIntegerTypeParams("max", 30);
		new HttpSend<RequestResult<ArrayList<FansListInfo>>>(UrlConstants.QUERYFANSBYPAGE, params, new RequestCallBackListener<RequestResult<ArrayList<FansListInfo>>>() {
			@Override
			public void onRequestSuccess(RequestResult<ArrayList<FansListInfo>> result) {
				// Only a flag of "1" hides the loading and error panels and updates the rows; the
				// total-size check below runs for any reply.
				if (result.flag.equals("1")) {
					gvFansList.onRefreshComplete();
					gvFansList.setVisibility(View.VISIBLE);
					loadError.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					
					fansListData = result.getRs();
					// An empty or null page leaves the adapter unchanged.
					if (null != fansListData && 0 != fansListData.size() && fansAdapter != null) {
						setLatestListData(fansListData);
					}
					changeRefreshMode(result.getTotalSize());
					
				} 
				// A total of 0 swaps the grid for the empty-list layout.
				if (result.getTotalSize() ==0 ) {
					loadnull.setVisibility(View.VISIBLE);
					gvFansList.setVisibility(View.GONE);
				}
			}
		}, new RequestErrorCallBackListener() {
			@Override
			public void onRequestFailure(HttpException error, String msg) {
				// The visibility check keeps repeated failures from reapplying the same view
				// changes.
				if (loadError.getVisibility() != View.VISIBLE) {
					gvFansList.onRefreshComplete();
					gvFansList.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestFailureByException(String msg) {
				if (loadError.getVisibility() != View.VISIBLE) {
					gvFansList.onRefreshComplete();
					gvFansList.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}
		}, new TypeToken<RequestResult<ArrayList<FansListInfo>>>() {
		}.getType());
	}

	/**
	 * Relies on fansListData already holding the reply list passed in as rs.
	 */
	private void setLatestListData(List<FansListInfo> rs) {
		// 如果是第一页
		if (CURRENT_PAGE == 1) {
			fansAdapter.setGroup(fansListData);
		} else {
			fansAdapter.addItems(fansListData);
		}
		fansAdapter.notifyDataSetChanged();
	}

	/**
	 * Example: with a total of 45, page 1 gives 30 rows, below 45, so BOTH; page 2 brings 45, so
	 * only pull-down remains; a total of 0 disables pulling.
	 */
	private void changeRefreshMode(int totalSize) {
		if (totalSize==0) {
			gvFansList.setMode(PullToRefreshBase.Mode.DISABLED);
		} else if (fansAdapter.getCount() >= totalSize) {
			gvFansList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			gvFansList.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				onBackPressed();
			break;
			case R.id.load_error_parent:
				// Retry shows the loading panel again and requests the same CURRENT_PAGE.
				gvFansList.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				getDataFansList();
			break;
		}
	}
}
