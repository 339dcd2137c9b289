/*
 * Shows the second-level types of one first-level category as tabs in a ViewPager, with each tab a
 * NewsFragment built from the category id and that type's id. onCreate reads the category passed
 * in the intent and fills the title popup from GlobalApp.CategoryList. It then wires the pager to
 * its indicator, shows the loading view and starts the request. A successful response replaces
 * TypeTwoList and installs a fresh NewsAdapter, which reads both category and TypeTwoList live.
 * Choosing a popup entry or tapping the error view shows the loading view again and repeats the
 * request for the current category.
 */
package com.lorlenor.xzb.activity.navi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.TabPageIndicator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.activity.navi.bean.TypeTwoBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ActionPopupItem;
import com.lorlenor.xzb.views.NewsFragment;
import com.lorlenor.xzb.views.TitlePopup;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class ClassificationActivity extends FragmentActivity implements View.OnClickListener,TitlePopup.OnItemOnClickListener {

	private TitlePopup mTitlePopup;
	private TitleBarHelper titleBarHelper;
	private String[] popupStrs;
	private RelativeLayout  loadError,loading;
	private LinearLayout empty_ll;
	private ImageView animload;
	private CategoryNetBean category;
	private NewsAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator page_indicator;
	private List<TypeTwoBean> TypeTwoList=new ArrayList<TypeTwoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classification);
		titleBarHelper = new TitleBarHelper(ClassificationActivity.this,R.string.common_titlepopup_right, R.string.common_titlepopup);
		titleBarHelper.setTitleRightIv(R.drawable.fangxiang);
		titleBarHelper.setRightIv(R.drawable.iv_search_selector);
		titleBarHelper.setOnTitleClickListener(this);
		titleBarHelper.setOnRightClickListener(this);  
		// The extra may be absent; category then stays null, the title is left unset and the
		// request sends an empty typeOneId.
		category= (CategoryNetBean) getIntent().getSerializableExtra("category");
		if(category!=null) titleBarHelper.setTitleMsg(category.getTypeOneName());
		// popupStrs[i] is the name of GlobalApp.CategoryList.get(i), and onItemClick depends on
		// that index match to find the chosen category.
		popupStrs=new String[GlobalApp.CategoryList.size()];
		for (int i =0; i < GlobalApp.CategoryList.size(); i++) {
			popupStrs[i]=GlobalApp.CategoryList.get(i).getTypeOneName();
		}
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the visible tab alive, so a swipe to a neighbour does not
		// rebuild its fragment.
		pager.setOffscreenPageLimit(1);
		adapter = new NewsAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		page_indicator=(TabPageIndicator) findViewById(R.id.page_indicator);
		page_indicator.setViewPager(pager);
		pager.setVisibility(View.GONE);
		empty_ll=(LinearLayout) findViewById(R.id.ll_data_empty);
		empty_ll.setVisibility(View.GONE);
		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// View.findViewById returns the view itself when the id matches, so the listener lands on
		// loadError and the whole error area reloads on tap.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading=(RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Starting an AnimationDrawable in onCreate may do nothing before the view is attached, so
		// the start is posted to run after layout.
		animload.post(new Runnable() {
					@Override
					public void run() {
						AnimationDrawable rocketAnimation=(AnimationDrawable) animload.getBackground();
						rocketAnimation.start();
					}
				});
		pager.requestLayout();
		initTitlePopup();
		getDataForList();
	}

	/**
	 * 获取数据
	 */
	private void getDataForList() { 
		JsonRequestParams params=new JsonRequestParams();
		params.putStringTypeParams("typeOneId", category == null ? "" : category.getTypeOneId());
		// Loads the second-level types of the current category and switches between the pager,
		// empty and error views. Without a category there are none, and the empty view shows until
		// one is picked in the popup.
		new HttpSend<>(
				UrlConstants.GET_NAVI_HOTVIDEO_TWO,
				params, 
				new RequestCallBackListener<RequestResult<ArrayList<TypeTwoBean>>>() { 
					@Override
					public void onRequestSuccess(
							RequestResult<ArrayList<TypeTwoBean>> result) {
						pager.setVisibility(View.VISIBLE);
						loadError.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						empty_ll.setVisibility(View.GONE);
						// A success with a null list or a total size of 0 is treated as empty, not
						// as an error.
						if (result.getRs() != null&& result.getTotalSize() != 0) {
							TypeTwoList=result.getRs();

							if(TypeTwoList.size()>0){

								
								// FragmentStatePagerAdapter keeps its existing fragments on
								// notifyDataSetChanged, so a new adapter is set to make every page
								// rebuild from the new category and list.
								if(adapter!=null){
								adapter.notifyDataSetChanged();
								page_indicator.notifyDataSetChanged();
								adapter = new NewsAdapter(getSupportFragmentManager());
								pager.setAdapter(adapter);}
							}else{
								pager.setVisibility(View.GONE);
								empty_ll.setVisibility(View.VISIBLE);
							}
						} else { 
							pager.setVisibility(View.GONE);
							empty_ll.setVisibility(View.VISIBLE);
						}
					}
				},
				new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// Both failure callbacks do the same switch, and the guard skips it when
						// the error view is already up.
						if (loadError.getVisibility()!=View.VISIBLE) {
							pager.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestFailureByException(String msg) {
						if (loadError.getVisibility()!=View.VISIBLE) {
							pager.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}
				},new TypeToken<RequestResult<ArrayList<TypeTwoBean>>>() {}.getType());
	}

	/**
	 * 初始化菜单
	 */
	private void initTitlePopup() {
		mTitlePopup = new TitlePopup(this, TitlePopup.POPUP_TYPE_GRIDVIEW,this);
		mTitlePopup.titleBarHelper = titleBarHelper;
		// Marks entry 0 as selected, whichever category came in through the intent.
		upItemData(0);
	}

	/**
	 * Rebuilds every popup item: each gets its index as id, and only the one at position is
	 * flagged as selected.
	 */
	private void upItemData(int position) {
		mTitlePopup.cleanAction();
		for (int i = 0; i < popupStrs.length; i++) {
			mTitlePopup.addAction(new ActionPopupItem(popupStrs[i],false, i, position == i));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// titleshow stays true while the popup is open and is cleared again in onItemClick.
			mTitlePopup.titleshow = true;
			titleBarHelper.setTitleRightIv(R.drawable.fangxiang_up);
			mTitlePopup.show(v);
			break;
		case R.id.right:
			Intent intent=new Intent(ClassificationActivity.this,SearchActivity.class);
			startActivity(intent);
			break;
		case  R.id.load_error_parent:
			pager.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataForList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(ActionPopupItem item, int position) {
		// An entry with an empty name only resets the arrow; the category and list are kept.
		if (!popupStrs[position].equals("")) {
			titleBarHelper.setTitleMsg(popupStrs[position]);
			// The adapter reads this field, so pages built after the reload use the new typeOneId.
			category=GlobalApp.CategoryList.get(position);
			pager.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataForList();
		}
		mTitlePopup.titleshow = false;
		titleBarHelper.setTitleRightIv(R.drawable.fangxiang);
	}

	/**
	 * Inner class, so getItem, getCount and getPageTitle always read the activity's current
	 * category and TypeTwoList.
	 */
	private class NewsAdapter extends FragmentStatePagerAdapter {

		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			NewsFragment fragment=new NewsFragment();
			Bundle bundle =new Bundle();
			bundle.putString("typeOneId",category.getTypeOneId());
			bundle.putString("typeTwoId",TypeTwoList.get(position).getTypeTwoId());
			fragment.setArguments(bundle);
			return fragment;
		}
		
		@Override
		public int getCount() {
			// TypeTwoList starts empty, so the pager has no pages until a request succeeds.
			return TypeTwoList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TypeTwoList.get(position).getTypeTwoName();
		}

	}
}
