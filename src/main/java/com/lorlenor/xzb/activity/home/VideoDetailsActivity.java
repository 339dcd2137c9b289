/*
 * Drives a single video screen. onResume loads details for the current login; showDetails fills
 * the views, starts the praise, comment and red-packet requests, and then runs the advert
 * countdown before the main video starts. Every server call goes through post, and the success
 * callbacks update shared fields such as details, isPraise and commentTotal. Once an album loads,
 * videoId is overwritten with its first video's id, so later requests target that video; it is
 * reset from the intent before each reload. onPause stores where playback stopped, either on the
 * server or in the local play-record database.
 */
package com.lorlenor.xzb.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.adapter.CommentAdapter;
import com.lorlenor.xzb.activity.home.adapter.RelatedVideoAdapter;
import com.lorlenor.xzb.activity.home.adapter.recommendVideoAdapter;
import com.lorlenor.xzb.activity.home.bean.CommentBean;
import com.lorlenor.xzb.activity.home.bean.HasRedPacketBean;
import com.lorlenor.xzb.activity.home.bean.RedPacketBean;
import com.lorlenor.xzb.activity.home.bean.ReplyBean;
import com.lorlenor.xzb.activity.home.bean.VideoADBean;
import com.lorlenor.xzb.activity.home.bean.VideoBean;
import com.lorlenor.xzb.activity.home.bean.VideoDetailsBean;
import com.lorlenor.xzb.activity.home.bean.VideoInfoMap;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.redpacketanimator.ExplosionField;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.KeyBoardUtils;
import com.lorlenor.xzb.utils.M3U8ToLocalUtils;
import com.lorlenor.xzb.utils.StringTool;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.MyDownload;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.ReplyCommentDialog;
import com.lorlenor.xzb.views.ToastCustom;
import com.lorlenor.xzb.views.xrefresh.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频详情与播放:片头广告、选集、清晰度、播放记录;赞、收藏、分享、下载;评论与回复;订阅上传者;相关与热播;新手红包。
 * extras: VIDEOID(视频ID,VIDEOTYPE为"2"时是专辑ID), VIDEONAME, VIDEOTYPE, FROMHOMEPOSITION(首页宫格位置,int)
 */
public class VideoDetailsActivity extends BaseAct implements View.OnClickListener, CommentAdapter.OnReplyListener {

	/**
	 * Sent as max for top-level comments. With 25 comments in total, pages 1, 2 and 3 are fetched
	 * as the list is scrolled.
	 */
	private static final int COMMENT_PAGE_SIZE = 10;

	private String videoId;
	private String videoType;
	private int fromHomePosition;
	/**
	 * Null until the first details response arrives; onClick and onPause check it before reading
	 * from it.
	 */
	private VideoDetailsBean details;
	private String playUrl;
	private boolean isPraise;
	private int commentTotal;
	/** 正在回复的评论,为空时发表评论 */
	private CommentBean replyTo;
	private ReplyCommentDialog replyCommentDialog;
	private DownloadBean downloadBean;
	/**
	 * adIndex points at the advert being shown, and adSeconds is the remaining countdown,
	 * decremented once per adTick run.
	 */
	private int adIndex;
	private int adSeconds;
	/**
	 * Main-thread handler that runs adTick. onResume and onDestroy clear it so a stale countdown
	 * never advances against new or destroyed state.
	 */
	private Handler handler = new Handler();
	/**
	 * Both lists are filled by M3U8ToLocalUtils, which then signals clarityHandler. Index i of the
	 * two lists describes the same stream, and clarityIndex selects the one playing.
	 */
	private ArrayList<String> clarityUrls = new ArrayList<String>();
	private ArrayList<String> clarityNames = new ArrayList<String>();
	private int clarityIndex;
	/** 详情按哪个登录载入;从登录页回来时登录变了就重新载入 */
	private String loadedUserId;

	private TitleBarHelper titleBarHelper;
	private VideoView videoView;
	private ImageView adImage;
	private TextView adTime, clarityBtn, tabDetails, tabComments, nameText, timesText, contentText, praiseBtn, collectBtn,
			followBtn, authorNick, authorInfo, commentSend, redPacket;
	private CircleArcs authorFace;
	private Button downloadBtn;
	private EditText commentEdit;
	private View detailsScroll, commentLayout;
	private LinearLayout episodeLayout;
	private XListView commentList;
	private CommentAdapter commentAdapter;
	private RelatedVideoAdapter relatedAdapter;
	private recommendVideoAdapter hotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		videoId = getIntent().getStringExtra("VIDEOID");
		videoType = getIntent().getStringExtra("VIDEOTYPE");
		// Stays -1 when no position was passed; the value is only forwarded in the praise
		// broadcast.
		fromHomePosition = getIntent().getIntExtra("FROMHOMEPOSITION", -1);
		titleBarHelper = new TitleBarHelper(this, -1);
		titleBarHelper.setTitleMsg(getIntent().getStringExtra("VIDEONAME"));
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loadedUserId starts as null while loginUserId never returns null, so the first resume
		// always loads. Later resumes reload only when the login changed, for example after
		// checkLogin sent the user to LoginActivity.
		if (!loginUserId().equals(loadedUserId)) {
			loadedUserId = loginUserId();
			videoId = getIntent().getStringExtra("VIDEOID"); // 专辑载入后videoId已是它的第一集
			// Stops any running advert countdown, because showDetails restarts the adverts from
			// index 0 with the new details.
			handler.removeCallbacks(adTick);
			getDetails();
		}
	}

	private void initWidget() {
		videoView = (VideoView) findViewById(R.id.video_view);
		adImage = (ImageView) findViewById(R.id.ad_image);
		adTime = (TextView) findViewById(R.id.ad_time);
		clarityBtn = (TextView) findViewById(R.id.clarity_btn);
		tabDetails = (TextView) findViewById(R.id.tab_details);
		tabComments = (TextView) findViewById(R.id.tab_comments);
		nameText = (TextView) findViewById(R.id.video_name);
		timesText = (TextView) findViewById(R.id.video_times);
		contentText = (TextView) findViewById(R.id.video_content);
		praiseBtn = (TextView) findViewById(R.id.praise_btn);
		collectBtn = (TextView) findViewById(R.id.collect_btn);
		downloadBtn = (Button) findViewById(R.id.download_btn);
		episodeLayout = (LinearLayout) findViewById(R.id.episode_layout);
		authorFace = (CircleArcs) findViewById(R.id.author_face);
		authorNick = (TextView) findViewById(R.id.author_nick);
		authorInfo = (TextView) findViewById(R.id.author_info);
		followBtn = (TextView) findViewById(R.id.follow_btn);
		detailsScroll = findViewById(R.id.details_scroll);
		commentLayout = findViewById(R.id.comment_layout);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		commentSend = (TextView) findViewById(R.id.comment_send);
		redPacket = (TextView) findViewById(R.id.red_packet);
		for (View v : new View[] { adImage, clarityBtn, tabDetails, tabComments, praiseBtn, collectBtn, downloadBtn, authorFace,
				authorNick, followBtn, commentSend, redPacket, findViewById(R.id.share_btn) }) {
			v.setOnClickListener(this);
		}

		commentList = (XListView) findViewById(R.id.comment_list);
		commentAdapter = new CommentAdapter(this, commentList);
		commentAdapter.setOnOnReplyListener(this);
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部且还有评论时加载下一页
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& commentAdapter.getGroupCount() < commentTotal) {
					// CURRENT_PAGE only advances in the getComments success callback, so this
					// requests the page after the last one that arrived; with 25 in total, loading
					// stops once the group count reaches 25.
					getComments(CURRENT_PAGE + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		relatedAdapter = new RelatedVideoAdapter(this);
		hotAdapter = new recommendVideoAdapter(this);
		ListView relatedList = (ListView) findViewById(R.id.related_list);
		ListView hotList = (ListView) findViewById(R.id.hot_list);
		relatedList.setAdapter(relatedAdapter);
		hotList.setAdapter(hotAdapter);
		// Shared by both lists. It opens the tapped video in a fresh instance and finishes this
		// one, and it passes no VIDEOTYPE or FROMHOMEPOSITION, so the new screen loads it as a
		// single video with position -1.
		AdapterView.OnItemClickListener openVideo = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoBean video = (VideoBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(VideoDetailsActivity.this, VideoDetailsActivity.class);
				intent.putExtra("VIDEOID", video.videoSonId);
				intent.putExtra("VIDEONAME", video.videoName);
				startActivity(intent);
				finish();
			}
		};
		relatedList.setOnItemClickListener(openVideo);
		hotList.setOnItemClickListener(openVideo);
	}

	private String loginUserId() {
		// Returns an empty string when logged out, and that value is also what requests send as
		// userId.
		return GlobalApp.getInstance().getLoginInfo() == null ? "" : GlobalApp.getInstance().getLoginInfo().getUserId();
	}

	/** 未登录时提示并打开登录页 */
	private boolean checkLogin() {
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			return true;
		}
		ToastCustom.ShowToastString(this, "您还没有登录哦，请先登录！");
		startActivity(new Intent(this, LoginActivity.class));
		return false;
	}

	/**
	 * Reads videoId at call time, so requests made after showDetails carry the first video's id
	 * rather than the album id.
	 */
	private JsonRequestParams videoParams() {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", loginUserId());
		params.putStringTypeParams("videoId", videoId);
		return params;
	}

	/** 请求失败时提示服务器的说明 */
	private <T> void post(String url, JsonRequestParams params, RequestCallBackListener<RequestResult<T>> callBack, Type type) {
		// onRequestFailureByException shows the message it receives, while onRequestFailure
		// replaces the error with a fixed network message. A success goes only to callBack.
		new HttpSend<RequestResult<T>>(url, params, callBack, new RequestErrorCallBackListener() {
			@Override
			public void onRequestFailureByException(String msg) {
				showToastMsg(msg);
			}

			@Override
			public void onRequestFailure(HttpException error, String msg) {
				showToastMsg("网络连接失败,请稍后再试");
			}
		}, type);
	}

	/**
	 * Shared Gson type for responses whose rs is a flat string map; the play-count, praise, follow
	 * and comment-praise callbacks read it by key.
	 */
	private static final Type MAP_TYPE = new TypeToken<RequestResult<Map<String, String>>>() {
	}.getType();

	private void getDetails() {
		JsonRequestParams params = videoParams();
		// The type parameter is sent only for albums, and the response then describes the album's
		// first video.
		if ("2".equals(videoType)) {
			params.putStringTypeParams("type", videoType);
		}
		post(UrlConstants.GET_VIDEODETAILS_DATA, params, new RequestCallBackListener<RequestResult<VideoDetailsBean>>() {
			@Override
			public void onRequestSuccess(RequestResult<VideoDetailsBean> result) {
				showDetails(result.getRs());
			}
		}, new TypeToken<RequestResult<VideoDetailsBean>>() {
		}.getType());
	}

	private void showDetails(VideoDetailsBean bean) {
		details = bean;
		final VideoInfoMap info = bean.videoInfoMap;
		// 专辑打开时,此后的操作都对专辑的第一个视频
		videoId = info.video_son_id;
		// playUrl starts as the series URL and is replaced by play whenever another episode or
		// clarity is chosen.
		playUrl = info.series_url;
		titleBarHelper.setTitleMsg(info.video_name);
		nameText.setText(info.video_name);
		timesText.setText("播放：" + StringTool.getTimesString(info.videoTimes));
		contentText.setText(info.video_content);
		collectBtn.setText(bean.isCollect == 1 ? "已收藏" : "收藏");
		BitmapHelp.getBitmapUtils(this, true).display(authorFace, bean.userPlsyInfo.pic);
		authorNick.setText(bean.userPlsyInfo.nick);
		showAuthorInfo();
		// isAttention arrives as a string while isCollect is a number, so the two are compared
		// differently.
		showFollow("1".equals(bean.isAttention));
		// Hides subscribing to oneself. When logged out, loginUserId is empty, so the button stays
		// visible and follow then asks for login.
		followBtn.setVisibility(bean.userPlsyInfo.userId.equals(loginUserId()) ? View.GONE : View.VISIBLE);
		relatedAdapter.setGroup(bean.relevantList);
		relatedAdapter.notifyDataSetChanged();
		hotAdapter.setGroup(bean.hotList);
		hotAdapter.notifyDataSetChanged();

		// 连载剧:每一集一个按钮
		episodeLayout.removeAllViews();
		// Buttons are numbered from 1. Tapping one calls startVideo directly, which skips the
		// adverts and the play-count request.
		if (info.is_episode == 1 && info.mp4Files != null) {
			findViewById(R.id.episode_scroll).setVisibility(View.VISIBLE);
			for (int i = 0; i < info.mp4Files.length; i++) {
				TextView episode = new TextView(this);
				episode.setText(String.valueOf(i + 1));
				episode.setPadding(30, 0, 30, 0);
				episode.setGravity(Gravity.CENTER);
				final int index = i;
				episode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startVideo(info.mp4Files[index]);
					}
				});
				episodeLayout.addView(episode, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		}

		// A new DownloadBean is built on each load. play later rewrites its movie URL, so a
		// download uses whatever stream is playing at that moment.
		downloadBean = new DownloadBean();
		downloadBean.setMovieUrl(playUrl);
		downloadBean.setImgUrl(info.pic_url);
		downloadBean.setMovieTime(info.video_duration);
		downloadBean.setDownloadDes(info.video_content);
		downloadBean.setFileLength(info.size);
		downloadBean.setFileName(info.video_name);
		downloadBean.setVideoId(videoId);
		downloadBean.setAuthor(info.create_user);
		downloadBean.setPlayCount(String.valueOf(info.videoTimes));
		downloadBean.setProgress(0);
		downloadBean.setLocalUrl("");
		new MyDownload(this, this, downloadBean);
		MyDownload.showUiById(this, downloadBean, downloadBtn);

		// These requests run after the views are filled. The adverts restart from the first one,
		// and the main video starts only when they are used up.
		getPraise();
		getComments(1);
		getRedPacket();
		adIndex = 0;
		playAdOrVideo();
	}

	private void showAuthorInfo() {
		authorInfo.setText("视频：" + details.userPlsyInfo.uploadNum + "  粉丝：" + details.userPlsyInfo.attentionNum);
	}

	private void showFollow(boolean followed) {
		followBtn.setText(followed ? "已订" : "订阅");
		followBtn.setBackgroundResource(followed ? R.drawable.btn_subscription_bg_select : R.drawable.btn_subscription_bg_normal);
	}

	/** 依次放片头广告,每条停留 advert_duration 秒,放完后播放正片并记一次点播 */
	private void playAdOrVideo() {
		// A null or exhausted advert list ends the chain: the video starts and a play is recorded,
		// and the returned videoTimes then replaces the count shown.
		if (details.advertList == null || adIndex >= details.advertList.size()) {
			adImage.setVisibility(View.GONE);
			adTime.setVisibility(View.GONE);
			startVideo(playUrl);
			post(UrlConstants.VIDEODETAILS_DIANBOVEDIO, videoParams(), new RequestCallBackListener<RequestResult<Map<String, String>>>() {
				@Override
				public void onRequestSuccess(RequestResult<Map<String, String>> result) {
					timesText.setText("播放：" + StringTool.getTimesString(Long.parseLong(result.getRs().get("videoTimes"))));
				}
			}, MAP_TYPE);
			return;
		}
		VideoADBean ad = details.advertList.get(adIndex);
		adImage.setVisibility(View.VISIBLE);
		adTime.setVisibility(View.VISIBLE);
		BitmapHelp.getBitmapUtils(this).display(adImage, ad.advert_url);
		adSeconds = ad.advert_duration;
		// Posting shows the first second at once; adTick then re-posts itself every 1000 ms.
		handler.post(adTick);
	}

	private Runnable adTick = new Runnable() {
		@Override
		public void run() {
			// With advert_duration 3, the label reads 3, 2 and 1 over three runs, and the fourth
			// run sees 0 and moves on, so each advert stays about its duration.
			if (adSeconds > 0) {
				adTime.setText("广告 " + adSeconds-- + " 秒");
				handler.postDelayed(this, 1000);
				return;
			}
			// 看完广告的登录用户得播币
			VideoADBean ad = details.advertList.get(adIndex++);
			if (GlobalApp.getInstance().getLoginInfo() != null) {
				JsonRequestParams params = new JsonRequestParams();
				params.putStringTypeParams("userId", loginUserId());
				params.putStringTypeParams("advertId", ad.advert_id);
				post(UrlConstants.VIDEODETAILS_GUANGAODIANBO, params, new RequestCallBackListener<RequestResult<Object>>() {
					@Override
					public void onRequestSuccess(RequestResult<Object> result) {
					}
				}, new TypeToken<RequestResult<Object>>() {
				}.getType());
			}
			playAdOrVideo();
		}
	};

	/** 播放一个地址;m3u8 时另外取它的清晰度列表 */
	private void startVideo(String url) {
		// play runs before the clarity lookup so playback starts at once. The clarity button stays
		// hidden until clarityHandler gets non-empty lists.
		play(url);
		clarityBtn.setVisibility(View.GONE);
		if (url.endsWith(".m3u8")) {
			// Both lists are cleared first so names from an earlier stream never pair with URLs of
			// the new one.
			clarityUrls.clear();
			clarityNames.clear();
			new M3U8ToLocalUtils(url, "clarity", clarityUrls, clarityNames, clarityHandler).getM3U8List();
		}
	}

	private void play(String url) {
		// playUrl and the download URL follow every switch, which keeps share and download on the
		// stream being watched.
		playUrl = url;
		downloadBean.setMovieUrl(url);
		videoView.setVideoPath(url);
		videoView.start();
	}

	private Handler clarityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Restarts at the first clarity so it matches the first URL of the new list. The
			// button is shown only when both lists have entries, which keeps the modulo in onClick
			// away from zero.
			if (!clarityNames.isEmpty() && !clarityUrls.isEmpty()) {
				clarityIndex = 0;
				clarityBtn.setText(clarityNames.get(0));
				clarityBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	private void getPraise() {
		post(UrlConstants.VIDEODETATLS_USERPRAISE, videoParams(), new RequestCallBackListener<RequestResult<Map<String, String>>>() {
			@Override
			public void onRequestSuccess(RequestResult<Map<String, String>> result) {
				// isPraise arrives as the string 1 when praised, and videoPraises is parsed as a
				// long for display.
				showPraise("1".equals(result.getRs().get("isPraise")), result.getRs().get("videoPraises"));
			}
		}, MAP_TYPE);
	}

	private void showPraise(boolean praised, String praises) {
		isPraise = praised;
		praiseBtn.setText((praised ? "已赞 " : "赞 ") + StringTool.getTimesString(Long.parseLong(praises)));
	}

	/** 赞或取消赞;赞后通知首页宫格加一 */
	private void praise() {
		if (!checkLogin()) {
			return;
		}
		post(isPraise ? UrlConstants.VIDEODETAILS_CANCELPRAISESVEDIO : UrlConstants.VIDEODETAILS_PRAISESVEDIO, videoParams(),
				new RequestCallBackListener<RequestResult<Map<String, String>>>() {
					@Override
					public void onRequestSuccess(RequestResult<Map<String, String>> result) {
						// showPraise flips isPraise before the check below, so the broadcast goes
						// out only when the tap added a praise.
						showPraise(!isPraise, result.getRs().get("videoPraises"));
						if (isPraise) {
							Intent intent = new Intent("huixin.home");
							// Sends the intent's original VIDEOID rather than the episode id,
							// together with fromHomePosition, so the receiver can match its own
							// grid item.
							intent.putExtra("VIDEOID", getIntent().getStringExtra("VIDEOID"));
							intent.putExtra("FROMHOMEPOSITION", fromHomePosition);
							sendBroadcast(intent);
						}
					}
				}, MAP_TYPE);
	}

	private void collect() {
		if (!checkLogin()) {
			return;
		}
		// A video that is already collected is not sent again; no uncollect request exists here.
		if (details.isCollect == 1) {
			showToastMsg("已经收藏过了");
			return;
		}
		post(UrlConstants.COLLECT_VIDEO, videoParams(), new RequestCallBackListener<RequestResult<Object>>() {
			@Override
			public void onRequestSuccess(RequestResult<Object> result) {
				details.isCollect = 1;
				collectBtn.setText("已收藏");
				showToastMsg("收藏成功");
			}
		}, new TypeToken<RequestResult<Object>>() {
		}.getType());
	}

	private void share() {
		post(UrlConstants.SHOW_VIDEO, videoParams(), new RequestCallBackListener<RequestResult<Object>>() {
			@Override
			public void onRequestSuccess(RequestResult<Object> result) {
			}
		}, new TypeToken<RequestResult<Object>>() {
		}.getType());
		// The share request above is not awaited. The chooser opens at once with the title and the
		// URL currently playing.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, details.videoInfoMap.video_name + " " + playUrl);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 订阅或取消订阅上传者,并让订阅页刷新 */
	private void follow() {
		if (!checkLogin()) {
			return;
		}
		// The current state is read back from the button text set by showFollow, so both places
		// must keep the same wording.
		final boolean followed = "已订".equals(followBtn.getText().toString());
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("loginUserId", loginUserId());
		params.putStringTypeParams("userId", details.userPlsyInfo.userId);
		post(followed ? UrlConstants.CANCEL_USER_ATTENTION : UrlConstants.SAVE_USER_ATTENTION, params,
				new RequestCallBackListener<RequestResult<Map<String, String>>>() {
					@Override
					public void onRequestSuccess(RequestResult<Map<String, String>> result) {
						showToastMsg(followed ? "取消订阅成功！" : "订阅成功！");
						showFollow(!followed);
						// fansTotal from the response replaces the stored count, which keeps
						// showAuthorInfo in step with the server.
						details.userPlsyInfo.attentionNum = Integer.parseInt(result.getRs().get("fansTotal"));
						showAuthorInfo();
						sendBroadcast(new Intent("huixin.criberefresh"));
					}
				}, MAP_TYPE);
	}

	private void getComments(final int page) {
		JsonRequestParams params = videoParams();
		params.putIntegerTypeParams("page", page);
		params.putIntegerTypeParams("max", COMMENT_PAGE_SIZE);
		post(UrlConstants.GET_VIDEODETAILS_COMMENTLIST, params, new RequestCallBackListener<RequestResult<List<CommentBean>>>() {
			@Override
			public void onRequestSuccess(RequestResult<List<CommentBean>> result) {
				// Page and total are stored only on success. Page 1 replaces the list, later pages
				// append to it, and the tab title shows the server total.
				CURRENT_PAGE = page;
				commentTotal = result.getTotalSize();
				tabComments.setText("评论(" + commentTotal + ")");
				if (page == 1) {
					commentAdapter.setGroup(result.getRs());
				} else {
					commentAdapter.addItems(result.getRs());
				}
				commentAdapter.notifyDataSetChanged();
			}
		}, new TypeToken<RequestResult<List<CommentBean>>>() {
		}.getType());
	}

	/** 发表评论,或回复 replyTo */
	private void postComment() {
		if (!checkLogin()) {
			return;
		}
		String content = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToastMsg("评论内容不能为空");
			return;
		}
		// replyTo is copied before the request so the success path refreshes the comment chosen at
		// send time, even if another target is picked meanwhile; an empty parentId marks a
		// top-level comment.
		final CommentBean parent = replyTo;
		JsonRequestParams params = videoParams();
		params.putStringTypeParams("content", content);
		params.putStringTypeParams("parentId", parent == null ? "" : parent.commentt_id);
		post(UrlConstants.GET_VIDEODETAILS_POSTCOMMENT, params, new RequestCallBackListener<RequestResult<Object>>() {
			@Override
			public void onRequestSuccess(RequestResult<Object> result) {
				showToastMsg("评论成功");
				replyTo = null;
				commentEdit.setText("");
				commentEdit.setHint("说点什么吧");
				KeyBoardUtils.closeKeybord(commentEdit, VideoDetailsActivity.this);
				// A new top-level comment reloads from page 1, while a reply reloads only its
				// parent's replies.
				if (parent == null) {
					getComments(1);
				} else {
					getReplies(parent);
				}
			}
		}, new TypeToken<RequestResult<Object>>() {
		}.getType());
	}

	/** 重新取一条评论的全部回复 */
	private void getReplies(final CommentBean comment) {
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("commenttId", comment.commentt_id);
		params.putIntegerTypeParams("page", 1);
		// Integer.MAX_VALUE as the page size fetches every reply in one page, and the result
		// replaces commenttSonModel outright.
		params.putIntegerTypeParams("max", Integer.MAX_VALUE);
		post(UrlConstants.GET_VIDEODETAILS_REPLAYCOMMENT, params, new RequestCallBackListener<RequestResult<List<ReplyBean>>>() {
			@Override
			public void onRequestSuccess(RequestResult<List<ReplyBean>> result) {
				comment.commenttSonModel = result.getRs();
				commentAdapter.notifyDataSetChanged();
			}
		}, new TypeToken<RequestResult<List<ReplyBean>>>() {
		}.getType());
	}

	@Override
	public void onReply(int position, CommentBean mCommentBean) {
		// Only sets the target and the hint. The text is sent by the comment_send button through
		// postComment, which clears replyTo on success.
		replyTo = mCommentBean;
		commentEdit.setHint("回复 " + mCommentBean.nick + "：");
		commentEdit.requestFocus();
	}

	@Override
	public void onPraise(int position, final CommentBean mCommentBean) {
		if (!checkLogin()) {
			return;
		}
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", loginUserId());
		params.putStringTypeParams("commenttId", mCommentBean.commentt_id);
		// comment_praises holds the current state: true picks the cancel URL, and false picks the
		// praise path appended to the base service URL.
		post(mCommentBean.comment_praises ? UrlConstants.VIDEODETAILS_CANCALCOMMENTTPRAISE
				: UrlConstants.VIDEODETATLS_VIDEOPLAYRESTSERVICE + "/commenttPraise", params,
				new RequestCallBackListener<RequestResult<Map<String, String>>>() {
					@Override
					public void onRequestSuccess(RequestResult<Map<String, String>> result) {
						// The state flips only after the server accepts, with the count taken from
						// the response.
						mCommentBean.comment_praises = !mCommentBean.comment_praises;
						mCommentBean.praises_num = Long.parseLong(result.getRs().get("praises_num"));
						commentAdapter.notifyDataSetChanged();
					}
				}, MAP_TYPE);
	}

	@Override
	public void onCloseDialog(ReplyCommentDialog replyCommentDialog) {
		// Kept so that onDestroy can close the dialog if one is held.
		this.replyCommentDialog = replyCommentDialog;
	}

	/** 登录用户有新手红包时显示红包 */
	private void getRedPacket() {
		if (GlobalApp.getInstance().getLoginInfo() == null) {
			return;
		}
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", loginUserId());
		post(UrlConstants.HAS_RED_PACKET, params, new RequestCallBackListener<RequestResult<HasRedPacketBean>>() {
			@Override
			public void onRequestSuccess(RequestResult<HasRedPacketBean> result) {
				// A p value equal to the string 1 shows the packet; otherwise the view keeps the
				// visibility it already has.
				if ("1".equals(result.getRs().p)) {
					redPacket.setText("新手红包\n" + result.getRs().giveMoney + "播币");
					redPacket.setVisibility(View.VISIBLE);
				}
			}
		}, new TypeToken<RequestResult<HasRedPacketBean>>() {
		}.getType());
	}

	/** 领取红包:服务器记入播币并移除红包,红包炸开 */
	private void openRedPacket() {
		// Disabled before the request so a second tap cannot send a second claim; nothing here
		// enables it again.
		redPacket.setClickable(false);
		JsonRequestParams params = new JsonRequestParams();
		params.putStringTypeParams("userId", loginUserId());
		post(UrlConstants.REMOVE_RED_POCKET, params, new RequestCallBackListener<RequestResult<RedPacketBean>>() {
			@Override
			public void onRequestSuccess(RequestResult<RedPacketBean> result) {
				showToastMsg("恭喜获得" + result.getRs().money + "播币");
				new ExplosionField(VideoDetailsActivity.this).explode(redPacket);
			}
		}, new TypeToken<RequestResult<RedPacketBean>>() {
		}.getType());
	}

	@Override
	public void onClick(View v) {
		// Until the details arrive only the two tabs respond, because every other case reads
		// details.
		if (details == null && v.getId() != R.id.tab_details && v.getId() != R.id.tab_comments) {
			return;
		}
		switch (v.getId()) {
		case R.id.tab_details:
		case R.id.tab_comments:
			boolean comments = v.getId() == R.id.tab_comments;
			commentLayout.setVisibility(comments ? View.VISIBLE : View.GONE);
			detailsScroll.setVisibility(comments ? View.GONE : View.VISIBLE);
			tabComments.setTextColor(getResources().getColor(comments ? R.color.common_color_31baad : R.color.home_text_black));
			tabDetails.setTextColor(getResources().getColor(comments ? R.color.home_text_black : R.color.common_color_31baad));
			break;
		case R.id.ad_image:
			Intent web = new Intent(this, BaseWebViewAct.class);
			// adImage is only visible while adIndex points at a current advert, so the index is in
			// range whenever the image can be tapped.
			web.putExtra("url", details.advertList.get(adIndex).jump_url);
			web.putExtra("title", "广告");
			startActivity(web);
			break;
		case R.id.clarity_btn:
			// 轮换清晰度,从当前进度接着放
			clarityIndex = (clarityIndex + 1) % Math.min(clarityNames.size(), clarityUrls.size());
			clarityBtn.setText(clarityNames.get(clarityIndex));
			int position = videoView.getCurrentPosition();
			play(clarityUrls.get(clarityIndex));
			videoView.seekTo(position);
			break;
		case R.id.praise_btn:
			praise();
			break;
		case R.id.collect_btn:
			collect();
			break;
		case R.id.share_btn:
			share();
			break;
		case R.id.download_btn:
			new MyDownload(this, this, downloadBean).download(downloadBtn);
			break;
		case R.id.author_face:
		case R.id.author_nick:
			Intent criber = new Intent(this, CriberDetailActivity.class);
			criber.putExtra("userId", details.userPlsyInfo.userId);
			startActivity(criber);
			break;
		case R.id.follow_btn:
			follow();
			break;
		case R.id.comment_send:
			postComment();
			break;
		case R.id.red_packet:
			openRedPacket();
			break;
		default:
			break;
		}
	}

	/** 离开时记下播放记录:登录用户记到服务器,否则记到本地 */
	@Override
	protected void onPause() {
		super.onPause();
		if (details == null) {
			return;
		}
		VideoInfoMap info = details.videoInfoMap;
		int duration = videoView.getDuration();
		// Remaining time: with a duration of 600000 ms and a position of 150000 ms, 450 seconds
		// become 00:07:30. Before a duration is known, the full video_duration is used.
		String unWatchTime = duration > 0 ? toTime((duration - videoView.getCurrentPosition()) / 1000) : info.video_duration;
		videoView.pause();
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			JsonRequestParams params = videoParams();
			params.putStringTypeParams("unWatchTime", unWatchTime);
			post(UrlConstants.VIDEODETAILS_PLAY_RECORD, params, new RequestCallBackListener<RequestResult<Object>>() {
				@Override
				public void onRequestSuccess(RequestResult<Object> result) {
				}
			}, new TypeToken<RequestResult<Object>>() {
			}.getType());
		} else {
			// Converts video_duration to seconds for any number of colon parts: 01:02:03 gives
			// ((0*60+1)*60+2)*60+3 = 3723.
			String[] hms = info.video_duration.split(":");
			int seconds = 0;
			for (String part : hms) {
				seconds = seconds * 60 + Integer.parseInt(part);
			}
			new PlayRecordDatabase(this).playRecordSave(info.video_duration, String.valueOf(seconds), String.valueOf(info.is_episode),
					info.pic_url, info.video_name, unWatchTime, videoId);
		}
	}

	private static String toTime(int seconds) {
		// Hours are not wrapped, so 90000 seconds give 25:00:00.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending adTick run and message, so the countdown never
		// touches views after destruction.
		handler.removeCallbacksAndMessages(null);
		if (replyCommentDialog != null) {
			replyCommentDialog.closeDialog();
		}
		videoView.stopPlayback();
	}
}
