/*
 * Shows one paged, pull-to-refresh list of HotVideoBean items filtered by typeOneId and typeTwoId,
 * and opens VideoDetailsActivity for a tapped item. getDataForList posts the page, page size and
 * filters, and its callbacks switch among four exclusive panels: loading, error, empty and list.
 * Pull-down resets page to 1 and replaces the adapter content; pull-up advances page and appends.
 * A failed pull-up rolls page back, and changeRefreshMode turns pull-up off once the adapter holds
 * totalSize items.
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

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.navi.adapter.HotVideoAdapter;
import com.lorlenor.xzb.activity.navi.bean.HotVideoBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements View.OnClickListener {

	/**
	 * This is the key newInstance writes; onCreate reads only typeOneId and typeTwoId, so callers
	 * must put those into the arguments themselves.
	 */
	public static final String ARG_POSITION = "position";
	
	private int position;
	private PullToRefreshListView listView; 
	private HotVideoAdapter adapter;
	private RelativeLayout newsNull;
	private ImageView animload;//load动画
	private RelativeLayout loadError;
	private RelativeLayout loading;
	/**
	 * 1-based page number sent as currPage; reset by pull-down, advanced by pull-up, stepped back
	 * on a failed later page.
	 */
	private int page = 1;
	private int pageNumber = 10;
	private String typeOneId="";
	private String typeTwoId="";
	private int condtion;
	
	private List<HotVideoBean> hotVideoList=new ArrayList<HotVideoBean>();
	/**
	 * 
	 * @Description: 实例化 自定义Fragment
	 * @param position
	 * @return
	 */
	public static NewsFragment newInstance(int position) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here; a missing key gives a null id.
		typeOneId=this.getArguments().getString("typeOneId");
		typeTwoId=this.getArguments().getString("typeTwoId");
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
    {
		View root = inflater.inflate(R.layout.fragment_news_sub, container, false);
		listView=(PullToRefreshListView)root.findViewById(R.id.news_list);
		
		adapter=new HotVideoAdapter(getActivity());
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
		
		// The list stays hidden until a non-empty response arrives; the loading panel shows
		// meanwhile.
		listView.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent detail = new Intent(getActivity(), VideoDetailsActivity.class);
				// Positions here are one ahead of adapter indexes, so the tap at position 1 reads
				// item 0.
				detail.putExtra("VIDEOID", adapter.getItem(position - 1).getVideoSonId());
				detail.putExtra("VIDEONAME", adapter.getItem(position - 1).getVideoName());
				startActivity(detail);
			}
		});
		
		newsNull=(RelativeLayout)root.findViewById(R.id.news_null);
		newsNull.setVisibility(View.GONE);
		
		loadError=(RelativeLayout)root.findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// findViewById on a view matches the view itself, so the retry listener lands on the error
		// panel.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading=(RelativeLayout)root.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		
		animload = (ImageView) root.findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Posted so the frame animation starts after the view is attached rather than during
		// inflation.
		animload.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
                rocketAnimation.start();
            }
        });
		
		
		getDataForList();//初始化加载数据
		
		return root;
    }
	
	/**
	 * 
	 * @Title changeRefreshMode
	 * @Description:设置PullToRefreshListView 是否可加载更多
	 */
	private void changeRefreshMode(int totalSize) {
		// Example: totalSize 25 with 20 loaded keeps both directions; with 25 loaded only
		// pull-down remains; 0 disables pulling.
		if (totalSize == 0) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else if (adapter.getCount() >= totalSize) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	
	private void getDataForList() {
		JsonRequestParams params =new JsonRequestParams();
		params.putIntegerTypeParams("currPage", page);
		params.putIntegerTypeParams("pagePerSize", pageNumber);
		params.putIntegerTypeParams("condtion", condtion);
		params.putStringTypeParams("typeOneId", typeOneId);
		params.putStringTypeParams("typeTwoId", typeTwoId);
		
		new HttpSend<RequestResult<ArrayList<HotVideoBean>>>(UrlConstants.GET_NAVI_HOTVIDEO_TWOLIST, params, new RequestCallBackListener<RequestResult<ArrayList<HotVideoBean>>>() {

			@Override
			public void onRequestSuccess(RequestResult<ArrayList<HotVideoBean>> result) {
				listView.onRefreshComplete();
				// Empty results hide the list and show the empty panel, even on a later page, and
				// leave the refresh mode unchanged.
				if (result.getRs() == null|| result.getTotalSize() == 0) {
					listView.setVisibility(View.GONE);
					loadError.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					newsNull.setVisibility(View.VISIBLE);
				} else {
					newsNull.setVisibility(View.GONE);
					loadError.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					hotVideoList = result.getRs();

					// An empty page skips both the adapter update and changeRefreshMode.
					if (hotVideoList != null && hotVideoList.size() != 0 && adapter != null) {

						// Page 1 replaces the adapter's items; later pages append to them.
						if (page == 1) {
							adapter.setGroup(hotVideoList);
						} else {
							adapter.addItems(hotVideoList);
						}
						adapter.notifyDataSetChanged();
						changeRefreshMode(result.getTotalSize());
					}
				}
			}
		}, new RequestErrorCallBackListener() {
			@Override
			public void onRequestFailure(HttpException error, String msg) {
				// The error panel replaces the list only for page 1; a failed later page keeps the
				// loaded items on screen.
				if (loadError.getVisibility() != View.VISIBLE
						&& page == 1) {
					listView.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					newsNull.setVisibility(View.GONE);
				}
				listView.onRefreshComplete();
				// Stepping back makes the next pull-up ask for the same page again: page 3 fails,
				// becomes 2, and the next pull-up requests 3.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onRequestFailureByException(String msg) {
				if (loadError.getVisibility() != View.VISIBLE
						&& page == 1) {
					listView.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					newsNull.setVisibility(View.GONE);
				}
				listView.onRefreshComplete();
				// Same rollback as in the HTTP-failure path above.
				if (page > 1) {
					page--;
				}
			}
		}, new TypeToken<RequestResult<ArrayList<HotVideoBean>>>() {
		}.getType());

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_error_parent:
			// Retry returns to the loading panel and reloads with the current page, normally 1,
			// since the error panel only appears on page 1.
			listView.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			newsNull.setVisibility(View.GONE);
			getDataForList();
			break;
		default:
			break;
		}
	}
}
