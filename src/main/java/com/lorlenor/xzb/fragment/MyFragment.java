/*
 * Shows the user's personal page: counts, avatar, rank, recent play records and up to three
 * downloaded videos, plus entries that open other screens. onCreate registers the download-success
 * receiver, opens the play-record database and sizes the layout for the empty-download hint;
 * onCreateView inflates the page, binds its views and attaches the play-record adapter. Each
 * onResume picks where the data comes from: when signed in it asks the server and fills the views
 * in initDataFromNet; when signed out it zeroes the counts and lists up to three records from the
 * local database. Both paths then call getDownVideoedInfo to rebuild the download area. The click
 * handlers open other activities and send signed-out users to the login screen for entries that
 * need an account.
 */
package com.lorlenor.xzb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.cribe.CriberDetailActivity;
import com.lorlenor.xzb.activity.home.BoBiRankingActivity;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.CollectActivity;
import com.lorlenor.xzb.activity.my.EditProfileActivity;
import com.lorlenor.xzb.activity.my.FansActivity;
import com.lorlenor.xzb.activity.my.MessageCenterActivity;
import com.lorlenor.xzb.activity.my.MyCoinActivity;
import com.lorlenor.xzb.activity.my.MySettingActivity;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.my.QuestionActivity;
import com.lorlenor.xzb.activity.my.RankingActivity;
import com.lorlenor.xzb.activity.my.adapter.VideoDownAdapt;
import com.lorlenor.xzb.activity.my.adapter.VideoPlayAdapt;
import com.lorlenor.xzb.activity.my.bean.VideoCommonBean;
import com.lorlenor.xzb.activity.my.bean.VideoDataBean;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.activity.my.database.PlayRecordInfo;
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.activity.record.UpLoadActivity;
import com.lorlenor.xzb.config.Constant;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.support.http.HttpClientForImage;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.ScreenUtils;
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.DownloadDbTool;
import com.lorlenor.xzb.views.CircleArcs;
import com.lorlenor.xzb.views.InnerListView;
import com.lorlenor.xzb.views.ToastCustom;
import com.lorlenor.xzb.views.ToastMsg;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for every bound view and the item-click listener for both
 * lists, so each handler switches on the id of the view or list to decide where a tap goes.
 */
public class MyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static String TAG = "MyFragment";
    TextView title;
    LinearLayout iv_logo, iv_search, iv_down, iv_cache;
    private CircleArcs imgPic_CircleArcs_my;
    private TextView textHeadInfo; // 头像下文本信息（一级和二级界面）
    private TextView textRegisted;// 立即注册 及 等级
    private TextView textMyVideo, textMyChange, textMyfans; // 我的视频、我的播币、我的粉丝的数量
    private LinearLayout lineMyVideo, lineMyChange, lineMyfans;// 我的视频、我的播币、我的粉丝的点击按钮
    private RelativeLayout linePlayRecord, lineVideoDown, lineCollection,
            linesubscription, lineMessageCenter, lineHelpCenter,
            lineQuesFeedback, lineSetCenter; // 其余小图标界面的点击按钮
    private PlayRecordDatabase playRecordDatabase = null;
    private InnerListView listPlayRecord, listVideoDown; // 历史播放记录及 视频下载
                                                         // List
    List<PlayRecordInfo> playMyRecordInfosList;// 从数据库中获得的数据表
    private LinearLayout buttonrePlayRecord;// 历史播放记录按钮
    private TextView nullPlayrecordText; // 当历史播放记录为空时的提醒
    private RelativeLayout revideoover, buttonreViewDown;// 视频下载区域及按钮
    public TextView textvideoOver = null; // 当视频下载没有东西时该为显示
    private RelativeLayout user_info_partone, user_info_parttwo;// 用户界面切换
    private RelativeLayout.LayoutParams layoutParamsPlay; // 下载为空布局

    private String userIdString = null; // 用户Id
    private String userNickString = null;// 用户昵称
    private List<VideoDataBean> playRecordListData = new ArrayList<VideoDataBean>(); // 未登录时从本地数据库读取的播放记录

    /**
     * One sixth of the screen height in pixels, used as the height of the empty-download hint; a
     * 1920-pixel-high screen gives 320.
     */
    private int textHeight;

    private boolean isTabExist = false;
    /**
     * Scratch reference reused by both list-building loops; each pass assigns a fresh
     * VideoDataBean to it, so earlier list entries are not overwritten.
     */
    private VideoDataBean videoDataBean;
    /**
     * Created with the fragment, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private MyFrameBroadcastReceiver myFramecastReceiver = new MyFrameBroadcastReceiver();
    private List<VideoDataBean> videoDownListData = new ArrayList<VideoDataBean>(); // 下载视频的列表
    private VideoPlayAdapt adaVideoDown; // 视频下载
    private VideoDownAdapt adaPlayRecord;// 播放历史
    private VideoCommonBean userInfoListData;// 用户对应数据源
    /**
     * File name under which initDataFromNet saves the downloaded head picture; it is public and
     * static, so other classes can read the same name.
     */
    public static String headImage = "headPhoto.jpg";

    private ImageView huifenImageView;
    private ImageView userinforankingimage;
    private TextView user_info_text;
    private TextView user_info_detailed;
    /** 用户类型数量 **/
    private LinearLayout user_info_totle;
    private PullToRefreshScrollView scrollView;
    private TextView user_info_ranking;

    /**
     * Latest rows read from the download database; getDownVideoedInfo copies at most three of them
     * into videoDownListData.
     */
    private List<DownloadBean> listDownloadBeans;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Work done here runs once per fragment instance, not once per view, so the receiver and
        // database outlive any single onCreateView.
        super.onCreate(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        IntentFilter intentFilterData = new IntentFilter("com.broadcast.download.sucess");
        // Registered on the application context's LocalBroadcastManager, so it only receives
        // broadcasts sent inside this app; onDestroy must use the same manager to unregister it.
        localBroadcastManager.registerReceiver(myFramecastReceiver, intentFilterData);

        textHeight = ScreenUtils.getScreenHeight(getActivity().getApplicationContext()) / 6;
        // Width is a fixed 1000 pixels and height is textHeight; onCreateView and
        // getDownVideoedInfo set the margins afterwards.
        layoutParamsPlay = new RelativeLayout.LayoutParams(1000, textHeight);
        playRecordDatabase = new PlayRecordDatabase(this.getActivity().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy while getActivity() can still give the application
        // context needed to reach the manager.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(myFramecastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The two header panels are bound by id as they stand: user_info_parttwo uses
        // user_info_partone_instead and user_info_partone uses user_info_partoneinstead. onResume
        // shows partone when signed in and parttwo when signed out.
        user_info_parttwo = (RelativeLayout) view.findViewById(R.id.user_info_partone_instead);
        user_info_partone = (RelativeLayout) view.findViewById(R.id.user_info_partoneinstead);
        user_info_totle = (LinearLayout) view.findViewById(R.id.user_info_totle);
        nullPlayrecordText = (TextView) view.findViewById(R.id.nullplayrecordTxt);
        revideoover = (RelativeLayout) view.findViewById(R.id.relist_video);
        layoutParamsPlay.topMargin = 40;
        layoutParamsPlay.rightMargin = 10;
        layoutParamsPlay.bottomMargin = 10;
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollViewMy);
        // Lets the page keep scrolling while the pull-to-refresh header is shown.
        scrollView.setScrollingWhileRefreshingEnabled(true);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the refresh indicator at once instead of waiting for the request, so the
                // spinner closes before any data arrives. Only a signed-in user triggers a reload;
                // a signed-out user gets a toast instead.
                scrollView.onRefreshComplete();
                if (GlobalApp.getInstance().getLoginInfo() != null) {
                    getPlayDataFromNet();
                } else {
                    ToastCustom.ShowToastString(MyFragment.this.getActivity(), "您还未登录，请先登录");
                }
            }
        });
        // initAda needs listPlayRecord, which initView binds, so initView has to run first.
        initView(view);
        initAda();
        return view;
    }

    private void initView(View view) {
        title = (TextView) view.findViewById(R.id.title);

        iv_logo = (LinearLayout) view.findViewById(R.id.iv_logo);
        iv_search = (LinearLayout) view.findViewById(R.id.iv_search);
        iv_down = (LinearLayout) view.findViewById(R.id.iv_down);
        iv_cache = (LinearLayout) view.findViewById(R.id.iv_cache);
        huifenImageView=(ImageView)view.findViewById(R.id.user_info_huifei);
        userinforankingimage=(ImageView)view.findViewById(R.id.user_info_ranking_image);
        imgPic_CircleArcs_my = (CircleArcs) view.findViewById(R.id.user_head_image);
        /** 登陆用户昵称 **/
        textHeadInfo = (TextView) view.findViewById(R.id.user_info_text);
        /** 登陆用户昵称 **/
        user_info_text = (TextView) view.findViewById(R.id.user_info_text);
        textRegisted = (TextView) view.findViewById(R.id.user_registered);
        textMyVideo = (TextView) view.findViewById(R.id.my_video_count);
        textMyChange = (TextView) view.findViewById(R.id.my_change_count);
        textMyfans = (TextView) view.findViewById(R.id.my_fans_count);

        user_info_ranking = (TextView) view.findViewById(R.id.user_info_ranking);
        user_info_ranking.setOnClickListener(this);
        user_info_detailed=(TextView)view.findViewById(R.id.user_info_detailed);
        lineMyVideo = (LinearLayout) view.findViewById(R.id.user_my_video);
        lineMyChange = (LinearLayout) view.findViewById(R.id.user_my_change);
        lineMyfans = (LinearLayout) view.findViewById(R.id.user_my_fans);

        linePlayRecord = (RelativeLayout) view.findViewById(R.id.linePlayRecord);
        // Makes this row focusable so it can take focus instead of the inner lists, whose focus is
        // switched off below.
        linePlayRecord.setFocusable(true);

        lineVideoDown = (RelativeLayout) view.findViewById(R.id.lineVideoDownload);
        lineCollection = (RelativeLayout) view.findViewById(R.id.lineMyCollection);
        linesubscription = (RelativeLayout) view.findViewById(R.id.lineSubscription);
        // 根据是否登陆控制信息中心点击参数，如果登陆了就进入消息中心Activity，如果没有登录，就进入登陆界面
        lineMessageCenter = (RelativeLayout) view.findViewById(R.id.lineMessageCenter);

        lineHelpCenter = (RelativeLayout) view.findViewById(R.id.lineHelpCenter);
        lineQuesFeedback = (RelativeLayout) view.findViewById(R.id.lineQuestionFeedback);
        lineSetCenter = (RelativeLayout) view.findViewById(R.id.lineSettingCenter);

        // 播放记录、 视频下载 按钮
        buttonrePlayRecord = (LinearLayout) view.findViewById(R.id.textrecordover);
        buttonreViewDown = (RelativeLayout) view.findViewById(R.id.textvideoover);
        // 下载视频 List
        listVideoDown = (InnerListView) view.findViewById(R.id.list_video);
        // 播放记录 List
        listPlayRecord = (InnerListView) view.findViewById(R.id.listplayrecord);
        // With focus off, the inner lists do not take focus from the surrounding scroll view.
        listVideoDown.setFocusable(false); // 当有焦点时，将listView的焦点关掉 防拦截
        listPlayRecord.setFocusable(false);

        imgPic_CircleArcs_my.setOnClickListener(this);
        userinforankingimage.setOnClickListener(this);
        textHeadInfo.setOnClickListener(this);
        textRegisted.setOnClickListener(this);
        lineMyVideo.setOnClickListener(this);
        lineMyChange.setOnClickListener(this);
        lineMyfans.setOnClickListener(this);
        linePlayRecord.setOnClickListener(this);
        lineVideoDown.setOnClickListener(this);
        lineCollection.setOnClickListener(this);
        linesubscription.setOnClickListener(this);
        lineMessageCenter.setOnClickListener(this);
        lineHelpCenter.setOnClickListener(this);
        lineQuesFeedback.setOnClickListener(this);
        lineSetCenter.setOnClickListener(this);
        buttonrePlayRecord.setOnClickListener(this);
        buttonreViewDown.setOnClickListener(this);


        // The shared title bar is reused with its logo hidden and this tab's title; its search,
        // download and cache icons open the same screens as the matching entries further down the
        // page.
        iv_logo.setVisibility(View.GONE);
        title.setText(R.string.maintab_d_text);
        iv_search.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        iv_cache.setOnClickListener(this);
    }

    private void initAda() {
        // Created once per view and kept, so later loads only swap its data through setGroup; the
        // download adapter, by contrast, is rebuilt on every refresh.
        adaPlayRecord = new VideoDownAdapt(getActivity());
        listPlayRecord.setAdapter(adaPlayRecord);

        listPlayRecord.setOnItemClickListener(this);
        // Created once and reused as the "no downloads" hint; getDownVideoedInfo removes it from
        // the download area before adding it again.
        textvideoOver = new TextView(this.getActivity().getApplicationContext());
    }

    // 功能：为了用户在退出登录时修改主界面中显示的用户数据
    // 注释：在没有登录时也需要将数据库中的播放记录显示到本地
    @Override
    public void onResume() {
        // Runs on every return to this tab, so signing in or out on another screen shows up here.
        // The login info is read again on each call because it can change between resumes.
        if (GlobalApp.getInstance().getLoginInfo() != null) {
            userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();
            userinforankingimage.setVisibility(View.GONE);
            huifenImageView.setVisibility(View.GONE);
            user_info_totle.setVisibility(View.VISIBLE);
            user_info_parttwo.setVisibility(View.GONE);
            user_info_partone.setVisibility(View.VISIBLE);
            getPlayDataFromNet();
        } else {
            // 未登录时数量清零并显示默认头像
            userInfoListData = null;
            textMyVideo.setText("0");
            textMyChange.setText("0");
            textMyfans.setText("0");
            imgPic_CircleArcs_my
                    .setImageResource(R.drawable.user_default_icon);
            getLocalRlayRecordList();// 从本地数据库读取播放记录
            user_info_parttwo.setVisibility(View.VISIBLE);
            user_info_partone.setVisibility(View.GONE);
            user_info_totle.setVisibility(View.VISIBLE);
        }
        // The download area does not depend on login, so it is rebuilt on both paths.
        getDownVideoedInfo();
        super.onResume();
    }

    // 未登录时从本地数据库读取播放记录（最多3条）
    private void getLocalRlayRecordList() {
        // Upper limit on rows shown; lowered to the record count when there are three or fewer, so
        // 5 records show 3 and 2 records show 2.
        int num = 3;
        try {
            playRecordDatabase = new PlayRecordDatabase(getActivity().getApplicationContext()); // DownloadDbTool closes the shared database after each call
            // findAll may return null or an empty list; both cases show the empty hint instead of
            // the list.
            playMyRecordInfosList = playRecordDatabase.findAll();
            // Cleared on every call so repeated resumes don't add the same records again.
            playRecordListData.clear();
            if (playMyRecordInfosList == null
                    || playMyRecordInfosList.size() == 0) {

                // 无播放记录时的提示
                nullPlayrecordText.setVisibility(View.VISIBLE);
                listPlayRecord.setVisibility(View.GONE);

            } else {
                if (playMyRecordInfosList.size() <= 3) {
                    num = playMyRecordInfosList.size();
                }
                // Takes the first num rows in the order findAll returns them; onItemClick relies
                // on this order matching the list's positions.
                for (int i = 0; i < num; i++) {
                    videoDataBean = new VideoDataBean();
                    videoDataBean.picUrl = playMyRecordInfosList.get(i)
                            .getPicUrl();
                    videoDataBean.vedioParentId = playMyRecordInfosList
                            .get(i).getVideoId();
                    videoDataBean.title = playMyRecordInfosList.get(i)
                            .getSeriesName();
                    videoDataBean.remainTime = playMyRecordInfosList.get(i)
                            .getUnWatchTime();
                    // Local records have no creator, so an empty string is stored rather than
                    // leaving the field unset.
                    videoDataBean.createUser = "";
                    playRecordListData.add(videoDataBean);
                }

                // If the adapter does not exist yet, the list is built but not shown.
                if (adaPlayRecord != null) {
                    nullPlayrecordText.setVisibility(View.GONE);
                    listPlayRecord.setVisibility(View.VISIBLE);
                    adaPlayRecord.setGroup(playRecordListData);
                    adaPlayRecord.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void skipActivity(Class<?> cls) {
        // getActivity() is needed both for the intent and for starting it, so this must only run
        // while the fragment is attached.
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    private void getPlayDataFromNet() {
        JsonRequestParams params = new JsonRequestParams();
        // Reads the user id from the login info without a null check, so callers must make sure
        // the user is signed in; both onResume and the refresh listener do.
        params.putStringTypeParams("userId", GlobalApp.getInstance()
                .getLoginInfo().getUserId());
        new HttpSend<>(
                UrlConstants.GET_PLAYRECORD_DATA,
                params,
                new RequestCallBackListener<RequestResult<VideoCommonBean>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<VideoCommonBean> result) {
                        // The result's payload replaces the user data held by the fragment before
                        // the views are filled, and onItemClick reads play records from it
                        // afterwards.
                        userInfoListData = result.getRs();
                        initDataFromNet();
                    }

                },
                new RequestErrorCallBackListener() {
                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                        // 当访问获得错误时，若没有登录则需显示登录时需要的信息
                        ToastMsg.showToastMsg(MyFragment.this.getActivity()
                                .getApplicationContext(), "网络不给力");
                        // The login state is checked again in the callback because the user may
                        // have signed out while the request was running; only then is the
                        // signed-out header restored.
                        if (GlobalApp.getInstance().getLoginInfo() == null) {
                            user_info_parttwo.setVisibility(View.VISIBLE);
                            user_info_partone.setVisibility(View.GONE);
                            user_info_totle.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                        // 当有异常时，若没有登录则需显示登录时需要的信息

                        ToastMsg.showToastMsg(MyFragment.this.getActivity()
                                .getApplicationContext(), "网络不给力");
                        // Same handling as the HTTP failure above, for failures that come back as
                        // an exception message instead of an HttpException.
                        if (GlobalApp.getInstance().getLoginInfo() == null) {
                            user_info_parttwo.setVisibility(View.VISIBLE);
                            user_info_partone.setVisibility(View.GONE);
                            user_info_totle.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new TypeToken<RequestResult<VideoCommonBean>>() {
                }.getType());
    }

    // 获得下载视频数据表
    public void getDownVideoedInfo() {
        // Upper limit of three rows, lowered to the list size when fewer are stored, as in
        // getLocalRlayRecordList.
        int num = 3;
        // The string "3" is passed to the download database query as it stands; the shown code
        // does not say what it selects.
        listDownloadBeans = DownloadDbTool.getDownloadBeans(getActivity()
                .getApplicationContext(), "3");
        if (listDownloadBeans != null && !listDownloadBeans.isEmpty()) {
            if (listDownloadBeans.size() > 0) {
                // Cleared only when there are rows to show, so the old list data stays untouched
                // when the empty branch runs.
                videoDownListData.clear();
                if (listDownloadBeans.size() <= 3) {
                    num = listDownloadBeans.size();
                }
                for (int i = 0; i < num; i++) {
                    videoDataBean = new VideoDataBean();
                    videoDataBean.picUrl = listDownloadBeans.get(i)
                            .getImgUrl();

                    // The parent-id field holds the file's local path here, the same value as
                    // LocalUrl below.
                    videoDataBean.vedioParentId = listDownloadBeans.get(i)
                            .getLocalUrl();
                    videoDataBean.title = listDownloadBeans.get(i).getFileName();
                    videoDataBean.createUser = " ";
                    videoDataBean.playCount = listDownloadBeans.get(i)
                            .getPlayCount();
                    videoDataBean.LocalUrl = listDownloadBeans.get(i)
                            .getLocalUrl();
                    videoDownListData.add(videoDataBean);
                }
                // removeAllViews clears either the "no downloads" hint or the list added on an
                // earlier call. Because the list is detached first, addView does not get a child
                // that already has a parent, which it would reject with an IllegalStateException.
                revideoover.removeAllViews();
                revideoover.addView(listVideoDown);
                // A new adapter and item listener are set on every refresh, so the list always
                // shows the rows just read.
                adaVideoDown = new VideoPlayAdapt(getActivity());
                listVideoDown.setAdapter(adaVideoDown);
                listVideoDown.setOnItemClickListener(this);
                adaVideoDown.setGroup(videoDownListData);
                adaVideoDown.notifyDataSetChanged();

            }
        } else {
            // Removing everything first also detaches textvideoOver from an earlier call, so
            // adding it again does not throw.
            revideoover.removeAllViews();
            textvideoOver.setText("没有下载视频");
            textvideoOver.setTextSize(18);
            // topMargin is set to 50 here, replacing the 40 set in onCreateView; the right and
            // bottom margins stay at 10.
            layoutParamsPlay.topMargin = 50;
            layoutParamsPlay.rightMargin = 10;
            layoutParamsPlay.bottomMargin = 10;
            revideoover.addView(textvideoOver, layoutParamsPlay);
        }
    }

    // 用网络返回的用户数据刷新界面
    protected void initDataFromNet() {
        // Assumes userInfoListData is not null; it is only called from the success callback, right
        // after the result is stored.
        textMyVideo.setText(String.valueOf(userInfoListData.videos));
        textMyChange.setText(String.valueOf(userInfoListData.userAccount));
        textMyfans.setText(String.valueOf(userInfoListData.fans));
        if (userInfoListData.pic != null
                && !TextUtils.isEmpty(userInfoListData.pic)) {
            BitmapHelp.getBitmapUtils(getActivity(), true).display(
                    imgPic_CircleArcs_my, userInfoListData.pic);
            // Copies the new picture URL into the shared login info, so other screens see the
            // current avatar.
            if (GlobalApp.getInstance().getLoginInfo() != null) {

                GlobalApp.getInstance().getLoginInfo()
                        .setPic(userInfoListData.pic);
            }

        } else {
            imgPic_CircleArcs_my.setImageDrawable(getActivity()
                    .getApplicationContext().getResources()
                    .getDrawable(R.drawable.course_details_pic));
        }
        // Called on both branches, with whatever pic holds, to save the head picture under the
        // name headImage.
        HttpClientForImage.writeToLocalFromNet(getActivity(),
                userInfoListData.pic, headImage);

        userinforankingimage.setVisibility(View.VISIBLE);
        // The layer string becomes the drawable's level; Integer.parseInt throws
        // NumberFormatException if it is not a whole number, for example "3a".
        userinforankingimage.getDrawable().setLevel(
                Integer.parseInt(userInfoListData.userLayer));

        // Only the exact string "1" shows the badge; any other value hides it.
        if(userInfoListData.huiFen.equals("1"))
            huifenImageView.setVisibility(View.VISIBLE);
        else
            huifenImageView.setVisibility(View.GONE);
        // Shows the nickname when there is one and falls back to the username when it is empty.
        if (!userInfoListData.nick.isEmpty()) {
            user_info_text.setText(userInfoListData.nick);
        } else {
            user_info_text.setText(userInfoListData.username);

        }
        // Builds the ranking text around the number, so a ranking of 12 shows "第12位".
        user_info_ranking.setText("第" + userInfoListData.ranking + "位");
        user_info_detailed.setText(userInfoListData.userSign);
        // Stored for onClick, which passes it on when the nickname view is tapped.
        userNickString = userInfoListData.nick;
        // An empty server list shows the empty hint even if local records exist, because a
        // signed-in user sees server data only.
        if (userInfoListData.viewData.isEmpty()) {
            nullPlayrecordText.setVisibility(View.VISIBLE);
            listPlayRecord.setVisibility(View.GONE);
        } else if (adaPlayRecord != null) {
            nullPlayrecordText.setVisibility(View.GONE);
            listPlayRecord.setVisibility(View.VISIBLE);
            adaPlayRecord.setGroup(userInfoListData.viewData);
            adaPlayRecord.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                skipActivity(SearchActivity.class);
                break;
            case R.id.iv_down:
                 skipActivity(DownedActivity.class);
                break;
            case R.id.iv_cache:
                 skipActivity(PlayRecordActivity.class);
                break;
            // Reached through both textHeadInfo and user_info_text, which share this id. Reads the
            // user id from the login info without a login check and passes the nickname from the
            // last network load.
            case R.id.user_info_text: {
                Intent intent = new Intent(GlobalApp.getContext(), CriberDetailActivity.class);
                intent.putExtra("userId", GlobalApp.getInstance().getLoginInfo().getUserId());
                intent.putExtra("nick", userNickString);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.user_info_ranking: {
                // Signed-out users go to the login screen; signed-in users get the coin page at
                // HTML_HOW_TO_GET_COIN.
                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(getActivity(), BoBiRankingActivity.class);
                    intent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
                    intent.putExtra("title", "播币介绍");
                    startActivity(intent);
                }
            }
            break;
            case R.id.user_info_ranking_image:
                skipActivity(RankingActivity.class);
                break;
            case R.id.user_registered:
                skipActivity(LoginActivity.class);
                break;
            // The avatar opens login when signed out and profile editing when signed in; the
            // video, coin, fan, collection and message entries below follow the same rule.
            case R.id.user_head_image: {
                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {

                    skipActivity(EditProfileActivity.class);
                }
                break;
            }
            case R.id.user_my_video: {

                // Reads the login info once and keeps the reference, so the id passed on belongs
                // to the same login that was checked.
                LoginInfo userInfo = GlobalApp.getInstance().getLoginInfo();
                if (userInfo != null) {
                    String userId = userInfo.getUserId();// 获取用户ID
                    Intent intent = new Intent(getActivity(), UpLoadActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    skipActivity(LoginActivity.class);
                }

                break;
            }
            case R.id.user_my_change:
                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {

                    skipActivity(MyCoinActivity.class);
                }

                break;
            case R.id.user_my_fans:
                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {
                    skipActivity(FansActivity.class);
                }

                break;
            // The play-record row and its "more" button open the same screen.
            case R.id.linePlayRecord:
            case R.id.textrecordover:
                skipActivity(PlayRecordActivity.class);
                break;
            // The download row and its "more" button open the same screen; the subscription entry
            // below opens it as well.
            case R.id.lineVideoDownload:
            case R.id.textvideoover:

                 skipActivity(DownedActivity.class);
                break;
            case R.id.lineMyCollection:

                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {

                    skipActivity(CollectActivity.class);
                }
                break;
            case R.id.lineMessageCenter:

                if (GlobalApp.getInstance().getLoginInfo() == null) {
                    skipActivity(LoginActivity.class);
                } else {

                    skipActivity(MessageCenterActivity.class);
                }
                break;
            case R.id.lineSubscription:
             skipActivity(DownedActivity.class);

                break;
            case R.id.lineHelpCenter:
                // The help page address is built from Constant.HTML_SERVER_DOMAIN plus a fixed
                // path and opened in the shared web-view activity with its title.
                Intent intent = new Intent(GlobalApp.getContext(), BaseWebViewAct.class);
                intent.putExtra("url",Constant.HTML_SERVER_DOMAIN + "app/view/helpCenter.html");
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.lineQuestionFeedback:
                skipActivity(QuestionActivity.class);
                break;
            case R.id.lineSettingCenter:
                skipActivity(MySettingActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         switch (parent.getId()) {
            case R.id.listplayrecord:
             String videoidPlayStr;
             String videoName;
             // Picks the list the adapter is currently showing: the local records when signed out
             // or before any server data has arrived, otherwise the server's viewData. position
             // indexes that list directly, so a signed-out tap on row 1 reads
             // playRecordListData.get(1).
             if (GlobalApp.getInstance().getLoginInfo() == null || userInfoListData == null) {
                 videoName = playRecordListData.get(position).getTitle();
                 videoidPlayStr = playRecordListData.get(position)
                        .getVedioParentId();
             } else {
                 videoidPlayStr = userInfoListData.viewData.get(position).getVedioParentId();
                 videoName = userInfoListData.viewData.get(position).getTitle();
             }
                    Intent intentvideoPlay = new Intent(this.getActivity()
                            .getApplicationContext(),
                            VideoDetailsActivity.class);
                    // Both the id and the title are passed under the extra keys VIDEOID and
                    // VIDEONAME.
                    intentvideoPlay.putExtra("VIDEOID", videoidPlayStr);
                    intentvideoPlay.putExtra("VIDEONAME",videoName);
                    startActivity(intentvideoPlay);
                break;
            case R.id.list_video:
                    // videoDownListData has the same order as the download adapter, so position
                    // picks the tapped file's local path for the player.
                    Intent intentvideoDown = new Intent(this.getActivity()
                            .getApplicationContext(),
                            SDCardDownloadPlayingActivity.class);
                    intentvideoDown.putExtra(
                            "videoLocalUrl", // 跳转到播放界面

                            videoDownListData
                                    .get(position).getLocalUrl());
                    startActivity(intentvideoDown);
                break;
        }
    }

    /**
     * Receives the local broadcast for the download-success action registered in onCreate; it
     * keeps no state and calls no other method of the fragment.
     */
    class MyFrameBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals("com.broadcast.download.sucess");
        }

    }


}
