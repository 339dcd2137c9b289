/*
 * Plays a video from a local file path, or from the address the server returns for an uploaded
 * video id. A non-empty videoLocalUrl plays at once, titled with the file name. Otherwise getVideo
 * queries UPLOAD_HAD_UPLOAD_PLAY, and its success callback sets the title and starts playback.
 * Playback stops when the activity is destroyed.
 */
package com.lorlenor.xzb.activity.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.bean.VideoDetailsBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;

import java.io.File;

/**
 * 本地视频/我的上传视频播放。extras: videoLocalUrl(下载好的文件路径) 或 videoIdFromRecord(我上传的视频ID)
 */
public class SDCardDownloadPlayingActivity extends BaseAct {

	private VideoView videoView;
	private TitleBarHelper titleBarHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdcard_playing);
		titleBarHelper = new TitleBarHelper(this, -1);
		videoView = (VideoView) findViewById(R.id.video_view);
		// Attaching a MediaController gives the user play, pause and seek controls over the
		// VideoView.
		videoView.setMediaController(new MediaController(this));
		String localUrl = getIntent().getStringExtra("videoLocalUrl");
		// TextUtils.isEmpty treats null and an empty string alike, so a missing extra falls
		// through to the server lookup.
		if (!TextUtils.isEmpty(localUrl)) {
			titleBarHelper.setTitleMsg(new File(localUrl).getName());
			play(localUrl);
		} else {
			getVideo(getIntent().getStringExtra("videoIdFromRecord"));
		}
	}

	private void play(String url) {
		videoView.setVideoPath(url);
		videoView.start();
	}

	/** 取我上传的视频的播放地址 */
	private void getVideo(String videoId) {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("videoId", videoId);
		// When nobody is signed in, userId is sent as an empty string instead of being left out.
		params.putStringTypeParams("userId",
				GlobalApp.getInstance().getLoginInfo() == null ? "" : GlobalApp.getInstance().getLoginInfo().getUserId());
		new HttpSend<RequestResult<VideoDetailsBean>>(UrlConstants.UPLOAD_HAD_UPLOAD_PLAY, params,
				new RequestCallBackListener<RequestResult<VideoDetailsBean>>() {
					@Override
					public void onRequestSuccess(RequestResult<VideoDetailsBean> result) {
						titleBarHelper.setTitleMsg(result.getRs().videoInfoMap.video_name);
						// series_url goes through the same play method as a local file, because
						// setVideoPath takes either a path or a network address.
						play(result.getRs().videoInfoMap.series_url);
					}
				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailureByException(String msg) {
						showToastMsg(msg);
					}

					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// Transport failures show a fixed network message, while processing
						// failures show the message they are given.
						showToastMsg("网络连接失败,请稍后再试");
					}
				}, new TypeToken<RequestResult<VideoDetailsBean>>() {
				}.getType());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopPlayback stops the video and releases its MediaPlayer.
		videoView.stopPlayback();
	}
}
