/*
 * Shows one user's personal space: a header with avatar, nickname, counts and a subscribe button,
 * above a three-tab pager whose pages list that user's videos, albums and subscriptions. onCreate
 * binds the views, registers a broadcast receiver and calls getDataForList; a successful response
 * fills the header and rewrites the tab titles with counts, while a failure shows an error panel
 * that retries when tapped. The Receiver either switches the whole screen to another user id or
 * refreshes the header from a broadcast bean. Subscribing and unsubscribing post to the server,
 * change the locally held fan count by one, and broadcast the change back when a position was
 * passed in.
 */
package com.lorlenor.xzb.activity.cribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.TabPageIndicator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.bean.PersonSpaceBean;
import com.lorlenor.xzb.activity.my.RankingActivity;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.SpecialListFragment;
import com.lorlenor.xzb.views.ToastCustom;
import com.lorlenor.xzb.views.UserListFragment;
import com.lorlenor.xzb.views.VideoListFragment;
import com.lidroid.xutils.exception.HttpException;

public class CriberDetailActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Tab titles loaded from a string array; NewsAdapter takes its page count from the length and
	 * its titles from the entries, and the first three entries are overwritten with counts once
	 * data arrives.
	 */
	private String[] titleStrs;
	private ImageView animload;
	private RelativeLayout loadError;
	private RelativeLayout loading;
	private TitleBarHelper titleBarHelper;
	private ViewPager pager;
	private TabPageIndicator page_indicator;
	private NewsAdapter adapter;
	/**
	 * Id of the user whose space is shown; it goes into every request and every page fragment, and
	 * Receiver replaces it when switching spaces.
	 */
	private String userId;
	private TextView criber_criber_nick;
	private TextView criber_bobi_nub;
	private TextView criber_criber_bofang_nub;
	private TextView cribe_or_not;
	private RelativeLayout cribe_detail_rl;
	private CircleArcs criber_criber_commentFace;
	/**
	 * Sent as the request's "type"; the shown code only ever sets it to 1, which is also the
	 * condition for rewriting tab titles on success.
	 */
	private int type = 1;
	/**
	 * Fan count held locally so subscribe and unsubscribe can change the shown value by one
	 * without fetching again.
	 */
	private long fans_nub = 0;
	/**
	 * Created with the activity so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private Receiver personSpaceReceiver = new Receiver();
	/**
	 * -1 means the intent carried no position; any other value makes subscription changes
	 * broadcast back with it.
	 */
	private int fromBoBiPosition = -1;
	private TextView tv_criber_fans_nub;
	private LinearLayout criber_criber_fans_nub;
	private ImageView user_level_image;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cribe_detail);

		titleBarHelper = new TitleBarHelper(this, R.string.common_titlepopup_right, R.string.common_titlepopup);

		// When a user is logged in, userId is dereferenced below with equals, so the launching
		// intent is expected to supply it.
		userId = getIntent().getStringExtra("userId");

		fromBoBiPosition = getIntent().getIntExtra("fromBoBiPosition", -1);

		// Reset the shared tab index that Receiver later passes to the indicator when it refreshes
		// titles.
		GlobalApp.CRIBER_INDEX = 0;

		titleBarHelper.setTitleMsg("个人空间");

		titleStrs = this.getResources().getStringArray(R.array.criber_detail_title);

		user_level_image = (ImageView) findViewById(R.id.user_level_image);
		user_level_image.setOnClickListener(this);

		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		// Start in the loading state: error panel hidden, spinner shown, and pager and header
		// hidden until a response arrives.
		loadError.setVisibility(View.GONE);
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(this.getResources().getDrawable(
				R.anim.load_animation));
		// Starting the AnimationDrawable is posted so it runs once the view is attached; starting
		// it directly in onCreate may leave it still.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload
						.getBackground();
				rocketAnimation.start();
			}
		});
		pager = (ViewPager) findViewById(R.id.cribe_detail_pager);
		pager.setVisibility(View.GONE);
		cribe_detail_rl = (RelativeLayout) findViewById(R.id.cribe_detail_rl);
		cribe_detail_rl.setVisibility(View.GONE);
		criber_criber_commentFace = (CircleArcs) findViewById(R.id.criber_criber_commentFace);
		criber_criber_nick = (TextView) findViewById(R.id.criber_criber_nick);
		criber_bobi_nub = (TextView) findViewById(R.id.criber_bobi_nub001);
		criber_criber_bofang_nub = (TextView) findViewById(R.id.criber_criber_bofang_nub);
		criber_criber_fans_nub = (LinearLayout) findViewById(R.id.criber_criber_fans_nub001);
		tv_criber_fans_nub = (TextView) findViewById(R.id.tv_criber_fans_nub);
		cribe_or_not = (TextView) findViewById(R.id.cribe_or_not);
		// The subscribe button is hidden only when the logged-in user views their own space;
		// logged-out visitors see it and are sent to login on tap.
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			if (userId.equals(GlobalApp.getInstance().getLoginInfo().getUserId())) {
				cribe_or_not.setVisibility(View.GONE);
			}else {
				cribe_or_not.setVisibility(View.VISIBLE);
			}
		}else {
			cribe_or_not.setVisibility(View.VISIBLE);
		}
		cribe_or_not.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.cribe_detail_pager);
		adapter = new NewsAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		page_indicator = (TabPageIndicator) findViewById(R.id.cribe_detail_page_indicator);
		// The indicator reads its tab labels through the adapter's getPageTitle, so title changes
		// need the indicator notified as well.
		page_indicator.setViewPager(pager);
		pager.requestLayout();

		// Broadcasts with this action reach Receiver for as long as the activity lives.
		IntentFilter personSpaceFilter = new IntentFilter("lorlenor.criber.personelplace");
		this.registerReceiver(personSpaceReceiver, personSpaceFilter);

		getDataForList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(personSpaceReceiver);
		personSpaceReceiver = null;
	}

	// 获取数据
	private void getDataForList() {
		JsonRequestParams params = new JsonRequestParams();

		// A logged-out visitor sends an empty loginUserId rather than leaving the key out.
		if (GlobalApp.getInstance().getLoginInfo() == null) {
			params.putStringTypeParams("loginUserId", "");
		} else {
			params.putStringTypeParams("loginUserId", GlobalApp.getInstance()
					.getLoginInfo().getUserId());
		}

		params.putStringTypeParams("userId", userId);
		// Always asks for the first page with at most ten items.
		params.putIntegerTypeParams("page", 1);
		params.putIntegerTypeParams("type", type);
		params.putIntegerTypeParams("max", 10);

		// The response is deserialised into RequestResult<PersonSpaceBean> through the TypeToken
		// passed last, since the generic type is erased at runtime.
		new HttpSend<RequestResult<PersonSpaceBean>>(
				UrlConstants.GET_CRIBER_DETAIL, params,
				new RequestCallBackListener<RequestResult<PersonSpaceBean>>() {
					@Override
					public void onRequestSuccess(
							RequestResult<PersonSpaceBean> result) {

						// Success reveals the header and pager and hides both the spinner and the
						// error panel.
						cribe_detail_rl.setVisibility(View.VISIBLE);
						pager.setVisibility(View.VISIBLE);
						loadError.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);

						user_level_image.getDrawable().setLevel(result.getRs().getUserInfo().getUserLevel());

						// Tab titles are rebuilt only for type 1; for example a video total of 12
						// gives the first tab the title "视频(12)", shown once the adapter and
						// indicator are notified at the end.
						if (type == 1 && result.getRs().getUserInfo() != null) {
							titleStrs[0] = "视频("
									+ result.getRs().getUserInfo()
											.getVideoTotal() + ")";
							titleStrs[1] = "专辑("
									+ result.getRs().getUserInfo()
											.getSpecialTotal() + ")";
							titleStrs[2] = "订阅("
									+ result.getRs().getUserInfo()
											.getSubscribeTotal() + ")";
						}

						BitmapHelp.getBitmapUtils(CriberDetailActivity.this)
								.display(
										criber_criber_commentFace,
										result.getRs().getUserInfo().getPic());

						// The nickname is preferred; a null or empty one falls back to the user
						// name.
						if (result.getRs().getUserInfo().getNick() != null
								&& !"".equals(result.getRs().getUserInfo()
										.getNick())) {
							criber_criber_nick.setText(result.getRs()
									.getUserInfo().getNick());
						} else {
							String userName = result.getRs().getUserInfo()
									.getUserName();
							if (criber_criber_nick.length() >= 6) {
								criber_criber_nick
										.setText(userName + "...");
							} else {
								criber_criber_nick
										.setText(userName);
							}
						}
						// The account value is parsed with Long.valueOf, so it must be numeric
						// text, then formatted by StringTool.getTimesString.
						criber_bobi_nub.setText(StringTool
								.getTimesString(Long.valueOf(result.getRs()
										.getUserInfo().getUserAccount())));
						// The subscribed look appears only when someone is logged in and
						// isAttention is nonzero; onClick later picks the action by comparing this
						// same text "已订".
						if (GlobalApp.getInstance().getLoginInfo() != null
								&& result.getRs().getUserInfo().getIsAttention() != 0) {
							cribe_or_not
									.setBackgroundResource(R.drawable.btn_subscription_bg_select);
							cribe_or_not.setText("已订");
						} else {
							cribe_or_not
									.setBackgroundResource(R.drawable.btn_subscription_bg_normal);
							cribe_or_not.setText("订阅");
						}
						String palyTimes = result.getRs().getUserInfo()
								.getPalyTimes();
						// A null or empty play count shows 0 rather than being parsed.
						if (palyTimes == null || TextUtils.isEmpty(palyTimes)) {
							criber_criber_bofang_nub.setText("播放：0");
						} else {
							criber_criber_bofang_nub
									.setText("播放："
											+ StringTool.getTimesString(Long
													.valueOf(palyTimes)));
						}
						// The fan total is parsed with Integer.valueOf and widened into fans_nub,
						// the base for later plus-or-minus-one updates.
						fans_nub = Integer.valueOf(result.getRs().getUserInfo()
								.getFansTotal());
						tv_criber_fans_nub.setText("粉丝："
								+ StringTool.getTimesString(fans_nub));
						// Notify both so the tabs re-read titleStrs and show the new counts.
						adapter.notifyDataSetChanged();
						page_indicator.notifyDataSetChanged();
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// Guarded so a repeated failure does not re-apply the error state; both
						// failure callbacks behave the same.
						if (loadError.getVisibility() != View.VISIBLE) {
							cribe_detail_rl.setVisibility(View.GONE);
							pager.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestFailureByException(String msg) {
						if (loadError.getVisibility() != View.VISIBLE) {
							cribe_detail_rl.setVisibility(View.GONE);
							pager.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}
				}, new TypeToken<RequestResult<PersonSpaceBean>>() {
				}.getType());
	}

	/**
	 * Handles the "lorlenor.criber.personelplace" broadcast in two modes: switching to another
	 * user, or refreshing the header from a bean.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String newPersonSpaceId = "";
			// Switch mode needs the flag and a non-empty id; an empty id falls through to the bean
			// mode below.
			if (intent.getBooleanExtra("goToNewPersonSpace", false)) {
				newPersonSpaceId = intent.getStringExtra("newPersonSpaceId");
				if(!TextUtils.isEmpty(newPersonSpaceId)){
					userId = newPersonSpaceId;
					type = 1;
					// A fresh adapter makes the pager build new fragments, so each gets the new
					// userId in its arguments before the reload.
					pager.setAdapter(adapter = new NewsAdapter(getSupportFragmentManager()));
					getDataForList();
					return;
				}
			}

	        // Bean mode returns silently when the bean or its user info is missing; unlike the
	        // network path it leaves visibility and the adapter untouched and only notifies the
	        // indicator.
	        PersonSpaceBean personSpaceBean = (PersonSpaceBean) intent.getSerializableExtra("personSpaceBean");
	        if (personSpaceBean == null || personSpaceBean.getUserInfo() == null) {
				return;
			}
			titleStrs[0] = "视频("
					+ personSpaceBean.getUserInfo().getVideoTotal()
					+ ")";
			titleStrs[1] = "专辑("
					+ personSpaceBean.getUserInfo().getSpecialTotal()
					+ ")";
			titleStrs[2] = "订阅("
					+ personSpaceBean.getUserInfo().getSubscribeTotal()
					+ ")";
			
			// Redraw tab labels from the updated titleStrs, passing the shared tab index.
			page_indicator.notifyDataSetChanged(GlobalApp.CRIBER_INDEX);
			
			// Same nickname fallback as the network path.
			if (TextUtils.isEmpty(personSpaceBean.getUserInfo().getNick())) {
				String userName = personSpaceBean.getUserInfo().getUserName();
				criber_criber_nick.setText(userName);
			}else{
				criber_criber_nick.setText(personSpaceBean
						.getUserInfo().getNick());
			}
			criber_bobi_nub.setText(StringTool.getTimesString(Long
					.valueOf(personSpaceBean
							.getUserInfo().getUserAccount())));
			if (GlobalApp.getInstance().getLoginInfo() != null
					&& personSpaceBean.getUserInfo().getIsAttention() != 0) {
				cribe_or_not
						.setBackgroundResource(R.drawable.btn_subscription_bg_select);
				cribe_or_not.setText("已订");
			} else {
				cribe_or_not
						.setBackgroundResource(R.drawable.btn_subscription_bg_normal);
				cribe_or_not.setText("订阅");
			}
			// Play count and fan count follow the same rules as the network path, and the fan
			// count becomes the new base for local updates.
			String palyTimes = personSpaceBean.getUserInfo().getPalyTimes();
			if (palyTimes == null || TextUtils.isEmpty(palyTimes)) {
				criber_criber_bofang_nub.setText("播放：0");
			} else {
				criber_criber_bofang_nub
						.setText("播放："
								+ StringTool.getTimesString(Long
										.valueOf(palyTimes)));
			}
			fans_nub = Integer.valueOf(personSpaceBean.getUserInfo()
					.getFansTotal());
			tv_criber_fans_nub.setText("粉丝："
					+ StringTool.getTimesString(fans_nub));
		}
	}

	/**
	 * Builds page fragments on demand; each receives the current userId as its "userId" argument.
	 */
	private class NewsAdapter extends FragmentStatePagerAdapter {

		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 2 map to videos, albums and users; any other position keeps the
			// default video list.
			Fragment fragment = new VideoListFragment();
			if (position == 0) {
				fragment = new VideoListFragment();
			} else if (position == 1) {
				fragment = new SpecialListFragment();
			} else if (position == 2) {
				fragment = new UserListFragment();
			}
			Bundle args = new Bundle();
			args.putString("userId", userId);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Page count follows the title array's length, so the resource decides how many tabs
			// exist.
			return titleStrs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleStrs[position];
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_level_image:
			Intent detail = new Intent(this,RankingActivity.class);
			startActivity(detail);
			break;
		case R.id.cribe_or_not:
			// The button is disabled here so repeated taps cannot send a second request; the
			// request callbacks enable it again.
			cribe_or_not.setClickable(false);
			// The action is chosen by the button's label, the same literal the success callbacks
			// set.
			if (((TextView) v).getText().equals("已订")) {
				cancelSubscription();
			} else {
				succeedSubscription();
			}
			break;

		// Retry: return to the loading state, then fetch again.
		case R.id.load_error_parent:
			cribe_detail_rl.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataForList();
			break;

		default:
			break;
		}
	}
	
	//订阅
	private void succeedSubscription() {
		// Without a login, show a toast and open LoginActivity; no request is sent.
		if (GlobalApp.getInstance().getLoginInfo() == null
				|| "".equals(GlobalApp.getInstance().getLoginInfo())) {
			ToastCustom.ShowToastString(this, "您还没有登录哦，请先登录！");
			Intent detail = new Intent(this, LoginActivity.class);
			startActivity(detail);
			return;
		}

		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("loginUserId", GlobalApp.getInstance()
				.getLoginInfo().getUserId());
		params.putStringTypeParams("userId", userId);

		new HttpSend<RequestResult<Object>>(
				UrlConstants.SAVE_USER_ATTENTION, params,
				new RequestCallBackListener<RequestResult<Object>>() {
					@Override
					public void onRequestSuccess(RequestResult<Object> result) {
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "订阅成功！");
						// Local update only: for example 99 fans becomes 100 without fetching
						// again.
						fans_nub++;
						tv_criber_fans_nub.setText("粉丝："
								+ StringTool.getTimesString(fans_nub));
						cribe_or_not
								.setBackgroundResource(R.drawable.btn_subscription_bg_select);
						cribe_or_not.setText("已订");
						cribe_or_not.setClickable(true);
						
						// Only when a position came in, broadcast "lorlenor.boBi.personelplace"
						// with beFansAndCribe 1 and that position.
						if (fromBoBiPosition != -1) {
							Intent intent = new Intent();
							intent.setAction("lorlenor.boBi.personelplace");
							intent.putExtra("beFansAndCribe", 1);
							intent.putExtra("fromBoBiPosition", fromBoBiPosition);
							CriberDetailActivity.this.sendBroadcast(intent);
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						cribe_or_not.setClickable(true);
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "订阅失败！");
					}

					@Override
					public void onRequestFailureByException(String msg) {
						cribe_or_not.setClickable(true);
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "订阅失败！");
					}
				}, new TypeToken<RequestResult<Object>>() {
				}.getType());
	}

	//取消订阅
	private void cancelSubscription() {
		// Same login check as subscribing: toast and open LoginActivity without sending a request.
		if (GlobalApp.getInstance().getLoginInfo() == null
				|| "".equals(GlobalApp.getInstance().getLoginInfo())) {
			ToastCustom.ShowToastString(this, "您还没有登录哦，请先登录！");
			Intent detail = new Intent(this, LoginActivity.class);
			startActivity(detail);
			return;
		}
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", userId);
		params.putStringTypeParams("loginUserId", GlobalApp
				.getInstance().getLoginInfo().getUserId());
		new HttpSend<RequestResult<Object>>(
				UrlConstants.CANCEL_USER_ATTENTION, params,
				new RequestCallBackListener<RequestResult<Object>>() {
					@Override
					public void onRequestSuccess(RequestResult<Object> result) {
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "取消订阅成功！");
						// Local update only: for example 100 fans becomes 99.
						fans_nub--;
						tv_criber_fans_nub.setText("粉丝："
								+ StringTool.getTimesString(fans_nub));
						cribe_or_not
								.setBackgroundResource(R.drawable.btn_subscription_bg_normal);
						cribe_or_not.setText("订阅");
						cribe_or_not.setClickable(true);
						
						// Mirrors the subscribe broadcast, with beFansAndCribe -1 to signal
						// removal.
						if (fromBoBiPosition != -1) {
							Intent intent = new Intent();
							intent.setAction("lorlenor.boBi.personelplace");
							intent.putExtra("beFansAndCribe", -1);
							intent.putExtra("fromBoBiPosition", fromBoBiPosition);
							CriberDetailActivity.this.sendBroadcast(intent);
						}
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						cribe_or_not.setClickable(true);
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "取消订阅失败！");
					}

					@Override
					public void onRequestFailureByException(String msg) {
						cribe_or_not.setClickable(true);
						ToastCustom.ShowToastString(
								CriberDetailActivity.this, "取消订阅失败！");
					}
				}, new TypeToken<RequestResult<Object>>() {
				}.getType());
	}
}
