/*
 * Shows the signed-in user's saved videos ten per page, lets the user switch to an edit mode to
 * tick and delete some, and opens a video's details on tap. getDataCollectList fetches pages;
 * setLatestListData replaces or appends them in CollectAdapter, and changeRefreshMode decides
 * whether the footer and scroll-to-bottom paging stay on. Edit mode is toggled by onRightCompile
 * and tracked in isRightState, which also sets isPullDown so pull-downs during editing do not
 * reload. Deletion removes ticked rows locally, then getDeleteCollectList sends their cids and
 * reloads page one once the adapter is empty.
 */
package com.lorlenor.xzb.activity.my;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.adapter.CollectAdapter;
import com.lorlenor.xzb.activity.my.bean.CollectListInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.DialogClass;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * 
 */
public class CollectActivity extends BaseAct implements View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshListView CollectList;
	private CollectAdapter collectAdapter;
	// 我的收藏列表
	private List<CollectListInfo> collectionData = new ArrayList<CollectListInfo>();
	private TitleBarHelper titleBarHelper;
	private CheckBox allCheckBox;
	private Button deleteBtn;
	/**
	 * True while edit mode is shown; onRightCompile flips it, so callers that set it to false just
	 * before calling onRightCompile are forcing edit mode on.
	 */
	private boolean isRightState = false;
	private LinearLayout linCollect;
	private RelativeLayout loadError;
	private RelativeLayout loading;
	/**
	 * Cleared while a page is being fetched and during edit mode; set again by changeRefreshMode
	 * only when more items remain.
	 */
	private boolean isCanPullUp = false; // 是否可以上拉
	private LinearLayout loadnull; // 没有 数据
	private ImageView animload;
	private final static String TAG = "CollectActivity";
	/**
	 * Built by getDeleteCollect as cids joined by commas with a trailing comma, e.g. "a,b," for
	 * two removed rows.
	 */
	private String cidArrayStr = null;
	private String userIdString = null;
	/**
	 * Mirrors edit mode; it is handed to the pull-down reload, whose reply then only stops the
	 * refresh spinner instead of replacing the data.
	 */
	private boolean isPullDown = false;
	/**
	 * Footer row that is shown only while more pages remain and is hidden in edit mode.
	 */
	private View index_footer_view;

	
	/**
	 * Fetches the next page when scrolling stops with the last row in view, because
	 * PULL_FROM_START mode offers no pull-up gesture.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if ((view.getLastVisiblePosition() == view.getCount() - 1)
						&& isCanPullUp) {
					/**
					 * 滚动到底部的处理
					 */
					getMoreData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		titleBarHelper = new TitleBarHelper(this, R.string.my_collect_compile,
				R.string.my_collect_title);
		initWidget();
		// Without a logged-in user no request goes out, so the loading spinner turned on in
		// initWidget stays visible.
		if (GlobalApp.getInstance().getLoginInfo() != null){
		userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();
		getDataCollectList(false,false);
		}
	}

	private void initWidget() {
		titleBarHelper.setOnRightClickListener(this);
		allCheckBox = (CheckBox) findViewById(R.id.cb_all);
		deleteBtn = (Button) findViewById(R.id.btn_collect_del);
		deleteBtn.setOnClickListener(this);
		//全选
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					if (isChecked) {
						collectAdapter.configCheckMap(true);
					} else {
						collectAdapter.configCheckMap(false);
					}
				collectAdapter.notifyDataSetChanged();
			}
		});
		if (CollectList != null) {
			CollectList.onRefreshComplete();
		}
		// 初始化数据
		CollectList = (PullToRefreshListView) findViewById(R.id.lv_collect);
		CollectList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> arg0) {
						// A pull-down always restarts at page one; isPullDown is read at this
						// moment, so in edit mode the reply only ends the spinner and leaves the
						// list as it is.
						CURRENT_PAGE = 1;
						getDataCollectList(false,isPullDown);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> arg0) {
					}
				});
		collectAdapter = new CollectAdapter(this);
		// 设置滚动监听
		CollectList.setOnScrollListener(onScrollListener);
		CollectList.setAdapter(collectAdapter);
		CollectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent detail = new Intent(CollectActivity.this,VideoDetailsActivity.class);
				// Subtracting one turns the list position into an adapter index, so a tap on
				// position 1 reads item 0.
				detail.putExtra("VIDEOID", collectAdapter.getItem(arg2-1).getVideoId());
				detail.putExtra("VIDEONAME", collectAdapter.getItem(arg2-1).getVideoName());
				startActivity(detail);
			}
		});
		// Only pull-down is enabled; further pages come from the scroll listener instead.
		CollectList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		linCollect = (LinearLayout) findViewById(R.id.lin_collect);
		// The edit bar stays hidden until a load succeeds.
		linCollect.setVisibility(View.GONE);
		// 设置编辑按钮
		titleBarHelper.setRightMsg(-1);
		// 遇到错误
		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(
				R.anim.load_animation));
		// 获取Imageview上面的动画背景
		animload.post(new Runnable() {
			@Override
			public void run() {
				// Runs from a posted Runnable so the animation starts after the view is attached
				// and laid out, not inside onCreate.
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload
						.getBackground();
				rocketAnimation.start();
			}
		});
		loadnull = (LinearLayout) findViewById(R.id.collect_null);
		loadnull.setVisibility(View.GONE);
		View footer = View.inflate(this, R.layout.index_footer, null);
		index_footer_view = footer.findViewById(R.id.index_footer_view);
		index_footer_view.setOnClickListener(this);
		// The footer counts in the list's getCount, which the scroll listener reads, but not in
		// collectAdapter.getCount, which changeRefreshMode reads.
		CollectList.getRefreshableView().addFooterView(footer);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//获取我的收藏列表
	private void getDataCollectList(final boolean isDelLaterRefresh,final boolean isPullDowns) {
		// Asks for page CURRENT_PAGE with at most 10 items; CURRENT_PAGE is not declared here and
		// is shared by the pull-down, paging and post-delete paths.
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", userIdString);
		params.putStringTypeParams("page", CURRENT_PAGE+"");
		params.putIntegerTypeParams("max", 10);
		new HttpSend<RequestResult<ArrayList<CollectListInfo>>>(
				UrlConstants.QUERYCOLLECTIONBYUSERID, params,
				new RequestCallBackListener<RequestResult<ArrayList<CollectListInfo>>>() {
					@Override
					public void onRequestSuccess(
							RequestResult<ArrayList<CollectListInfo>> result) {
						// A pull-down made during edit mode ends here without touching the list or
						// the checks.
						if (isPullDowns) {
							CollectList.onRefreshComplete();
						} else 
					    {
						// Only flag "1" fills the list and recomputes paging; the empty-state and
						// post-delete checks below run whatever the flag is.
						if (result.flag.equals("1")) {
							titleBarHelper.setRightMsg(R.string.my_collect_compile);
							CollectList.onRefreshComplete();
							linCollect.setVisibility(View.VISIBLE);
							loadError.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							if (result != null && result.getRs() != null) {
								setLatestListData(result.getRs());
								changeRefreshMode(result.getTotalSize());
							}
						}
						// A total of 0 swaps in the empty view and clears the edit label,
						// including after a delete.
						if (result.getTotalSize()==0) {
							loadnull.setVisibility(View.VISIBLE);
							linCollect.setVisibility(View.GONE);
							titleBarHelper.setRightMsg(-1);
						}
						// When a delete emptied the adapter and the reload still finds items, the
						// screen goes back to edit mode: isRightState is forced false so
						// onRightCompile takes its entering branch.
						if (isDelLaterRefresh) {
							if (result.getTotalSize() != 0) {
								isRightState = false;
								onRightCompile();
							}
						}
					 }
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error,String msg) {
						// Both failure callbacks act alike and do nothing when the error view is
						// already up, so repeated failures leave it as it is.
						if (loadError.getVisibility()!=View.VISIBLE){
						CollectList.onRefreshComplete();
						linCollect.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					  }
					}
					@Override
					public void onRequestFailureByException(String msg) {
						if (loadError.getVisibility()!=View.VISIBLE){
						CollectList.onRefreshComplete();
						linCollect.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					  }
					}
				},
				new TypeToken<RequestResult<ArrayList<CollectListInfo>>>() {}
						.getType());
	}
	
		@Override
		public void onClick(View v) {
			// Takes collectionData fresh from the adapter so onRightCompile flips canRemove on the
			// items actually shown.
			collectionData = collectAdapter.getGroup();
			switch (v.getId()) {
			case R.id.btn_collect_del: {
				boolean flag = false;
				// The dialog opens only if at least one entry in the check map is true; keys are
				// read from 0 to size-1.
				Map<Integer, Boolean> map = collectAdapter.getCheckMap();
				for (int i = 0; i < map.size(); i++) {
					if (map.get(i)) {
						flag = true;
						break;
					}
				}
				if (flag) {
					showDeleteDialog();
				} else {
					showToastMsg("请选择要删除的视频");
				}
				break;
			}
			case R.id.left:
				onBackPressed();
				break;
			case R.id.right:
				// Unticking select-all first clears every check through its listener, so neither
				// mode starts with everything ticked.
				allCheckBox.setChecked(false);
				onRightCompile();
				break;
			case R.id.load_error_parent:
				// Retrying from the error view shows the spinner and reloads the current page with
				// both flags false.
				linCollect.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				getDataCollectList(false,false);
				break;
			}
		}
		
		/**
		 * Deletion runs only from the dialog's OK button, and then the dialog closes.
		 */
		private void showDeleteDialog(){
			final DialogClass dialogClass = new DialogClass(context);
			dialogClass.setDialogTitle("温馨提示");
			dialogClass.setDialogHint("确定要删除吗?");
			dialogClass.show();
			dialogClass.setDialogOK(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDeleteCollect();
					dialogClass.dismiss();
				}
			});
			dialogClass.setDialogCancel(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogClass.dismiss();
				}
			});
		}
		
	//从我的收藏列表中删除。
	private void getDeleteCollect() {
		Map<Integer, Boolean> map = collectAdapter.getCheckMap();
		// count is fixed before any removal while getCount shrinks, so position is i minus the
		// rows already removed. With three rows and rows 0 and 2 ticked, i=0 removes row 0, then
		// i=2 gives 2-(3-2)=1, the old row 2's new index.
		int count = collectAdapter.getCount();
		cidArrayStr = "";
		for (int i = 0; i < count; i++) {
			int position = i - (count - collectAdapter.getCount());
			if (map.get(i) != null) {
				if (map.get(i)) {
					 CollectListInfo bean = collectAdapter.getItem(position);
						// Only rows marked canRemove, which onRightCompile sets on entering edit
						// mode, are removed and add their cid.
						if (bean.isCanRemove()){
							collectAdapter.getCheckMap().remove(i); 
							collectAdapter.removeItem(position);
							cidArrayStr += bean.getCid() + ",";
					}else{
						map.put(position, false);
					}
				}
			}
		}
		// The rows left have moved up, so their checks start again, unchecked, under the new positions.
		map.clear();
		collectAdapter.configCheckMap(false);
		// Rows leave the list before the server replies, and the request is sent even when
		// cidArrayStr is empty.
		getDeleteCollectList(cidArrayStr);
		collectAdapter.notifyDataSetChanged();
		// Forcing isRightState to false makes onRightCompile enter edit mode, so the screen stays
		// in editing after a delete.
		isRightState = false;
		onRightCompile();
	}
		
	//删除我的收藏列表中选中的cid
		private void getDeleteCollectList(String cidArray) {
			JsonRequestParams params = new JsonRequestParams();
			params.putStringTypeParams("cid", cidArray);
			new HttpSend<RequestResult<JsonObject>>(
					UrlConstants.DELETECOLLECTIONBYVIDEOID, params,
					new RequestCallBackListener<RequestResult<JsonObject>>() {
						@Override
						public void onRequestSuccess(
								RequestResult<JsonObject> result) {
							// Only flag "1" restores the list view; whatever the flag, an emptied
							// adapter restarts from page one with isDelLaterRefresh set.
							if (result.flag.equals("1")) {
								CollectList.onRefreshComplete();
								linCollect.setVisibility(View.VISIBLE);
								loadError.setVisibility(View.GONE);
								loading.setVisibility(View.GONE);
							}
							if (collectAdapter.getCount()==0) {
								CURRENT_PAGE = 1;
								allCheckBox.setChecked(false);
								getDataCollectList(true,false);
							}
						}
					}, new RequestErrorCallBackListener() {
						@Override
						public void onRequestFailure(HttpException error,String msg) {
							if (loadError.getVisibility()!=View.VISIBLE){
							CollectList.onRefreshComplete();
							linCollect.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						  }
						}
						@Override
						public void onRequestFailureByException(String msg) {
							if (loadError.getVisibility()!=View.VISIBLE){
							CollectList.onRefreshComplete();
							linCollect.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						    }
						}
					}, new TypeToken<RequestResult<JsonObject>>() {}.getType());
		}

	// 显示该次刷新获得的最新数据
	private void setLatestListData(ArrayList<CollectListInfo> rs) {
		// Page one replaces the adapter's items and later pages append to them; either way every
		// check is reset to unticked afterwards.
		if (CURRENT_PAGE == 1) {
			// 下拉刷新
			collectAdapter.setGroup(rs);
		} else {
			// 上拉更多
			collectAdapter.addItems(rs);
		}
		collectAdapter.configCheckMap(false);
	}
		
	private void onRightCompile() {
		// Entering edit mode stops scroll paging, hides the footer, marks each item in
		// collectionData removable and sets isPullDown so pull-downs keep the list. Leaving undoes
		// all of these, turning paging on directly rather than through changeRefreshMode.
		if (!isRightState) {
			titleBarHelper.setRightMsg(R.string.my_collect_cancel);
			allCheckBox.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.VISIBLE);
			isRightState = true;
			isCanPullUp = false;
			for (int i = 0; i < collectionData.size(); i++) {
				if (!collectionData.get(i).isCanRemove()) {
					collectionData.get(i).setCanRemove(true);
				}
			}
			isPullDown = true;
			index_footer_view.setVisibility(View.GONE);
		} else {
			titleBarHelper.setRightMsg(R.string.my_collect_compile);
			allCheckBox.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			isRightState = false;
			isCanPullUp = true;
			for (int i = 0; i < collectionData.size(); i++) {
				if (collectionData.get(i).isCanRemove()) {
					collectionData.get(i).setCanRemove(false);
				}
			}
			isPullDown = false;
		}
		collectAdapter.notifyDataSetChanged();
	}
	
	// 每次刷新数据之后改变刷新模式
	private void changeRefreshMode(int totalSize) {
		// Compares the loaded items with the server total: with 25 in total, 10 loaded keeps the
		// footer and paging on, while 25 loaded turns both off.
		if (collectAdapter.getCount() < totalSize) {
			index_footer_view.setVisibility(View.VISIBLE);
			isCanPullUp = true;
		} else {
			index_footer_view.setVisibility(View.GONE);
			isCanPullUp = false;
		}
	}
	
	// 加载更多
	private void getMoreData() {
		index_footer_view.setVisibility(View.GONE);
		// The footer stays hidden, and no further page is asked for, until a successful reply calls
		// changeRefreshMode.
		isCanPullUp = false;
		// The reply is appended, because CURRENT_PAGE is no longer 1.
		CURRENT_PAGE++;
		getDataCollectList(false,false);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout,
			int position, long id) {
		// Toggles the tapped row's checkbox when its tag is a CollectAdapter.ViewHolder; rows with
		// any other tag are ignored.
		if (itemLayout.getTag() instanceof CollectAdapter.ViewHolder) {
			CollectAdapter.ViewHolder holder = (CollectAdapter.ViewHolder) itemLayout.getTag();
			holder.checkBox.toggle();
		}
	}

}
