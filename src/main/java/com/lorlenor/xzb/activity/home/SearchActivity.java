/*
 * Runs the video search screen. On open it fetches "hot" and "like" lists for the start panel.
 * Typing asks the server for suggestions, which are shown in a drop-down popup. A search or a
 * suggestion pick loads paged results into a pull-to-refresh list, sorted by one of two
 * conditions. An empty or failed search swaps in a no-data panel filled from a recommendation
 * request. Network callbacks switch the visibility of the loading, error, start, result and
 * no-data panels, and share the fields videoName, flag, currPage and isDoSearch.
 */
package com.lorlenor.xzb.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.adapter.SearchHotAdapter;
import com.lorlenor.xzb.activity.home.adapter.SearchLikeAdapter;
import com.lorlenor.xzb.activity.home.adapter.SearchResultAdapter;
import com.lorlenor.xzb.activity.home.adapter.SearchVideoIntroduceAdapter;
import com.lorlenor.xzb.activity.home.bean.SearchBean;
import com.lorlenor.xzb.activity.home.bean.SearchHotBean;
import com.lorlenor.xzb.activity.home.bean.SearchLikeBean;
import com.lorlenor.xzb.activity.home.bean.SearchLikeHotBean;
import com.lorlenor.xzb.activity.home.bean.SearchVideoIntroduceBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ClearableEditText;
import com.lorlenor.xzb.views.InnerListView;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the buttons and the error panel, the text listener for the search
 * box, and the item listener for the hot, like and recommend lists.
 */
public class SearchActivity extends BaseAct implements View.OnClickListener , ClearableEditText.OnTextChangedListener,AdapterView.OnItemClickListener{
	private TitleBarHelper titleBarHelper;
	private LinearLayout lledit,searchStart,searchEnd,searchEndNoData;
	private ClearableEditText edit; 
	private TextView searchBtn; 
	private InnerListView likelist;
	private InnerListView hotlist;
	private InnerListView recommendlist;
	private SearchHotAdapter searchHotAdapter;
	private SearchLikeAdapter searchLikeAdapter;
	private SearchVideoIntroduceAdapter recommendVideoAdapter;
	private Button playBtn,publishBtn,defaultBtn;
	private PullToRefreshListView searchEndList;
	/**
	 * Page number sent with each result request. It is reset to 1 for every new query or sort, and
	 * raised by one on each pull-up.
	 */
	private int currPage = 1; 
	private PopupWindow popupWindow; 
	private SearchResultAdapter resultAdapter;
	/**
	 * Gates the suggestion request in onTextChanged. A suggestion pick clears it, and every result
	 * callback, success or failure, sets it again.
	 */
	protected boolean isDoSearch = true;
	private RelativeLayout loadError,loading;
	private ImageView animload;
	/**
	 * COLOR_ORANGE marks the sort button in use and COLOR_BLACK the other one.
	 */
	private int COLOR_BLACK,COLOR_ORANGE;
	/**
	 * Adapter behind searchEndList. It holds the paged search results, apart from
	 * recommendVideoAdapter, which feeds the no-data panel.
	 */
	private SearchVideoIntroduceAdapter searchVideoIntroduceAdapter;
	private PullToRefreshScrollView scrollView;
	
	private String videoName = "";//查询时的条件
	private String flag = "";//查询类型--发布排序或人气排序
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		titleBarHelper = new TitleBarHelper(this,-1,R.string.search);
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// The scroll view is hidden until the hot/like request returns, so the loading panel shows
		// alone at first.
		scrollView.setScrollingWhileRefreshingEnabled(true);
		scrollView.setVisibility(View.GONE);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reloads whichever content panel is showing: start lists when searchStart is
				// visible, recommendations when the no-data panel is visible, otherwise nothing.
				if(searchStart.getVisibility() == View.VISIBLE){
					getDataForHotandLike();
				}else if(searchEndNoData.getVisibility() == View.VISIBLE){
					getRecommendVideoData();
				}
				
				// Ends the refresh animation at once, without waiting for the request started
				// above to return.
				scrollView.onRefreshComplete();
			}
		});
		
		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// findViewById checks the view itself first, so this listener is set on loadError itself,
		// and a tap reaches the load_error_parent case in onClick.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		
		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Posting defers start() until the view is attached and laid out. An AnimationDrawable
		// started directly in onCreate may not play.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});
		
		COLOR_ORANGE = getResources().getColor(R.color.search_video_text_orange);
		COLOR_BLACK = getResources().getColor(R.color.home_text_black);
		
		// The three init methods must run before getDataForHotandLike, because its callbacks use
		// the adapters and panels they create.
		initSearchStartView();
		initSearchEndView();
		initSearchEndNoDataView();
		
		getDataForHotandLike();
	}
	
	private void initSearchEndNoDataView() {
		searchEndNoData = (LinearLayout) findViewById(R.id.searchEndNoData);
		searchEndNoData.setVisibility(View.GONE);
		recommendlist = (InnerListView) findViewById(R.id.recommendlist);
		recommendlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recommendlist.setOnItemClickListener(this);
		// Only created here. It is attached to recommendlist when recommendations arrive.
		recommendVideoAdapter = new SearchVideoIntroduceAdapter(this);
	}

	private void initSearchEndView() {
		searchEnd = (LinearLayout) findViewById(R.id.searchEnd);
		searchEnd.setVisibility(View.GONE);
		playBtn = (Button) findViewById(R.id.playBtn);
		publishBtn = (Button) findViewById(R.id.publishBtn);
		playBtn.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		
		searchEndList = (PullToRefreshListView) findViewById(R.id.searchEndList); 
		searchEndList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH allows pull-down to reload page 1 and pull-up to fetch the next page.
		// changeRefreshMode narrows this after each result.
		searchEndList.setMode(PullToRefreshBase.Mode.BOTH);
		searchEndList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(SearchActivity.this, VideoDetailsActivity.class);
				// the pull-to-refresh header occupies position 0
				SearchVideoIntroduceBean searchVideoIntroduceBean = searchVideoIntroduceAdapter.getGroup().get(position-1);

				String videoId = searchVideoIntroduceBean.videoSonId;
				String name = searchVideoIntroduceBean.seriesName;
				if (!TextUtils.isEmpty(videoId)){
					intent.putExtra("VIDEOID", videoId);
					intent.putExtra("VIDEONAME", name);
					startActivity(intent);
				}
			}
		});
		searchEndList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				currPage = 1;
				// Re-runs the last query with the last sort condition, both kept in fields, and
				// replaces the list contents.
				DoSearchVideoIntroduceFromNet(videoName, flag,false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// The page is raised before the request is sent. The true flag makes the result
				// append instead of replace.
				currPage++;
				DoSearchVideoIntroduceFromNet(videoName, flag,true);
			}
		});
		
		searchVideoIntroduceAdapter = new SearchVideoIntroduceAdapter(this);
		searchEndList.setAdapter(searchVideoIntroduceAdapter);
		
	}

	/**
	 * Loads the start-panel lists, sending hotDate as -7. On success the scroll view and start
	 * panel become visible, even if the payload is empty. On either failure the loading panel is
	 * replaced by the error panel.
	 */
	private void getDataForHotandLike() {
		JsonRequestParams params = new JsonRequestParams();
		params.putIntegerTypeParams("hotDate", -7);
		new HttpSend<>(
				UrlConstants.GET_SEARCH_LIKEANDHOTLIST, params,
				new RequestCallBackListener<RequestResult<SearchLikeHotBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<SearchLikeHotBean> result) {
						dismissLoadingDialog();
						
						loadError.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						searchStart.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						
						// With no payload, any lists shown earlier keep their old contents.
						if(result.getRs() == null || result.getTotalSize() == 0) {
							return;
						}
						
						List<SearchHotBean> hotData = result.getRs().hotList;
						if(hotData != null && hotData.size() != 0){
							// show at most six hot items
							if(hotData.size() > 6){
								// subList returns a view of the first six entries, so a reply of
								// ten hot items shows items 0 to 5.
								searchHotAdapter.setGroup(hotData.subList(0, 6));
							}else{
								searchHotAdapter.setGroup(hotData);
							}
							// The adapter is attached here, not during init, so the list stays
							// empty until data arrives.
							hotlist.setAdapter(searchHotAdapter);
							searchHotAdapter.notifyDataSetChanged();
							
						}
						
						List<SearchLikeBean> likeData = result.getRs().likeList;
						// An empty or missing like list leaves the like adapter untouched.
						if(likeData != null && likeData.size() != 0){
							searchLikeAdapter.setGroup(likeData);
							likelist.setAdapter(searchLikeAdapter);
							searchLikeAdapter.notifyDataSetChanged();
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						loadError.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onRequestFailureByException(String msg) {
						dismissLoadingDialog();
						loadError.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
					}
				}, new TypeToken<RequestResult<SearchLikeHotBean>>(){}.getType());
	}

	/**
	 * Wires the search box and button and prepares the hot and like lists. The start panel is the
	 * first one visible after loading.
	 */
	private void initSearchStartView() {
		lledit = (LinearLayout) findViewById(R.id.lledit);
		searchStart = (LinearLayout) findViewById(R.id.searchStart);
		searchStart.setVisibility(View.VISIBLE);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		edit  = (ClearableEditText) findViewById(R.id.edit);
		edit.setOnTextChangedListener(this);
		
		initHotList();
		initLikeList();
	}

	private void initLikeList() {
		likelist = (InnerListView) findViewById(R.id.likelist);
		likelist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		searchLikeAdapter = new SearchLikeAdapter(this);
		likelist.setOnItemClickListener(this);
	}

	private void initHotList() {
		hotlist = (InnerListView) findViewById(R.id.hotlist);
		hotlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		searchHotAdapter = new SearchHotAdapter(this);
		hotlist.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			videoName = edit.getText().toString();
			// An empty box shows a toast and sends nothing.
			if(TextUtils.isEmpty(videoName)){
				ToastCustom.ShowToastString(this, "请输入关键字");
				return;
			}
			searchEndNoData.setVisibility(View.GONE);
			searchStart.setVisibility(View.GONE);
			searchVideoIntroduceAdapter.clearGroup(true);
			//默认发布排序
			publishBtn.setTextColor(COLOR_ORANGE);
			playBtn.setTextColor(COLOR_BLACK);			
			showLoadingDialog("正在加载");
			currPage = 1;
			DoSearchVideoIntroduceFromNet(videoName, "1",false);
			break;
		case R.id.publishBtn:
			searchVideoIntroduceAdapter.clearGroup(true);
			showLoadingDialog("正在加载");
			publishBtn.setTextColor(COLOR_ORANGE);
			playBtn.setTextColor(COLOR_BLACK);
			currPage = 1;
			DoSearchVideoIntroduceFromNet(videoName, "1",false);
			break;
		case R.id.playBtn:
			searchVideoIntroduceAdapter.clearGroup(true);
			showLoadingDialog("正在加载");
			playBtn.setTextColor(COLOR_ORANGE);
			publishBtn.setTextColor(COLOR_BLACK);
			currPage = 1;
			DoSearchVideoIntroduceFromNet(videoName, "2",false);
			break;
		// Retry after a failed start load: the loading panel shows again while the hot and like
		// lists are re-requested.
		case R.id.load_error_parent:
			scrollView.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataForHotandLike();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showPop(final List<SearchBean> data ) {
		View view = inflater.inflate(R.layout.searchresultdialog, null);
		ListView searchlist = (ListView) view.findViewById(R.id.searchlist);
		searchlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
		resultAdapter = new SearchResultAdapter(context);
		resultAdapter.setGroup(data);
		searchlist.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
		
		resultAdapter.setDoItemClick(new SearchResultAdapter.setItemListener() {
			@Override
			public void DoItemClick(int position) {
				// Cleared before setText. If setText reaches onTextChanged, the new text then
				// dismisses the popup instead of requesting suggestions again.
				isDoSearch = false;
				videoName = data.get(position).videoName;
				edit.setText(videoName);
				
				// Puts the cursor after the inserted text; for a five-character name the selection
				// is 5.
				edit.setSelection(videoName.length());
				
				currPage = 1;
				showLoadingDialog("正在加载");
				DoSearchVideoIntroduceFromNet(videoName, "1",false);
				
				if(popupWindow != null){
					// The keyboard is hidden and the popup closed only after the search request
					// has been sent.
					InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					popupWindow.dismiss();
				}
				
			}
		});
		
		
		// A new PopupWindow is built each time suggestions arrive. The field keeps only the latest
		// one, so the one before is dismissed first.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on an
		// outside tap. A transparent one adds no visible frame.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(searchBtn, 0, 0);
		popupWindow.update();
	}

	/**
	 * Requests suggestions for the typed text. A reply with no payload or total size 0 leaves any
	 * current popup as it is. Failures are ignored, so typing continues without feedback.
	 */
	private void DoSearch(String text) {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("videoName", text);
		new HttpSend<>(
				UrlConstants.GET_SEARCH_LENOVOCONDITIONLIST, params,
				new RequestCallBackListener<RequestResult<ArrayList<SearchBean>>>() {
					@Override
					public void onRequestSuccess(RequestResult<ArrayList<SearchBean>> result) {
						if(result.getRs() == null || result.getTotalSize() == 0) {
							return;
						}
						showPop(result.getRs());
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
					}

					@Override
					public void onRequestFailureByException(String msg) {
					}
				}, new TypeToken<RequestResult<ArrayList<SearchBean>>>(){}.getType());
	}

	@Override
	public void onTextChanged(EditText view, String text) {
		
		// Clearing the box empties the suggestion list. If the no-data panel was showing, the
		// start lists are reloaded in its place.
		if(TextUtils.isEmpty(text)){
			if(resultAdapter != null && !resultAdapter.isEmpty()){
				resultAdapter.getGroup().clear();
				resultAdapter.notifyDataSetChanged();
			}
			if(searchEndNoData.getVisibility() == View.VISIBLE){
				searchEndNoData.setVisibility(View.GONE);
				showLoadingDialog("正加载中");
				getDataForHotandLike();
			}
		}else{
			// Suggestions are requested only while isDoSearch is set and the text differs,
			// ignoring case, from the last searched name. With videoName "abc", typing "ABC"
			// dismisses the popup instead of sending a request.
			if(isDoSearch && (videoName.isEmpty() || !videoName.equalsIgnoreCase(view.getText().toString()))){
				DoSearch(text);
			}else{
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this, VideoDetailsActivity.class);
		
		String videoId = "";
		String name = "";
		
		switch(parent.getId()){
		case R.id.hotlist:
			SearchHotBean searchHotBean = searchHotAdapter.getGroup().get(position);
			videoId = searchHotBean.videoSonId;
			name = searchHotBean.videoName;
			break;
		case R.id.likelist:
			SearchLikeBean searchLikeBean = searchLikeAdapter.getGroup().get(position);
			videoId = searchLikeBean.videoSonId;
			name = searchLikeBean.videoName;
			break;
		case R.id.recommendlist:
			// For recommendations the name comes from videoName, while result-list clicks use
			// seriesName.
			SearchVideoIntroduceBean videoBean = recommendVideoAdapter.getGroup().get(position);
			videoId = videoBean.videoSonId;
			name = videoBean.videoName;
			break;
		}
		
		// Items without a videoSonId open nothing.
		if (!TextUtils.isEmpty(videoId)){
			intent.putExtra("VIDEOID", videoId);
			intent.putExtra("VIDEONAME", name);
			startActivity(intent);
		}
	}

	/**
	 * Fetches one page of results for the given name and condition, 10 per page, numbered by
	 * currPage. isload picks between replacing and appending the results. The condition is stored
	 * in flag so pull-to-refresh can repeat it.
	 */
	private void DoSearchVideoIntroduceFromNet(String videoName,final String condition,final boolean isload) {
		flag = condition;
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("videoName", videoName);
		params.putStringTypeParams("condtion", condition);
		params.putStringTypeParams("currPage", ""+currPage);
		params.putStringTypeParams("pagePerSize", "10");
		new HttpSend<>(
				UrlConstants.GET_SEARCH_QUERYSONLIST, params,
				new RequestCallBackListener<RequestResult<ArrayList<SearchVideoIntroduceBean>>>() {
					@Override
					public void onRequestSuccess(RequestResult<ArrayList<SearchVideoIntroduceBean>> result) {
						// Every outcome closes the loading dialog, the suggestion popup and the
						// refresh animation, and sets isDoSearch again, so the screen never stays
						// stuck in a loading state.
						dismissLoadingDialog();
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						isDoSearch = true;
						
						loading.setVisibility(View.GONE);
						loadError.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						searchEnd.setVisibility(View.VISIBLE);
						
						searchEndList.onRefreshComplete();
						
						// An empty reply, even on a pull-up page, switches to the no-data panel
						// and fetches recommendations. The existing results stay in the adapter
						// but are hidden.
						if(result.getRs() == null || result.getTotalSize() == 0) {
							searchStart.setVisibility(View.GONE);
							searchEnd.setVisibility(View.GONE);
							scrollView.setVisibility(View.VISIBLE);
							searchEndNoData.setVisibility(View.VISIBLE);
							
							getRecommendVideoData();
							
							return;
						}
						
						searchEndNoData.setVisibility(View.GONE);
						searchStart.setVisibility(View.GONE);
						searchEnd.setVisibility(View.VISIBLE);
						
						if(!isload){
							searchVideoIntroduceAdapter.setGroup(result.getRs());
						}else{
							searchVideoIntroduceAdapter.addItems(result.getRs());
						}
						// Run after the adapter is updated, because the mode is chosen by
						// comparing its new count with the total.
						changeRefreshMode(result.getTotalSize());
					
					}

					
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						searchEndList.onRefreshComplete();
						dismissLoadingDialog();
						isDoSearch = true;
						
						loading.setVisibility(View.GONE);
						loadError.setVisibility(View.GONE);
						searchStart.setVisibility(View.GONE);
						searchEnd.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						searchEndNoData.setVisibility(View.VISIBLE);
						
						getRecommendVideoData();
					}
					
					@Override
					public void onRequestFailureByException(String msg) {
						searchEndList.onRefreshComplete();
						dismissLoadingDialog();
						isDoSearch = true;
						
						loading.setVisibility(View.GONE);
						loadError.setVisibility(View.GONE);
						searchStart.setVisibility(View.GONE);
						searchEnd.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						searchEndNoData.setVisibility(View.VISIBLE);
						
						getRecommendVideoData();
					}
				}, new TypeToken<RequestResult<ArrayList<SearchVideoIntroduceBean>>>(){}.getType());
	}
	
	/**
	 * Sets which pulls the result list allows. With totalSize 25 and 10 per page, pages 1 and 2
	 * leave the count below 25, so the mode is BOTH. After page 3 the count reaches 25, so only
	 * PULL_FROM_START stays. A total of 0 disables pulling.
	 */
	protected void changeRefreshMode(int totalSize) {
		if(totalSize == 0){
			searchEndList.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			if(searchVideoIntroduceAdapter.getCount() >= totalSize){
				searchEndList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				searchEndList.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * Fills the no-data panel with recommended videos and sends no parameters. An empty reply or a
	 * failure leaves the panels as the caller set them.
	 */
	private void getRecommendVideoData() {
		JsonRequestParams params = new JsonRequestParams();
		new HttpSend<>(
				UrlConstants.GET_SEARCH_RECOMMENDLIST, params,
				new RequestCallBackListener<RequestResult<ArrayList<SearchVideoIntroduceBean>>>() {
					@Override
					public void onRequestSuccess(RequestResult<ArrayList<SearchVideoIntroduceBean>> result) {
						if(result.getRs() == null || result.getTotalSize() == 0) {
							return;
						}
						
						// Panel visibility is set again here because the scroll view's refresh
						// listener calls this directly.
						searchEndNoData.setVisibility(View.VISIBLE);
						searchStart.setVisibility(View.GONE);
						searchEnd.setVisibility(View.GONE);
						
						ArrayList<SearchVideoIntroduceBean> list = result.getRs();
						if(list != null && list.size() != 0){
							
							// Replaces the recommend list's contents, so repeated refreshes do not
							// stack entries.
							recommendVideoAdapter.setGroup(list);
							recommendlist.setAdapter(recommendVideoAdapter);
							recommendVideoAdapter.notifyDataSetChanged();
							
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
					}
					
					@Override
					public void onRequestFailureByException(String msg) {
					}
				}, new TypeToken<RequestResult<ArrayList<SearchVideoIntroduceBean>>>(){}.getType());
	}
	
}
