/*
 * Shows the logged-in user's message list. onCreate builds the screen with only the loading panel
 * visible and then requests one page of messages. On success the list is filled, or the no-message
 * panel is shown when nothing comes back. On failure a toast appears and the error panel is shown,
 * and tapping that panel retries. The visibility of the loading, empty and error panels is the
 * state that both the callbacks and onClick read and change.
 */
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
	private TextView textMessageBack;
	private ListView listMessageView;
	private MessageAdapt adaMessage;

	private String userIdString = null;
	private List<MessageBean> messageListData;
	private TextView text_loader_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message_center);
		messageloadError = ((RelativeLayout) findViewById(R.id.load_nomessage_parent));
		messageloadError.setVisibility(View.GONE);
		commonloaderError = (RelativeLayout) findViewById(R.id.load_error_parent);
		commonloaderError.setVisibility(View.GONE);
		// View.findViewById first checks the view it is called on, so this finds the panel itself.
		// A tap anywhere on the error panel reaches the load_error_parent case in onClick.
		commonloaderError.findViewById(R.id.load_error_parent).setOnClickListener(this);

		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Starting the frame animation is posted to run later, once the view is attached. Starting
		// it directly in onCreate may show only the first frame.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});

		textMessageBack = (TextView) findViewById(R.id.left_message);
		textMessageBack.setOnClickListener(this);
		// The adapter is created before the request is sent, so the success callback has somewhere
		// to put the rows it receives.
		adaMessage = new MessageAdapt(this);
		// The user id is read once here and reused for every retry from the error panel.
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
		// Only page 0, with at most 150 messages, is ever requested. Nothing in this class asks
		// for later pages.
		params.putIntegerTypeParams("page", 0);
		params.putIntegerTypeParams("max", 150);
		new HttpSend<>(UrlConstants.GET_MESSAGE_DATA, params, new RequestCallBackListener<RequestResult<ArrayList<MessageBean>>>() {

			@Override
			public void onRequestSuccess(RequestResult<ArrayList<MessageBean>> result) {
				if (loading.getVisibility() != View.GONE) {
					loading.setVisibility(View.GONE);
					commonloaderError.setVisibility(View.GONE);
				}

				// The empty panel is shown when rs is null or totalSize is 0, even if rs holds
				// items. If rs is an empty list but totalSize is nonzero, neither branch shows a
				// panel, so the screen is left blank.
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
		case R.id.load_error_parent:
			commonloaderError.setVisibility(View.GONE);
			// Loading is made visible before the refetch so the success and failure callbacks see
			// it and swap it for the right panel.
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
		// applyDimension multiplies dp by the screen density and the cast drops the fraction. For
		// example, 3 dp at density 1.5 gives 4.5, which returns 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
