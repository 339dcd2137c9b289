/*
 * Shows the navigation tab: a grid of categories and a list of hot videos, filled by one request
 * when the view is built, with a loading animation until it answers. On success the grid shows at
 * most six categories, and the More button swaps between that short list and the full list. On
 * failure an error panel replaces the content, and tapping the panel sends the request again.
 * Tapping a category opens ClassificationActivity and tapping a hot video opens
 * VideoDetailsActivity. The header buttons open search, downloads and play history.
 */
package com.lorlenor.xzb.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.navi.ClassificationActivity;
import com.lorlenor.xzb.activity.navi.adapter.HotVideoAdapter;
import com.lorlenor.xzb.activity.navi.adapter.NaviNetAdapter;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.activity.navi.bean.HotVideoBean;
import com.lorlenor.xzb.activity.navi.bean.NaviBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.views.InnerGridView;
import com.lorlenor.xzb.views.InnerListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NaviFragment
 * @Description: 导航模块
 * 
 */
public class NaviFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private HotVideoAdapter adapter;

	LinearLayout iv_logo;

	LinearLayout iv_search;
	LinearLayout iv_down;
	LinearLayout iv_cache;
	TextView title;

	private InnerGridView gridView;
	private NaviNetAdapter simpleAdapter;
	private RelativeLayout loading;
	private RelativeLayout loadError;
	private ScrollView myscroll;
	private InnerListView listView;
	LinearLayout hotVideoTextLinearLayout;

	LinearLayout safety_li_all_part_line;
	private ImageView More_btn;
	/**
	 * False while the grid shows the short list; onClick flips it each time More is tapped.
	 */
	private boolean More_show = false;

	/**
	 * Both lists start empty and are replaced by the response's lists on success, so they can
	 * become null if the response carries none.
	 */
	private List<HotVideoBean> HotVideoList = new ArrayList<HotVideoBean>();
	public List<CategoryNetBean> categoryNetList = new ArrayList<CategoryNetBean>();
	/**
	 * When there are more than six categories this is a subList view over categoryNetList, not a
	 * separate copy; otherwise it is the same list object.
	 */
	public List<CategoryNetBean> categoryNetListSub = new ArrayList<CategoryNetBean>();
	private LinearLayout More;
	private ImageView animload;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navi, container, false);

		gridView = (InnerGridView) view.findViewById(R.id.gridViewNai);
		simpleAdapter = new NaviNetAdapter(getActivity().getApplicationContext());
		gridView.setAdapter(simpleAdapter);

		// 为GridView设置监听器
		gridView.setOnItemClickListener(this);
		gridView.setFocusable(true);
		// 设置热门栏目标题是否显示
		hotVideoTextLinearLayout = (LinearLayout) view.findViewById(R.id.hotVideoText);
		// The hot-video heading stays hidden until a request succeeds.
		hotVideoTextLinearLayout.setVisibility(View.GONE);

		safety_li_all_part_line = (LinearLayout) view.findViewById(R.id.safety_li_all_part);

		listView = (InnerListView) view.findViewById(R.id.NavilistView);
		adapter = new HotVideoAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		listView.requestFocus();
		listView.setVisibility(View.GONE);
		// The tapped position indexes the hot adapter directly, and the item's videoSonId is sent
		// as VIDEOID.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent detail = new Intent(getActivity(), VideoDetailsActivity.class);
				detail.putExtra("VIDEONAME", adapter.getItem(position).getVideoName());
				detail.putExtra("VIDEOID", adapter.getItem(position).getVideoSonId());
				startActivity(detail);
			}

		});
		// initView runs last because it starts the request, and it hides listView, so listView and
		// the hot heading must already be assigned.
		initView(view);
		return view;

	}

	private void initView(View view) {
		myscroll = (ScrollView) view.findViewById(R.id.myscroll);

		// 初始化标题
		title = (TextView) view.findViewById(R.id.title);

		// 初始化"LOGO"
		iv_logo = (LinearLayout) view.findViewById(R.id.iv_logo);

		// 初始化搜索按钮
		iv_search = (LinearLayout) view.findViewById(R.id.iv_search);

		// 初始化下载按钮
		iv_down = (LinearLayout) view.findViewById(R.id.iv_down);

		// 初始化缓存按钮
		iv_cache = (LinearLayout) view.findViewById(R.id.iv_cache);

		// 设置标题和LOGO
		iv_logo.setVisibility(View.GONE);
		title.setText(R.string.maintab_b_text);

		// 为各控件设置点击事件
		iv_search.setOnClickListener(this);
		iv_down.setOnClickListener(this);
		iv_cache.setOnClickListener(this);

		More_btn = (ImageView) view.findViewById(R.id.textViewMore);

		More_btn.setVisibility(View.GONE);
		More_btn.setOnClickListener(this);
		
		myscroll = (ScrollView) view.findViewById(R.id.myscroll);
		loadError = (RelativeLayout) view.findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// View.findViewById returns the view itself when the id matches, so this attaches the
		// listener to loadError, and its retry is handled in onClick.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading = (RelativeLayout) view.findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);

		animload = (ImageView) view.findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// The animation is started from a posted Runnable, so it runs after the view is attached
		// rather than during view creation.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});
		
		// Until the request answers, only the loading panel is visible.
		myscroll.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		loadError.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		getDataForList();
	}

	private void getDataForList() {
		JsonRequestParams params = new JsonRequestParams();
		new HttpSend<>(UrlConstants.GET_NAVI_HOTVIDEO, params, new RequestCallBackListener<RequestResult<NaviBean>>() {
			@Override
			public void onRequestSuccess(RequestResult<NaviBean> result) {
				// The content is shown before the result is checked, so an empty or null result
				// shows an empty grid and list with the heading and More button visible.
				myscroll.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				loadError.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				// 设置热门栏目标题是否显示
				hotVideoTextLinearLayout.setVisibility(View.VISIBLE);
				More_btn.setVisibility(View.VISIBLE);
				if (result.getRs() != null && result.getTotalSize() != 0) {
					HotVideoList = result.getRs().hotList;
					categoryNetList = result.getRs().typeOneList;
					if(categoryNetList != null && categoryNetList.size() != 0){
						// The grid first shows at most six categories.
						if (categoryNetList.size() > 6) {
							// Example: with 9 categories the grid first shows indexes 0 to 5, and
							// tapping More shows all 9.
							categoryNetListSub = categoryNetList.subList(0, 6);
							simpleAdapter.setGroup(categoryNetListSub);
							simpleAdapter.notifyDataSetChanged();
						} else {
							categoryNetListSub = categoryNetList;
							simpleAdapter.setGroup(categoryNetList);
							simpleAdapter.notifyDataSetChanged();
						}
					}
					
					// Without hot videos the list keeps its previous contents.
					if(HotVideoList != null && HotVideoList.size() != 0 && adapter != null){
						adapter.setGroup(HotVideoList);
						adapter.notifyDataSetChanged();
					}
					
				}

			}
		}, new RequestErrorCallBackListener() {
			@Override
			public void onRequestFailure(HttpException error, String msg) {
				// This check stops a repeated failure from resetting panels that already show the
				// error.
				if (loadError.getVisibility() != View.VISIBLE) {
					listView.setVisibility(View.GONE);
					myscroll.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestFailureByException(String msg) {
				if (loadError.getVisibility() != View.VISIBLE) {
					myscroll.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					loadError.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}
		}, new TypeToken<RequestResult<NaviBean>>() {
		}.getType());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索视频
		case R.id.iv_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;

		// 我下载过的视频
		case R.id.iv_down:
			Intent intentDown = new Intent(getActivity(), DownedActivity.class);
			getActivity().startActivity(intentDown);
			break;

		// 播放记录
		case R.id.iv_cache:
			Intent intentCache = new Intent(getActivity(), PlayRecordActivity.class);
			getActivity().startActivity(intentCache);

			break;
		case R.id.load_error_parent:
			// A retry returns to the loading-only state before sending the same request again.
			listView.setVisibility(View.GONE);
			myscroll.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataForList();
			
			break;

		case R.id.textViewMore:
			// Before any success, both lists are the empty initial lists, so toggling changes only
			// the icon and the flag.
			if (More_show) {
				simpleAdapter.setGroup(categoryNetListSub);
				simpleAdapter.notifyDataSetChanged();
				More_show = false;
				More_btn.setImageResource(R.drawable.gengduo);
			} else {
				simpleAdapter.setGroup(categoryNetList);
				simpleAdapter.notifyDataSetChanged();
				More_show = true;
				More_btn.setImageResource(R.drawable.shouqi);
			}

			break;

		}
	}

	/**
	 * Opens the tapped category. Indexes 0 to 5 match in both the short list and the full
	 * list, so the lookup goes straight to categoryNetList. The full list is also stored in
	 * GlobalApp.CategoryList for the activity that opens next.
	 */
	public void twoPage(int position) {
		Intent intent = new Intent(getActivity(), ClassificationActivity.class);
		intent.putExtra("category", categoryNetList.get(position));
		GlobalApp.CategoryList = categoryNetList;
		getActivity().startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		twoPage(position);
	}

}
