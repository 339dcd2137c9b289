/*
 * Shows the user's coin balance, the amount already converted, and a paged coin history, and lets
 * the user move coins out through an SMS-verified dialog. onCreate builds the views in initWidget
 * and then calls executeRequest, which posts userId, integrationType (taken from requestType),
 * page size and CURRENT_PAGE, and fills whichever of the two adapters matches the selected tab.
 * The two tabs, pull-to-refresh, the retry view and a finished transfer all reset or advance
 * CURRENT_PAGE and call executeRequest again. The transfer flow runs through the CustomDialog
 * callbacks: sendSmsInfo asks for a code, successReturnData validates the input, and
 * TransferToQBRequest submits it and then reloads page 1 so the balance refreshes.
 */
package com.lorlenor.xzb.activity.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.my.adapter.MyCoinAdapter;
import com.lorlenor.xzb.activity.my.adapter.MyCoinAdapter2;
import com.lorlenor.xzb.activity.my.bean.MyCoinInfo;
import com.lorlenor.xzb.activity.my.bean.MyCoinListInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.views.CustomDialog;
import com.lorlenor.xzb.views.TimeCount;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

/**
 * Registers itself both as the click listener for every tab, button and the retry view, and as the
 * CustomDialog callback for the transfer dialog.
 */
public class MyCoinActivity extends BaseAct implements View.OnClickListener,CustomDialog.CallBackDialog{
	
	private TitleBarHelper titleBar;
	/**
	 * Selects the history list sent as integrationType: -1 for the earned-coin tab (adapter2), 7
	 * for the transfer tab (adapter); every success branch checks it to choose the adapter.
	 */
	private int requestType = -1;
	private RelativeLayout rlLoading;
	private RelativeLayout rlLoadingError;
	private ImageView ivLoading;
	private TextView tvLodingError;
	private LinearLayout llStick;
	private TextView tvRemainCoin;
	private TextView tvWithdrawCoin;
	private TextView tvTips;
	private TextView tvCoinGet;
	private TextView tvCoinTransfer;
	private View vLeftLine;
	private View vRightLine;
	private TextView tvCoinGet2;
	private TextView tvCoinTransfer2;
	private View vLeftLine2;
	private View vRightLine2;
	private AnimationDrawable loadingAnima;
	private PullToRefreshListView listview;
	private MyCoinAdapter adapter;
	private MyCoinAdapter2 adapter2;
	private View HeaderView;
	/**
	 * Balance from the last successful load; it gates the transfer button and is the upper limit
	 * checked in successReturnData.
	 */
	private int remainCoinNum;
	/**
	 * The next four fields are stored by the dialog callbacks so that the request methods and
	 * their async callbacks can reach the entered amount, the code, the dialog and its countdown.
	 */
	private String withdrawCoinNum;
	private String smscode;
	private TimeCount timeCount;
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoin);
		titleBar=new TitleBarHelper(this, -1, R.string.my_change);
		
		initWidget();
		
		// initWidget must run first because the request callbacks touch the list, loading and
		// error views it looks up.
		executeRequest();
	}
	
	private void initWidget() {
		rlLoading=(RelativeLayout) findViewById(R.id.loading);
		rlLoadingError=(RelativeLayout) findViewById(R.id.load_error_parent);
		ivLoading=(ImageView) findViewById(R.id.load_anim_icon);
		tvLodingError=(TextView) findViewById(R.id.click_reload);
		tvCoinGet=(TextView) findViewById(R.id.activity_mycoin_get_coin_tv);
		tvCoinTransfer=(TextView) findViewById(R.id.activity_mycoin_transfer_tv);
		vLeftLine=findViewById(R.id.activity_mycoin_left_line);
		vRightLine=findViewById(R.id.activity_mycoin_right_line);
		listview=(PullToRefreshListView) findViewById(R.id.activity_mycoin_listview);
		llStick=(LinearLayout) findViewById(R.id.activity_mycoin_ll);
		
		// The header carries the balance texts plus a second copy of the tab strip that reuses the
		// same view ids, so each tab has two views (tvCoinGet/tvCoinGet2 and so on) that onClick
		// keeps in the same state.
		HeaderView=inflater.inflate(R.layout.activity_mycoin_head, null);
		tvRemainCoin=(TextView) HeaderView.findViewById(R.id.activity_mycoin_remain);
		tvWithdrawCoin=(TextView) HeaderView.findViewById(R.id.activity_mycoin_withdraw_yet);
		tvTips=(TextView) HeaderView.findViewById(R.id.activity_mycoin_tips);
		
		tvCoinGet2=(TextView) HeaderView.findViewById(R.id.activity_mycoin_get_coin_tv);
		tvCoinTransfer2=(TextView) HeaderView.findViewById(R.id.activity_mycoin_transfer_tv);
		vLeftLine2=HeaderView.findViewById(R.id.activity_mycoin_left_line);
		vRightLine2=HeaderView.findViewById(R.id.activity_mycoin_right_line);
		
		listview=(PullToRefreshListView) findViewById(R.id.activity_mycoin_listview);
		// Hidden until the first successful response; the loading view is shown meanwhile.
		listview.setVisibility(View.GONE);
		listview.getRefreshableView().setHeaderDividersEnabled(false);
		listview.getRefreshableView().addHeaderView(HeaderView);
		adapter=new MyCoinAdapter(this);
		adapter2=new MyCoinAdapter2(this);
		// The earned-coin tab is the default, matching requestType's initial -1.
		listview.setAdapter(adapter2);
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// At position 2 or later the pinned strip llStick appears, so tabs stay reachable
				// while the in-list copy is scrolled away; below 2 it hides again to avoid showing
				// two strips.
				if (firstVisibleItem>=2) {
					llStick.setVisibility(View.VISIBLE);
				}else{
					llStick.setVisibility(View.GONE);
				}
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down empties both adapters and restarts at page 1, so the reload replaces
				// rather than appends.
				adapter.clearGroup(true);
				adapter2.clearGroup(true);
				CURRENT_PAGE=1;
				executeRequest();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up only advances the page; the success callback appends because
				// CURRENT_PAGE is then above 1.
				CURRENT_PAGE++;
				executeRequest();
			}
			
		});
		
		ivLoading.setBackgroundResource(R.anim.load_animation);
		loadingAnima = (AnimationDrawable) ivLoading.getBackground();
		loadingAnima.start();
		
		rlLoadingError.setOnClickListener(this);
		tvCoinGet.setOnClickListener(this);
		tvCoinGet2.setOnClickListener(this);
		tvCoinTransfer.setOnClickListener(this);
		tvCoinTransfer2.setOnClickListener(this);
		
		findViewById(R.id.activity_mycoin_hxqb_btn).setOnClickListener(this);
		HeaderView.findViewById(R.id.activity_mycoin_how_to_get).setOnClickListener(this);
		HeaderView.findViewById(R.id.activity_mycoin_head_ranklist).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both tab cases recolour the lines and labels in both the pinned and header strips, swap
		// the list adapter, set requestType, and reload from page 1 behind a loading dialog.
		case R.id.activity_mycoin_get_coin_tv:
			//获得播币
			vRightLine.setBackgroundColor(getResources().getColor(R.color.common_color_31baad));
			vLeftLine.setBackgroundColor(getResources().getColor(R.color.common_color_d6d6d6));
			vRightLine2.setBackgroundColor(getResources().getColor(R.color.common_color_31baad));
			vLeftLine2.setBackgroundColor(getResources().getColor(R.color.common_color_d6d6d6));

			tvCoinGet.setTextColor(getResources().getColor(R.color.common_color_31baad));
			tvCoinGet2.setTextColor(getResources().getColor(R.color.common_color_31baad));
			tvCoinTransfer.setTextColor(getResources().getColor(R.color.common_color_333333));
			tvCoinTransfer2.setTextColor(getResources().getColor(R.color.common_color_333333));
			listview.setAdapter(adapter2);
			requestType=-1;
			CURRENT_PAGE=1;
			showLoadingDialog("正在加载");
			executeRequest();
			break;
		case R.id.activity_mycoin_transfer_tv:
			//播币转入
			vLeftLine.setBackgroundColor(getResources().getColor(R.color.common_color_31baad));
			vRightLine.setBackgroundColor(getResources().getColor(R.color.common_color_d6d6d6));
			vLeftLine2.setBackgroundColor(getResources().getColor(R.color.common_color_31baad));
			vRightLine2.setBackgroundColor(getResources().getColor(R.color.common_color_d6d6d6));
			tvCoinTransfer.setTextColor(getResources().getColor(R.color.common_color_31baad));
			tvCoinTransfer2.setTextColor(getResources().getColor(R.color.common_color_31baad));
			tvCoinGet.setTextColor(getResources().getColor(R.color.common_color_333333));
			tvCoinGet2.setTextColor(getResources().getColor(R.color.common_color_333333));
			listview.setAdapter(adapter);
			requestType=7;
			CURRENT_PAGE=1;
			showLoadingDialog("正在加载");
			executeRequest();
			break;
		case R.id.activity_mycoin_how_to_get:
			Intent intent = new Intent(this, BaseWebViewAct.class);
			intent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
			intent.putExtra("title", "播币介绍");
			startActivity(intent);
			break;
		case R.id.activity_mycoin_head_ranklist:
			Intent rankingIntent = new Intent(this, BoBiRankingActivity.class);
			// The ranking screen receives the same url and title extras as the coin introduction
			// page.
			rankingIntent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
			rankingIntent.putExtra("title", "播币介绍");
			startActivity(rankingIntent);
			break;
		
		case R.id.activity_mycoin_hxqb_btn:
			// Transfers need at least 10000 coins; for example, a balance of 9999 only shows a
			// toast, while 10000 opens the dialog seeded with the balance.
			if (remainCoinNum<10000) {
				showToastMsg("您的剩余播币不足10000");
			}else {
				CustomDialog.showTransferToQBDialog(this, this,remainCoinNum);
			}
			break;
		case R.id.load_error_parent:
			// Retries with the current requestType and CURRENT_PAGE, so a failed page 3 is asked
			// for again as page 3.
			rlLoadingError.setVisibility(View.GONE);
			rlLoading.setVisibility(View.VISIBLE);
			executeRequest();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 主要用于设置刷新模式
	 * @param totalCount
	 */
	private void changeRefreshMode(int totalCount){
	    // Example: totalCount 25 with 20 rows loaded allows both directions; once 25 rows are
	    // loaded only pull-down stays enabled; a total of 0 disables refreshing. The loaded count
	    // is the sum of both adapters.
	    if(0==totalCount) {
	        listview.setMode(PullToRefreshBase.Mode.DISABLED);
	    } else {
	        if((adapter.getCount()+adapter2.getCount())>=totalCount)
	            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        else
	            listview.setMode(PullToRefreshBase.Mode.BOTH);
	    }
	}
	
	/**
	 * 请求播币数据
	 */
	private void executeRequest() {
		// Each call asks for 10 rows of page CURRENT_PAGE; callers set requestType and
		// CURRENT_PAGE beforehand.
		final JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", GlobalApp.getInstance().getLoginInfo().getUserId());
        params.putStringTypeParams("integrationType",  requestType+"" );
        params.putStringTypeParams("max",  "10");
        params.putStringTypeParams("page",  CURRENT_PAGE+"" );

        new HttpSend<RequestResult<MyCoinInfo>>(
                UrlConstants.HTTP_MYCOIN,params,
                new RequestCallBackListener<RequestResult<MyCoinInfo>>() {

                    @Override
                    public void onRequestSuccess(
                            RequestResult<MyCoinInfo> result) {
                        dismissLoadingDialog();
                        listview.setVisibility(View.VISIBLE);
                        rlLoading.setVisibility(View.GONE);
                        rlLoadingError.setVisibility(View.GONE);
                        // The balance is refreshed on every success, including later pages, so the
                        // transfer checks use the latest value.
                        remainCoinNum=result.getRs().getUserAccount();
                        tvRemainCoin.setText(result.getRs().getUserAccount()+"");
                        tvWithdrawCoin.setText(result.getRs().getIntegrationChange()+"");
                        // Ends the pull gesture before the list changes so the refresh indicator
                        // does not stay shown.
                        listview.onRefreshComplete();
                        if (result.getRs().getResultList().size()>0) {
                        	// Page 1 replaces the selected tab's rows and empties both adapters;
                        	// later pages append to the selected adapter only.
                        	if (CURRENT_PAGE==1) {
                            	adapter.clearGroup(true);
                            	adapter2.clearGroup(true);
                            	if (requestType==7) {
                            		adapter.setGroup(result.getRs().getResultList());
                        		}else {
                                	adapter2.setGroup(result.getRs().getResultList());
								}
                    		}else {
                    			if (requestType==7) {
                    				adapter.addItems(result.getRs().getResultList());
                    			}else {
                                	adapter2.addItems(result.getRs().getResultList());
								}
        					}
                        	changeRefreshMode(result.getTotalSize());
						}else if (CURRENT_PAGE==1) {
							ArrayList<MyCoinListInfo> tempList=new ArrayList<>();
							MyCoinListInfo info=new MyCoinListInfo();
 							info.isNoDate = true;
 							tempList.add(info);
							if (requestType==7) {
                				adapter.setGroup(tempList);
        					}else {
        						adapter2.setGroup(tempList);
        					}
						}
                    }
                }, new RequestErrorCallBackListener() {

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                        // Both failure paths end the loading state and swap the list for the
                        // tappable error view; only the toast text differs.
                        dismissLoadingDialog();
                        listview.onRefreshComplete();
                       showToastMsg("网络连接失败，请设置网络");
                       listview.setVisibility(View.GONE);
                       rlLoading.setVisibility(View.GONE);
                       rlLoadingError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                        dismissLoadingDialog();
                        listview.onRefreshComplete();
                        showToastMsg(msg);
                        listview.setVisibility(View.GONE);
                        rlLoading.setVisibility(View.GONE);
                        rlLoadingError.setVisibility(View.VISIBLE);
                    }
                }, new TypeToken<RequestResult<MyCoinInfo>>() {

                }.getType());

    }
	
	/**
	 * Any text that does not parse, including null or an out-of-range number, becomes 0, so
	 * successReturnData reports it as a zero amount.
	 */
	public int StringToInt(String string){
		int num=0;
		try {
			num=Integer.parseInt(string);
		} catch (Exception e) {
		}
		return num;
	}

	@Override
	public void successReturnData(Dialog dialog,String transferNum,String smsCode,TimeCount timeCount) {
		// The values are stored before validation so a later retry or the transfer callback sees
		// the dialog and countdown from this call.
		this.withdrawCoinNum=transferNum;
		this.smscode=smsCode;
		this.dialog=dialog;
		this.timeCount=timeCount;
		// Checks run in order and stop at the first failure: empty, zero or unparseable, below
		// 10000, above the balance, no code requested yet, then empty code. For example, "12000"
		// with a balance of 11000 fails the balance check.
		if(StringTool.isEmpty(withdrawCoinNum)){
			showToastMsg("转入播币不能为空");
			return ;
		}else if (StringToInt(withdrawCoinNum)==0) {
			showToastMsg("转入的播币不能为0");
			return ;
		}else if (StringToInt(withdrawCoinNum)<10000) {
			showToastMsg("转入的播币小于10000");
			return ;
		}else if (StringToInt(withdrawCoinNum)>remainCoinNum) {
			showToastMsg("转入的播币大于剩余播币");
			return ;
		}else if (timeCount.getIsTime()) {
			showToastMsg("您还未获取短信验证码！");
			return ;
		}else if(TextUtils.isEmpty(smscode)){
			showToastMsg("验证码不能为空");
			return;
		}
		TransferToQBRequest();
	}

	@Override
	public void fail(Dialog dialog) {
		// Closes the dialog; no request is made.
		dialog.dismiss();
	}

	@Override
	public void sendSmsInfo(TimeCount timeCount) {
		// Kept so the SMS success callback can restart this dialog's countdown.
		this.timeCount=timeCount;
		getSmsCodeRequest();
	}
	
	/**
	 * 转入汇信钱包
	 */
	private void TransferToQBRequest() {
		// Sends the validated amount string and code as entered; the transfer type is fixed.
		showLoadingDialog("正在加载");
	    final JsonRequestParams params = new JsonRequestParams();
	    params.putStringTypeParams("userId", GlobalApp.getInstance().getLoginInfo().getUserId());
	    params.putStringTypeParams("code", smscode);
	    params.putStringTypeParams("withdrawMoney", withdrawCoinNum);
	    params.putStringTypeParams("type", "dazibo");
	    
	    new HttpSend<RequestResult<JsonObject>>(
	            UrlConstants.HTTP_MYCOIN_TRANSFER_HXQB,params,
	            new RequestCallBackListener<RequestResult<JsonObject>>() {
	
	                @Override
	                public void onRequestSuccess(
	                        RequestResult<JsonObject> result) {
	                    dismissLoadingDialog();
	                    // The dialog closes only on success; on failure it stays open so the user
	                    // can correct the input and resubmit.
	                    dialog.dismiss();
	                    showLoadingDialog("正在刷新数据");
	                    // Reloading page 1 replaces the current tab's list and picks up the
	                    // reduced balance.
	                    CURRENT_PAGE=1;
	                    executeRequest();
	                }
	            }, new RequestErrorCallBackListener() {
	
	                @Override
	                public void onRequestFailure(HttpException error, String msg) {
	                    dismissLoadingDialog();
	                   showToastMsg("网络连接失败，请设置网络");
	                }
	
	                @Override
	                public void onRequestFailureByException(String msg) {
	                    dismissLoadingDialog();
	                    showToastMsg(msg);
	                }
	            }, new TypeToken<RequestResult<JsonObject>>() {
	
	            }.getType());

	}
	
	/**
	 * 获取验证码
	 */
	private void getSmsCodeRequest(){
		// Uses the logged-in user's stored phone number, not one typed into the dialog.
		showLoadingDialog("正在发送");
	    final JsonRequestParams params = new JsonRequestParams();
	    params.putStringTypeParams("userId", GlobalApp.getInstance().getLoginInfo().getUserId());
	    params.putStringTypeParams("mobile", GlobalApp.getInstance().getLoginInfo().getCellphone());
	    params.putStringTypeParams("type", "dazibo");
	    
	    new HttpSend<RequestResult<MyCoinInfo>>(
	            UrlConstants.HTTP_MYCOIN_GET_SMSCODE,params,
	            new RequestCallBackListener<RequestResult<MyCoinInfo>>() {

	                @Override
	                public void onRequestSuccess(
	                        RequestResult<MyCoinInfo> result) {
	                    dismissLoadingDialog();
	                    // cancel before start restarts the countdown from the beginning even if
	                    // one is already running; setIsTime(false) marks a code as requested for
	                    // the check in successReturnData.
	                    timeCount.cancel();	                  
	                    timeCount.start();
	                    timeCount.setIsTime(false);
	                    // Masks characters 3 to 6 of the number, for example 13900001111 shows as
	                    // 139****1111; the number must have at least 7 characters or substring
	                    // throws.
	                    showToastMsg("我们已经向"+GlobalApp.getInstance().getLoginInfo().getCellphone().replace(GlobalApp.getInstance().getLoginInfo().getCellphone().substring(3, 7), "****")+"发送了短信验证码，请及时查收");
	                }
	            }, new RequestErrorCallBackListener() {

	                // On failure the countdown is not started, so the check in successReturnData
	                // still treats the code as not requested.
	                @Override
	                public void onRequestFailure(HttpException error, String msg) {
	                    dismissLoadingDialog();
	                   showToastMsg("网络连接失败，请设置网络");
	                }

	                @Override
	                public void onRequestFailureByException(String msg) {
	                    dismissLoadingDialog();
	                    showToastMsg(msg);
	                }
	            }, new TypeToken<RequestResult<MyCoinInfo>>() {

	            }.getType());
	}
	
	

}
