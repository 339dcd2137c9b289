/*
 * Hosts the app's bottom tab bar: four tabs swap fragments inside R.id.content, and the middle
 * record slot starts RecorderActivity instead. Every tab change goes through setTabSelection. It
 * opens a transaction and lets hideFragments hide the kept fragments and remove the cribe one. It
 * then restyles the icons and labels, adds or shows the chosen fragment, and commits. Home, navi
 * and my fragments are created once and kept in fields, while the cribe fragment is rebuilt on
 * each selection. Receivers registered in onCreate and unregistered in onDestroy let other screens
 * switch to the cribe tab or raise a video's praise count on the home list. Pressing back twice
 * within two seconds finishes the activity.
 */
package com.lorlenor.xzb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.adapter.VideoListAdapter;
import com.lorlenor.xzb.activity.home.bean.videoGridBean;
import com.lorlenor.xzb.activity.home.bean.videoListBean;
import com.lorlenor.xzb.activity.record.RecorderActivity;
import com.lorlenor.xzb.control.IKJActivity;
import com.lorlenor.xzb.control.KJActivityManager;
import com.lorlenor.xzb.views.ToastCustom;

import java.util.List;

/**
 * The IKJActivity callbacks at the end are empty, so all setup happens in onCreate and initView.
 */
public class MainFragment extends FragmentActivity implements View.OnClickListener,IKJActivity {

	private LinearLayout homeLayout; // 第一个tab
	private LinearLayout naviLayout; // 第二个tab
	private FrameLayout recoLayout; // 第三个tab
	private LinearLayout cribeLayout; // 第四个tab
	private LinearLayout myLayout; // 第五个tab

	private TextView tv_home, tv_navi, tv_cribe, tv_my;

	// 用于显示第一个tab
	private HomeFragment homeFragment;
	// 用于显示第二个tab
	private NaviFragment naviFragment;
	// 用于显示第四个tab
	private CribeFragment cribeFragment;
	// 用于显示第五个tab
	private MyFragment myFragment;
	/**
	 * The receiver instances are kept in fields because onDestroy must unregister the same objects
	 * that onCreate registered.
	 */
	private MyBroadCast myBroadCast;
	private HomeBroadCast mHomeBroadCast;
	private CribeBroadCast mCribeBroadCast;

	// 底部红点
	private ImageView iv_bonus;

	// 当前被选中tab的颜色
	private int pressedColor;

	// 当前未被选中tab的颜色
	private int normalColor;

	// 声明一个FragmentManager对象
	private FragmentManager fragmentManager;

	// 声明一个FragmentTransaction对象
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are built anew below, so fragments saved with the old state are not restored.
		super.onCreate(null);
		KJActivityManager.create().addActivity(this);
		setContentView(R.layout.main);

		// 为FragmentManager赋值
		fragmentManager = getSupportFragmentManager();

		// 设置被选中tab的颜色
		pressedColor = getApplicationContext().getResources().getColor(R.color.tab_bottom_common_btn_pressed_color);

		// 设置未被选中tab的颜色
		normalColor = getApplicationContext().getResources().getColor(R.color.tab_bottom_common_btn_normal_color);

		// initView must run before setTabSelection, because setTabSelection reads the tab layouts
		// and text views and hideFragments reads iv_bonus; otherwise they would still be null.
		initView();
		// The home tab is selected at start, so homeFragment is created and added here.
		setTabSelection(R.id.tab_home);

		// 创建广播接收者
		myBroadCast = new MyBroadCast();

		// 过滤Action
		IntentFilter filter = new IntentFilter("huixin.cribe");

		// 注册广播接收者
		registerReceiver(myBroadCast, filter);

		// 注册home广播
		mHomeBroadCast = new HomeBroadCast();
		// Intents with this action go to HomeBroadCast, which raises a praise count on the home
		// list.
		IntentFilter  homeFilter = new IntentFilter("huixin.home");
		registerReceiver(mHomeBroadCast, homeFilter);
		
		// 注册播客刷新广播
		mCribeBroadCast = new CribeBroadCast();
		IntentFilter cribeFilter = new IntentFilter("huixin.criberefresh");
		// Intents with this action go to CribeBroadCast.
		registerReceiver(mCribeBroadCast, cribeFilter);
	}


	/**
	 * 初始化View
	 */
	private void initView() {
		// tab布局
		homeLayout = (LinearLayout) findViewById(R.id.tab_home);
		naviLayout = (LinearLayout) findViewById(R.id.tab_navi);
		cribeLayout = (LinearLayout) findViewById(R.id.tab_cribe);
		recoLayout = (FrameLayout) findViewById(R.id.tab_reco);
		myLayout = (LinearLayout) findViewById(R.id.tab_my);
		
		// 设置未读栏目条目的小红点是否显示
		iv_bonus = (ImageView) findViewById(R.id.iv_bonus);
		// The same listener serves all five tab containers, and onClick switches on the view id,
		// so these ids must match its cases.
		homeLayout.setOnClickListener(this);
		naviLayout.setOnClickListener(this);
		cribeLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		// 录制
		recoLayout.setOnClickListener(this);

		// text
		tv_home = (TextView) findViewById(R.id.tv_homes);
		tv_navi = (TextView) findViewById(R.id.tv_navis);
		tv_cribe = (TextView) findViewById(R.id.tv_cribes);

		// Only four labels exist; the record slot has no label to recolour.
		tv_my = (TextView) findViewById(R.id.tv_mys);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver was registered in onCreate, so each is unregistered here exactly once.
        unregisterReceiver(myBroadCast);
        unregisterReceiver(mHomeBroadCast);
        unregisterReceiver(mCribeBroadCast);
    }

	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index 每个tab页对应的下标
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务，
		transaction = fragmentManager.beginTransaction();

		// 先隐藏掉所有的Fragment
		hideFragments(transaction);
		// Each case sets child 0 of every tab layout, so that child must be the icon view. For
		// example, choosing tab_navi gives navi the check drawable and the pressed colour, while
		// home, cribe and my get their normal drawables and the normal colour.
		switch (index) {
		case R.id.tab_home:// 条目一
			homeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_a_check);
			naviLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_b_normal);
			cribeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_c_normal);
			myLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_d_normal);
			tv_home.setTextColor(pressedColor);
			tv_navi.setTextColor(normalColor);
			tv_cribe.setTextColor(normalColor);
			tv_my.setTextColor(normalColor);
			// The fragment is created and added only on the first visit; later visits show the
			// instance that hideFragments hid, so its state survives tab switches.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.content, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case R.id.tab_navi:// 条目二
			homeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_a_normal);
			naviLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_b_check);
			cribeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_c_normal);
			myLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_d_normal);
			tv_home.setTextColor(normalColor);
			tv_navi.setTextColor(pressedColor);
			tv_cribe.setTextColor(normalColor);
			tv_my.setTextColor(normalColor);
			if (naviFragment == null) {
				naviFragment = new NaviFragment();
				transaction.add(R.id.content, naviFragment);
			} else {
				transaction.show(naviFragment);
			}
			break;
		case R.id.tab_cribe:// 条目四
			homeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_a_normal);
			naviLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_b_normal);
			cribeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_c_check);
			myLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_d_normal);
			tv_home.setTextColor(normalColor);
			tv_navi.setTextColor(normalColor);
			tv_cribe.setTextColor(pressedColor);
			tv_my.setTextColor(normalColor);
			// 播客页面每次都重新创建
			if (cribeFragment == null) {
				cribeFragment = new CribeFragment();
				transaction.add(R.id.content, cribeFragment);
			}
			break;
		case R.id.tab_my:// 条目五
			homeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_a_normal);
			naviLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_b_normal);
			cribeLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_c_normal);
			myLayout.getChildAt(0).setBackgroundResource(R.drawable.tab_d_check);
			tv_home.setTextColor(normalColor);
			tv_navi.setTextColor(normalColor);
			tv_cribe.setTextColor(normalColor);
			tv_my.setTextColor(pressedColor);
			if (myFragment == null) {
				myFragment = new MyFragment();
				transaction.add(R.id.content, myFragment);
			} else {
				transaction.show(myFragment);
			}
			break;
		}
		// The subscriptions broadcast may arrive after the state was saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 清除掉所有的选中状态
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// 若已创建，则移除
		if (cribeFragment != null) {
			// Removing the fragment and setting the field to null means that leaving the cribe tab
			// throws its fragment away instead of hiding it.
			transaction.remove(cribeFragment);
			cribeFragment = null;
		}

		if (naviFragment != null) {
			transaction.hide(naviFragment);
		}

		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}

		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		
		// 设置未读条目时的小红点不显示
		iv_bonus.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The record slot only starts RecorderActivity; it opens no transaction and keeps the
		// current tab highlighted.
		switch (v.getId()) {
		case R.id.tab_home:
			setTabSelection(R.id.tab_home);
			break;
		case R.id.tab_navi:
			setTabSelection(R.id.tab_navi);
			break;
		case R.id.tab_reco:
			Intent intent = new Intent(this, RecorderActivity.class);
			startActivity(intent);

			break;
		case R.id.tab_cribe:
			setTabSelection(R.id.tab_cribe);
			break;
		case R.id.tab_my:
			setTabSelection(R.id.tab_my);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts at 0, so the first back press always shows the toast and records the time.
	 */
	private long exitTime;// 退出程序

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: the first press at time T stores T, and a second press at T+1500 ms
			// finishes. A second press at T+2500 ms shows the toast again and stores the new time.
			if (System.currentTimeMillis() - exitTime < 2000) {
				// 结束程序
				finish();

			} else {
				// 记录当前时间
				exitTime = System.currentTimeMillis();
				ToastCustom.ShowToastString(this, "再按一次退出应用");

			}
		}
		return false;
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void setRootView() {

	}

	/**
	 * 根据广播中的视频ID更新首页对应视频的点赞数
	 * 
	 * @ClassName: HomeBroadCast
	 */
	public class HomeBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		    // Nothing is updated until the home tab has been shown at least once and its adapter
		    // has rows.
		    if (homeFragment == null) {
		        return;
		    }
		    VideoListAdapter adapter = homeFragment.getAdapter();
		    if (adapter == null || adapter.getCount() <= 0) {
		        return;
		    }
		    String videoId = intent.getStringExtra("VIDEOID");
		    // A missing position extra gives -1, and a missing or empty video id also ends the
		    // update.
		    int position = intent.getIntExtra("FROMHOMEPOSITION", -1);
		    if (position < 0 || TextUtils.isEmpty(videoId)) {
		    	return;
		    }
		    
		    // The position indexes into each row's own videoList, not into the adapter rows. Each
		    // row that has an item at that index is checked in order, and only the first one whose
		    // videoId matches gets its count raised by one before the loop stops.
		    for (int i = 0; i < adapter.getCount(); i++) {
	            videoListBean videoItem = (videoListBean) adapter.getItem(i);
	            List<videoGridBean> homeVideo = videoItem.videoList;
	            if (homeVideo == null || position >= homeVideo.size()) {
	                continue;
	            }
	            if(videoId.equals(homeVideo.get(position).videoId)){
	                // The adapter is not notified here, so the new count shows when the list next
	                // redraws.
	                homeVideo.get(position).videoPraises++;
	                break;
	            }
		    }
			
		}
	}

	/**
	 * 收到广播后切换到播客tab
	 * 
	 * @ClassName: MyBroadCast
	 */
	public class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This goes through setTabSelection, so the cribe fragment is rebuilt and the tab
			// icons and labels switch as if the user had tapped it.
			setTabSelection(R.id.tab_cribe);
		}
	}
	
	/**
	 * 播客页面刷新接收广播
	 * 
	 * @ClassName: CribeBroadCast
	 */
	public class CribeBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	}
}
