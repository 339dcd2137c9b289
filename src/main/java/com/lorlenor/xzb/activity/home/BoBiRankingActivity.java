/*
 * Shows a two-tab screen: a paged, pull-to-refresh ranking list filled from GET_BOBI_RANKING, and
 * a WebView that loads the URL passed in the intent extra "url". onCreate builds the views, reads
 * the login id and fetches page 1. getDataFromNet either replaces or appends adapter rows, and
 * changeRefreshMode then decides which pull directions stay enabled. Subscribe and cancel taps
 * come back from RankingAdapter through setSubscriptionListener, are posted to the server, and
 * patch the tapped row in place. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, applies subscription changes reported from elsewhere to the same rows by position.
 */
package com.lorlenor.xzb.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.home.adapter.RankingAdapter;
import com.lorlenor.xzb.activity.home.bean.RankingInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.CustomWebView;
import com.lorlenor.xzb.views.CustomWebViewClient;
import com.lorlenor.xzb.views.ToastCustom;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class BoBiRankingActivity extends BaseWebViewAct implements
		View.OnClickListener, RankingAdapter.setSubscriptionListener {
	//指明使用WebiView加載的是默認要加載的URL
	public static final String DEFAULT_PAGE = "http://www.videoapp.example/";
	/**
	 * Intent extra key whose value becomes loadUrl, the page the WebView loads each time the
	 * introduce tab is clicked.
	 */
	public static final String PAGE_URL = "url";
	/**
	 * Intent extra key read into title by initFromIntent.
	 */
	public static final String PAGE_TITLE = "title";
	private RelativeLayout loadError;
	private RelativeLayout loading;
	private ImageView animload;
	private LinearLayout introduceContent;
	private ProgressBar mProgressBar;
	private CustomWebView mWebView;
	private RelativeLayout webContent;
	private TitleBarHelper titleBarHelper;
	private PullToRefreshListView rankingList;// 懂币榜
	private RankingAdapter rankingAdapter;
	/**
	 * Holds only the rows of the latest response; the adapter keeps the accumulated list across
	 * pages.
	 */
	private List<RankingInfo> data = new ArrayList<RankingInfo>();
	private TextView ranking;
	private TextView introduce;
	private TextView tvHeadTitle;
	/**
	 * Empty means nobody is logged in. The subscription handlers check isEmpty to send the user to
	 * LoginActivity, and onResume compares this value with the current login to detect a new one.
	 */
	private String loginUserId = "";
	/**
	 * 1-based page number sent as "page"; it is reset to 1 for every fresh load and incremented
	 * only by pull-up.
	 */
	private int PAGE = 1;
	private int WHITE_COLOR;
	private int BLACK_COLOR;
	private BoBiReceiver boBiReceiver;
	private String loadUrl; //手机中为展示到WebView中加载的实际URL地址
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bobi_ranking);
		// Read before initWebView runs, because initList passes loginUserId to the RankingAdapter
		// constructor.
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			loginUserId = GlobalApp.getInstance().getLoginInfo().getUserId();
		}
		initTitleBar();
		initWebView();
		initFromIntent();
		// The WebChromeClient set in initWebView uses mProgressBar, which is only assigned here;
		// the WebView loads nothing before the introduce tab is clicked.
		mProgressBar = (ProgressBar) findViewById(R.id.pb);

		PAGE = 1;
		// First load replaces the adapter contents (isload false); the loading panel shown by
		// initWebView stays up until the response arrives.
		getDataFromNet(false);
		boBiReceiver = new BoBiReceiver();
		 // Receives subscription changes from the personal page; see BoBiReceiver.
		 IntentFilter boBiFilter = new IntentFilter("lorlenor.boBi.personelplace");
	     registerReceiver(boBiReceiver, boBiFilter);
	}
	@Override
	protected void onPause() {
		mWebView.onPause();
		mWebView.reload();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() { 
		mWebView.loadUrl(loadUrl); 
		
		//隐藏myWebView，销毁资源
		mWebView.setVisibility(View.GONE);
		mWebView.destroy(); 
		mWebView = null; 
		
		super.onDestroy(); 
		
		//注销广播接收器
		if(boBiReceiver != null){
			// Guarded so the receiver is unregistered only if onCreate created it.
			unregisterReceiver(boBiReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		// Picks up a login made in LoginActivity: the adapter gets the id and page 1 is loaded again
		// with that user's subscriptions.
		if (GlobalApp.getInstance().getLoginInfo() != null && !loginUserId.equals(GlobalApp.getInstance().getLoginInfo().getUserId())) {
			loginUserId = GlobalApp.getInstance().getLoginInfo().getUserId();
			rankingAdapter.setLoginUserId(loginUserId);
			PAGE = 1;
			getDataFromNet(false);
		}
		if (rankingAdapter != null) {
			rankingAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * isload false replaces the adapter rows with the response, and true appends them as the next
	 * page. The request sends the current user id (or an empty string when logged out), a page
	 * size of 20, and PAGE. A null or empty result and both failure callbacks hide the list and
	 * show the error panel; clicking that panel retries from page 1.
	 */
	private void getDataFromNet(final boolean isload) {
		JsonRequestParams params = new JsonRequestParams();
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			params.putStringTypeParams("userId", GlobalApp.getInstance()
					.getLoginInfo().getUserId());
		} else {
			params.putStringTypeParams("userId", "");
		}
		params.putStringTypeParams("max", "20");
		params.putStringTypeParams("page", PAGE + "");
		new HttpSend<RequestResult<ArrayList<RankingInfo>>>(
				UrlConstants.GET_BOBI_RANKING,
				params,
				new RequestCallBackListener<RequestResult<ArrayList<RankingInfo>>>() {

					@Override
					public void onRequestSuccess(
							RequestResult<ArrayList<RankingInfo>> result) {
						// Ends the pull animation before anything else, so it stops on every
						// success response, including an empty one.
						rankingList.onRefreshComplete();
						rankingList.setVisibility(View.VISIBLE);
						data = result.getRs();
						// A null or empty rs is treated like a failure: the whole list is hidden
						// and the error panel shown, even when earlier pages are already in the
						// adapter.
						if (result.getRs() != null && data.size() != 0) {
							loadError.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							if (!isload) {
								rankingAdapter.setGroup(data);
							} else {
								rankingAdapter.addItems(data);
							}

							rankingAdapter.notifyDataSetChanged();
							// totalSize from the response decides which pull directions remain;
							// see changeRefreshMode.
							changeRefreshMode(result.getTotalSize());
						} else {
							rankingList.setVisibility(View.GONE);
							loadError.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}

					}
				}, new RequestErrorCallBackListener() {

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						rankingList.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onRequestFailureByException(String msg) {
						rankingList.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}
				}, new TypeToken<RequestResult<ArrayList<RankingInfo>>>() {
				}.getType());
	}

	/**
	 * totalSize 0 disables pulling. Once the adapter holds every row, only pull-down remains.
	 * Otherwise both directions work.
	 */
	private void changeRefreshMode(int totalSize) {
		// Example with totalSize 45 and 20 rows per page: after page 1 the adapter has 20 rows, so
		// the mode is BOTH. After page 3 it has 45, which is at least 45, so only pull-down
		// remains.
		if (totalSize == 0) {
			rankingList
					.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		} else if (rankingAdapter.getCount() >= totalSize) {
			rankingList
					.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			rankingList
					.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Ranking:
			isShowListOrIntroduce(true);
			break;
		case R.id.introduce:
			// The page is loaded again on every click of the introduce tab, not only the first.
			isShowListOrIntroduce(false);
			//在此主動為myWebView加載指定URL
			mWebView.loadUrl(loadUrl);
			break;
		case R.id.left:
			finish();
			break;
		// Tapping the error panel retries from page 1 and shows the loading panel until the
		// response arrives.
		case R.id.load_error_parent:
			loadError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			PAGE = 1;
			getDataFromNet(false);
			break;
		}
	}

	/**
	 * 从上一个页面获取到传过来的数据
	 */
	private void initFromIntent() {
		// Either value is null if the caller did not set that extra.
		loadUrl = getIntent().getStringExtra(PAGE_URL);
		title = getIntent().getStringExtra(PAGE_TITLE);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		tvHeadTitle = (TextView) findViewById(R.id.title);
		tvHeadTitle.setText(title);
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.right).setVisibility(View.GONE);
	}

	private void initWebView() {
		titleBarHelper = new TitleBarHelper(this, -1, R.string.bobi_ranking);
		// Left clicks reach onClick as R.id.left, which finishes the activity.
		titleBarHelper.setOnLeftClickListener(this);

		/*
		 * 设置加载圈控制
		 */
		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		// View.findViewById matches the view's own id, so this registers the click on loadError
		// itself; onClick treats that click as a retry.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(
				R.anim.load_animation));
		// Started from a posted Runnable so the AnimationDrawable begins once the view is
		// attached; starting it directly during onCreate may not animate.
		animload.post(new Runnable() {
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload
						.getBackground();
				rocketAnimation.start();
			}
		});
		// Resolved before initView, because its isShowListOrIntroduce call ends in changeBG, which
		// reads both colors.
		WHITE_COLOR = getResources().getColor(R.color.common_white_color);
		BLACK_COLOR = getResources().getColor(R.color.home_text_black);
		initView();
		mWebView = (CustomWebView) findViewById(R.id.webView);
		mWebView.setCanTouchZoom(false);
		// Downloads are handed to whichever app handles ACTION_VIEW for the URL, rather than being
		// saved by the WebView.
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebView.setWebViewClient(new CustomWebViewClient(BoBiRankingActivity.this));
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String mTitle) {
				super.onReceivedTitle(view, mTitle);
			};

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100; at 100 the bar is hidden, and showLoadingProgress
				// shows it again when the next page starts.
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	private void initView() {
		ranking = (TextView) findViewById(R.id.Ranking);
		introduce = (TextView) findViewById(R.id.introduce);
		ranking.setOnClickListener(this);
		introduce.setOnClickListener(this);
		initList();
		introduceContent = (LinearLayout) findViewById(R.id.introduceContent);
		webContent = (RelativeLayout) findViewById(R.id.webContent);
		// Starts on the ranking tab; the list itself stays hidden until data arrives, because
		// initList sets it to GONE.
		isShowListOrIntroduce(true);

	}

	private void initList() {
		rankingList = (PullToRefreshListView) findViewById(R.id.rankingList);
		rankingList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rankingList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads page 1 and replaces all rows.
						PAGE = 1;
						getDataFromNet(false);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests the next page and appends its rows.
						PAGE++;
						getDataFromNet(true);

					}
				});
		// The adapter receives the login id at creation; onResume passes it a new id after a
		// login.
		rankingAdapter = new RankingAdapter(BoBiRankingActivity.this, loginUserId);
		rankingList.setAdapter(rankingAdapter);
		rankingAdapter.setOnSubscriptionListener(this);
		rankingList.setVisibility(View.GONE);
	}

	/**
	 * flag true shows introduceContent and hides webContent, and false does the reverse. When the
	 * ranking side is shown with a visible but empty list, the list is swapped for the error panel
	 * so the user can retry.
	 */
	private void isShowListOrIntroduce(boolean flag) {
		introduceContent.setVisibility(flag ? View.VISIBLE : View.GONE);
		webContent.setVisibility(flag ? View.GONE : View.VISIBLE);

		if (introduceContent.getVisibility() == View.VISIBLE) {
			if (rankingList.getVisibility() == View.VISIBLE
					&& (rankingAdapter == null || rankingAdapter.getCount() == 0)) {
				rankingList.setVisibility(View.GONE);
				loadError.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
		}

		changeBG(flag);
	}

	private void changeBG(boolean flag) {
		// flag true gives the left (ranking) button its selected background and white text, and
		// the right button its normal background and black text. flag false swaps the two.
		ranking.setBackgroundResource(flag ? R.drawable.bobi_ranking_btn_left_select
				: R.drawable.bobi_ranking_btn_left_normal);
		introduce
				.setBackgroundResource(flag ? R.drawable.bobi_ranking_btn_right_normal
						: R.drawable.bobi_ranking_btn_right_select);
		ranking.setTextColor(flag ? WHITE_COLOR : BLACK_COLOR);
		introduce.setTextColor(flag ? BLACK_COLOR : WHITE_COLOR);
	}

	@Override
	public void onPageStarted(WebView view, String url) {
		showLoadingProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		hideLoadingProgress();
	}

	private void showLoadingProgress() {
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

	}

	private void hideLoadingProgress() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A load error only hides the progress bar; webContent stays on screen.
	 */
	@Override
	public void onReceivedError() {
		hideLoadingProgress();
	}

	@Override
	public void succeedSubscription(final String userId, final int position,
			final TextView view) {
		// The tapped button is disabled while the request runs, so repeated taps send no duplicate
		// requests; the success and failure callbacks both enable it again.
		view.setClickable(false);
		// When logged out, the user gets a prompt and LoginActivity is opened; onResume reloads
		// the list once a login id appears.
		if (loginUserId.isEmpty()) {
			ToastCustom.ShowToastString(BoBiRankingActivity.this, "请先登录");
			showActivity(BoBiRankingActivity.this, LoginActivity.class);
		} else {
			JsonRequestParams params = new JsonRequestParams();
			// userId is the row's user passed in from the adapter, and loginUserId is the current
			// user.
			params.putStringTypeParams("userId", userId);
			params.putStringTypeParams("loginUserId", loginUserId);
			new HttpSend<RequestResult<Object>>(
					UrlConstants.SAVE_USER_ATTENTION,
					params,
					new RequestCallBackListener<RequestResult<Object>>() {

						@Override
						public void onRequestSuccess(RequestResult<Object> result) {
							showToastMsg("订阅成功！");
							view.setClickable(true);
							// On success the row at position is patched locally (status "1", count
							// plus one) and redrawn, instead of reloading the list.
							RankingInfo rankingInfo = rankingAdapter.getItem(position);
							rankingInfo.attentStatus = "1";
							rankingInfo.attentCount += 1;
							rankingAdapter.notifyDataSetChanged();
						}
					}, new RequestErrorCallBackListener() {

						@Override
						public void onRequestFailure(HttpException error,
								String msg) {
							showToastMsg("订阅失败！");
							view.setClickable(true);
						}

						@Override
						public void onRequestFailureByException(String msg) {
							showToastMsg("订阅失败！");
							view.setClickable(true);
						}
					}, new TypeToken<RequestResult<Object>>() {
					}.getType());
		}

	}

	@Override
	public void cancelSubscription(final String userId, final int position,
			final TextView view) {
		// Same flow as succeedSubscription, but against CANCEL_USER_ATTENTION; success sets status
		// "0" and decreases the count by one.
		view.setClickable(false);

		if (loginUserId.isEmpty()) {
			ToastCustom.ShowToastString(BoBiRankingActivity.this, "请先登录");
			showActivity(BoBiRankingActivity.this, LoginActivity.class);
		} else {
			JsonRequestParams params = new JsonRequestParams();
			params.putStringTypeParams("userId", userId);
			params.putStringTypeParams("loginUserId", loginUserId);
			new HttpSend<RequestResult<Object>>(
					UrlConstants.CANCEL_USER_ATTENTION,
					params,
					new RequestCallBackListener<RequestResult<Object>>() {

						@Override
						public void onRequestSuccess(RequestResult<Object> result) {
							showToastMsg("取消订阅成功！");
							view.setClickable(true);
							RankingInfo rankingInfo = rankingAdapter.getItem(position);
							rankingInfo.attentStatus = "0";
							rankingInfo.attentCount -= 1;
							rankingAdapter.notifyDataSetChanged();
						}
					}, new RequestErrorCallBackListener() {

						@Override
						public void onRequestFailure(HttpException error,
								String msg) {
							showToastMsg("取消订阅失败！");
							view.setClickable(true);
						}

						@Override
						public void onRequestFailureByException(String msg) {
							showToastMsg("取消订阅失败！");
							view.setClickable(true);
						}
					}, new TypeToken<RequestResult<Object>>() {
					}.getType());
		}

	}
	
	/**
	 * Applies a subscription change reported by broadcast to the row at extra "fromBoBiPosition".
	 * A missing extra gives -1 and is ignored, as is a position past the end of the adapter's
	 * list.
	 */
	public class BoBiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                //从个人中心过来的订阅状态改变广播
                int position = intent.getIntExtra("fromBoBiPosition", -1);
                if(position>-1 && rankingAdapter.getGroup() != null
                		&& position < rankingAdapter.getGroup().size()){
	                // A value of 1 increments the count and sets status "1", and -1 decrements it
	                // and sets status "0". The default 0 and any other value change nothing.
	                int flag = intent.getIntExtra("beFansAndCribe", 0);
	                if(flag == 1){
	                	rankingAdapter.getGroup().get(position).attentCount++;
	                	rankingAdapter.getGroup().get(position).attentStatus ="1";
	                	rankingAdapter.notifyDataSetChanged();
	                }else if(flag == -1){
	                	rankingAdapter.getGroup().get(position).attentCount--;
	                	rankingAdapter.getGroup().get(position).attentStatus = "0";
	                	rankingAdapter.notifyDataSetChanged();
	                }
                }
                
            }
	}
}
