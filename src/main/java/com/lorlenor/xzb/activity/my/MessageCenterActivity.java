package com.lorlenor.xzb.activity.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.adapter.MessageAdapt;
import com.lorlenor.xzb.activity.my.bean.MessageBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ToastMsg;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseAct implements View.OnClickListener {

	private RelativeLayout loading;
	private RelativeLayout commonloaderError;
	private RelativeLayout messageloadError;
	private ImageView animload;
	/**
	 * Each instance holds its own views and adapter, so a screen that was left can be released.
	 */
	private TextView textMessageBack;
	private ListView listMessageView;
	private MessageAdapt adaMessage;

	private String userIdString = null;
	private List<MessageBean> messageListData;
	private TextView text_loader_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message_center);
		messageloadError = ((RelativeLayout) findViewById(R.id.load_nomessage_parent));
		messageloadError.setVisibility(View.GONE);
		commonloaderError = (RelativeLayout) findViewById(R.id.load_error_parent);
		commonloaderError.setVisibility(View.GONE);
		// View.findViewById matches the view's own id first, so this returns commonloaderError
		// itself, making the whole error layout the retry target.
		commonloaderError.findViewById(R.id.load_error_parent).setOnClickListener(this);

		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// AnimationDrawable.start() is posted rather than called here because an animation started
		// during onCreate may not run before the view is attached.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});

		textMessageBack = (TextView) findViewById(R.id.left_message);
		textMessageBack.setOnClickListener(this);
		// The adapter exists before the request is sent, so the success callback always has one to
		// fill; the list is bound to it afterwards.
		adaMessage = new MessageAdapt(this);
		userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();
		getDataFromNet();
		listMessageView = (ListView) findViewById(R.id.listMessageView);
		listMessageView.setAdapter(adaMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getDataFromNet() {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", userIdString);
		// Only one page is fetched: page 0 with at most 150 messages.
		params.putIntegerTypeParams("page", 0);
		params.putIntegerTypeParams("max", 150);
		new HttpSend<>(UrlConstants.GET_MESSAGE_DATA, params, new RequestCallBackListener<RequestResult<ArrayList<MessageBean>>>() {

			@Override
			public void onRequestSuccess(RequestResult<ArrayList<MessageBean>> result) {
				if (loading.getVisibility() != View.GONE) {
					loading.setVisibility(View.GONE);
					commonloaderError.setVisibility(View.GONE);
				}

				// A null list or a total of zero shows the no-message layout. A non-zero total
				// with an empty list leaves both the list and that layout unchanged.
				if (result.getRs() != null && result.getTotalSize() != 0) {
					messageListData = result.getRs();
					if (messageListData != null && messageListData.size() != 0) {
						if (adaMessage != null) {
							adaMessage.setGroup(messageListData);
							adaMessage.notifyDataSetChanged();
						}
					}
				} else {
					if (messageloadError.getVisibility() != View.VISIBLE) {
						loading.setVisibility(View.GONE);
						messageloadError.setVisibility(View.VISIBLE);
					}
				}

			}
		}, new RequestErrorCallBackListener() {

			// Both failure paths show a toast, and show the retry layout only if loading is still
			// visible.
			@Override
			public void onRequestFailure(HttpException error, String msg) {
				ToastMsg.showToastMsg(MessageCenterActivity.this, "网络不给力");
				// 网络不给力
				if (loading.getVisibility() != View.GONE) {
					loading.setVisibility(View.GONE);
					commonloaderError.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onRequestFailureByException(String msg) {
				ToastMsg.showToastMsg(MessageCenterActivity.this, "网络不给力");
				// 网络不给力
				if (loading.getVisibility() != View.GONE) {
					loading.setVisibility(View.GONE);
					commonloaderError.setVisibility(View.VISIBLE);
				}

			}

		}, new TypeToken<RequestResult<ArrayList<MessageBean>>>() {
		}.getType());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_message:
			finish();
			break;
		// Retry: swaps the error layout back to the loading one and sends the same request again.
		case R.id.load_error_parent:
			commonloaderError.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			getDataFromNet();
			break;
		default:
			break;
		}

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dp2px(int dp) {
		// At density 2.0, 8 dp gives 16 px; the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
