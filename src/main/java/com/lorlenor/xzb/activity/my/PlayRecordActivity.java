/*
 * Shows the user's play history in three groups (today, this week and earlier), loading it from a
 * server when login info is present and from a local database otherwise. onCreate builds the views
 * and starts a loading animation. Each onResume reloads the data into a PlayRecordListInfo and
 * hands it to the adapter of a pinned-header expandable list, then expands every group. The title
 * bar's right button opens a confirm dialog whose OK button asks the server to delete the user's
 * history, or deletes the loaded local rows one by one, and then has the handler clear the shown
 * lists. playRecordListData is the state shared by loading, child clicks, the delete check and the
 * handler.
 */
package com.lorlenor.xzb.activity.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.my.adapter.PlayRecordAdapter;
import com.lorlenor.xzb.activity.my.bean.EarlierBean;
import com.lorlenor.xzb.activity.my.bean.PlayRecordListInfo;
import com.lorlenor.xzb.activity.my.bean.ThisweekBean;
import com.lorlenor.xzb.activity.my.bean.TodayBean;
import com.lorlenor.xzb.activity.my.database.PlayRecordDatabase;
import com.lorlenor.xzb.activity.my.database.PlayRecordInfo;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.DateTimeTool;
import com.lorlenor.xzb.views.PinnedHeaderExpandableListView;
import com.lidroid.xutils.exception.HttpException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：播放记录页面
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PlayRecordActivity extends BaseAct implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, View.OnClickListener {
    /**
     * Log tag used by the local-database and delete-loop messages; onResume and onChildClick log
     * with the literal class name instead.
     */
    private final static String             TAG                          = "PlayRecordActivity";
    // ---------------------------------------------------------------Header
    private TitleBarHelper                  titleBarHelper;

    // ---------------------------------------------------------------Content
    private PlayRecordListInfo              playRecordListData           = new PlayRecordListInfo();                                 // 播放记录列表信息
    /**
     * Filled with today's local records in getLocalRlayRecordList, then attached to
     * playRecordListData along with the two lists below.
     */
    private List<TodayBean>                 todayBeanList                = new ArrayList<TodayBean>();                               // 今天播放的视频列表
    private List<ThisweekBean>              thisweekBeanList             = new ArrayList<ThisweekBean>();                            // 这周播放的视频列表
    private List<EarlierBean>               earlierBeanList              = new ArrayList<EarlierBean>();                             // 更早播放的视频列表
    private PinnedHeaderExpandableListView  expandableListView;                                                                      // 二级分组列表
    private PlayRecordAdapter               playRecordAdapter;                                                                       // 分组列表适配器
    /**
     * Rows returned by the last local findAll; the logged-out branch of dialog_ok deletes exactly
     * these rows by their ids.
     */
    private List<PlayRecordInfo>            playRecordInfosList;                                                                     // 未登录情况下获得播放视频列表
    /**
     * Set from the login info only in onResume; both server requests send it as the userId
     * parameter.
     */
    private String                          userIdString                 = null;                                                     // 用户ID

    // ---------------------------------------------------------------Foot
    private PullToRefreshScrollView         pullToRefreshScrollView;                                                                 // 下拉刷新layout
    private RelativeLayout                  loading;                                                                                 // 加载等待页
    private ImageView                       animload;                                                                                // 加载动画ICON
    private RelativeLayout                  loadError;                                                                               // 加载异常页
    private LinearLayout                    loadnull;                                                                                // 播放记录为空的情况
    /**
     * Recreated each time showDeleteDialog runs, so the dismiss calls in onClick act on the most
     * recent dialog.
     */
    private Dialog                          delDialog;                                                                               // 删除播放记录dialog

    // ---------------------------------------------------------------Database
    private PlayRecordDatabase              playRecordDatabase           = null;                                                     // 本地播放记录数据库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_play_record);
        titleBarHelper = new TitleBarHelper(this, R.string.play_record_all_del, R.string.play_record_title);
        // The database must exist before onResume, which queries it for logged-out users.
        playRecordDatabase = new PlayRecordDatabase(this);
        initWetget();
    }

    /**
     * 描述：初始化控件
     */
    private void initWetget() {
        // One onClick switch, keyed on view id, handles the title bar, the retry page and the
        // dialog buttons.
        titleBarHelper.setOnRightClickListener(this);
        // -1 is the same value passed later when the history turns out empty;
        // R.string.play_record_all_del is set once records are found.
        titleBarHelper.setRightMsg(-1);
        expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist_play_record);
        playRecordAdapter = new PlayRecordAdapter(this);
        expandableListView.setAdapter(playRecordAdapter);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
        // Starting state: only the loading view is visible. Each load path then reveals the list,
        // the error page or the empty layout.
        pullToRefreshScrollView.setVisibility(View.GONE);
        loadError.setVisibility(View.GONE);
        // Tapping the error page retries the load through the load_error_parent case of onClick.
        loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
        loading = (RelativeLayout) findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        animload = (ImageView) findViewById(R.id.load_anim_icon);
        animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
        // Starting the animation is posted to the view's queue, so it runs after the view is
        // attached rather than during onCreate.
        animload.post(new Runnable() {

            @Override
            public void run() {
                AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
                rocketAnimation.start();
            }
        });
        loadnull = (LinearLayout) findViewById(R.id.playrecord_null);
        loadnull.setVisibility(View.GONE);

        // 设置listView里点击事件的监听
        expandableListView.setOnHeaderUpdateListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
    }

    @Override
    protected void onResume() {
        // The branch runs on every resume, so the list also refreshes after returning from the
        // details page. Login present means the server is used, otherwise the local database.
        if (GlobalApp.getInstance().getLoginInfo() != null) {
            userIdString = GlobalApp.getInstance().getLoginInfo().getUserId();
            getDataPlayRecordList();
        } else {
            getLocalRlayRecordList();
        }
        Log.v("PlayRecordActivity", "--------userId" + userIdString);
        super.onResume();
    }

    /**
     * 描述：从本地播放记录的数据库获取播放视频列表
     * 
     */
    private void getLocalRlayRecordList() {
        try {
            // The previous container's lists are emptied before a new container replaces it, so
            // nothing from the last load stays reachable through playRecordListData.
            if (playRecordListData != null) {
                if (playRecordListData.getEarlierList().size() > 0) {
                    playRecordListData.getEarlierList().clear();
                }
                if (playRecordListData.getThisweekList().size() > 0) {
                    playRecordListData.getThisweekList().clear();
                }
                if (playRecordListData.getTodayList().size() > 0) {
                    playRecordListData.getTodayList().clear();
                }
                playRecordListData = new PlayRecordListInfo();
            }
            // findAll may throw SQLException, which the catch at the end only prints, leaving the
            // loading view on screen.
            playRecordInfosList = playRecordDatabase.findAll();
            Log.d(TAG, "-----playRecordInfosList" + playRecordInfosList);
            // With records, the list is revealed and filled. With none, only the empty layout is
            // shown and the right button keeps its -1 state.
            if (playRecordInfosList.size() != 0) {
                titleBarHelper.setRightMsg(R.string.play_record_all_del);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                loadError.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // Each record lands in exactly one bucket. Because of the else-if order, a record
                // matched by isToday is never tested by isThisweek.
                for (PlayRecordInfo prInfo : playRecordInfosList) {
                    if (DateTimeTool.isToday(prInfo.getRp_DateTime())) {
                        TodayBean todayBean = new TodayBean();
                        todayBean.setDuration(prInfo.getDuration());
                        todayBean.setDurationSec(prInfo.getDurationSec());
                        todayBean.setEpisode(prInfo.getEpisode());
                        todayBean.setPicUrl(prInfo.getPicUrl());
                        todayBean.setSeriesName(prInfo.getSeriesName());
                        todayBean.setUnWatchTime(prInfo.getUnWatchTime());
                        todayBean.setVideoId(prInfo.getVideoId());
                        // Inserting at index 0 reverses findAll's order: records A, B and C, all
                        // from today, end up as C, B, A in the group.
                        todayBeanList.add(0, todayBean);
                    } else if (DateTimeTool.isThisweek(prInfo.getRp_DateTime())) {
                        ThisweekBean thisweekBean = new ThisweekBean();
                        thisweekBean.setDuration(prInfo.getDuration());
                        thisweekBean.setDurationSec(prInfo.getDurationSec());
                        thisweekBean.setEpisode(prInfo.getEpisode());
                        thisweekBean.setPicUrl(prInfo.getPicUrl());
                        thisweekBean.setSeriesName(prInfo.getSeriesName());
                        thisweekBean.setUnWatchTime(prInfo.getUnWatchTime());
                        thisweekBean.setVideoId(prInfo.getVideoId());
                        thisweekBeanList.add(0, thisweekBean);
                    } else {
                        EarlierBean earlierBean = new EarlierBean();
                        earlierBean.setDuration(prInfo.getDuration());
                        earlierBean.setDurationSec(prInfo.getDurationSec());
                        earlierBean.setEpisode(prInfo.getEpisode());
                        earlierBean.setPicUrl(prInfo.getPicUrl());
                        earlierBean.setSeriesName(prInfo.getSeriesName());
                        earlierBean.setUnWatchTime(prInfo.getUnWatchTime());
                        earlierBean.setVideoId(prInfo.getVideoId());
                        earlierBeanList.add(0, earlierBean);
                    }
                }
                // All three lists are attached to the fresh container before the adapter receives
                // it.
                playRecordListData.setTodayList(todayBeanList);
                playRecordListData.setThisweekList(thisweekBeanList);
                playRecordListData.setEarlierList(earlierBeanList);
                playRecordAdapter.setPlayRecordListInfo(playRecordListData);
                playRecordAdapter.notifyDataSetChanged();
                // Every group is expanded after the data change so all children show at once;
                // onGroupClick still lets a header collapse its group.
                int count = playRecordAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    expandableListView.expandGroup(i);// 展开list分组
                }
            } else {
                loadnull.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述：获取播放视频列表
     * 
     */
    private void getDataPlayRecordList() {
        // Sends the user id to QUERYHISTORYLIST. The reply is parsed as
        // RequestResult<PlayRecordListInfo> through the TypeToken passed last.
        JsonRequestParams params = new JsonRequestParams();
        params.putStringTypeParams("userId", userIdString);
        new HttpSend<RequestResult<PlayRecordListInfo>>(UrlConstants.QUERYHISTORYLIST, params,
                new RequestCallBackListener<RequestResult<PlayRecordListInfo>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<PlayRecordListInfo> result) {
                        // The list is revealed on any success reply, before the flag is checked.
                        // With a flag other than "1" or a null rs, the adapter keeps whatever it
                        // already held.
                        titleBarHelper.setRightMsg(R.string.play_record_all_del);
                        pullToRefreshScrollView.setVisibility(View.VISIBLE);
                        loadError.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        if (result.flag.equals("1") && result.getRs() != null) {
                            playRecordListData = result.getRs();
                            if (playRecordListData != null) {
                                if (playRecordAdapter != null) {
                                    playRecordAdapter.setPlayRecordListInfo(playRecordListData);
                                    playRecordAdapter.notifyDataSetChanged();
                                    int count = playRecordAdapter.getGroupCount();
                                    for (int i = 0; i < count; i++) {
                                        expandableListView.expandGroup(i);// 展开list分组
                                    }
                                }

                                // When all three groups come back empty, the empty layout replaces
                                // the list and the right button is reset to -1. This is the same
                                // state the handler sets after a delete.
                                if (playRecordListData.getEarlierList().size() == 0 && playRecordListData.getThisweekList().size() == 0 && playRecordListData.getTodayList().size() == 0) {
                                    loadnull.setVisibility(View.VISIBLE);
                                    pullToRefreshScrollView.setVisibility(View.GONE);
                                    titleBarHelper.setRightMsg(-1);
                                }
                            }
                        }
                    }
                }, new RequestErrorCallBackListener() {

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                        // The guard skips the visibility changes when the error page is already
                        // showing; tapping that page retries the load.
                        if (loadError.getVisibility() != View.VISIBLE) {
                            pullToRefreshScrollView.setVisibility(View.GONE);
                            loadError.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                        // Failures reported as an exception message get the same handling as
                        // HttpException failures.
                        if (loadError.getVisibility() != View.VISIBLE) {
                            pullToRefreshScrollView.setVisibility(View.GONE);
                            loadError.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    }
                }, new TypeToken<RequestResult<PlayRecordListInfo>>() {
                }.getType());
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // return false 事件一直 return true 事件唯一
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // These empty defaults are what gets sent if groupPosition falls outside 0 to 2.
        String videoidStr = "";
        String videoName = "";
        // Group positions 0, 1 and 2 read the today, this-week and earlier lists, matching the
        // order in which the adapter presents groups. For example, the second child under group 1
        // reads getThisweekList().get(1).
        switch (groupPosition) {
            case 0:
                videoidStr = playRecordListData.getTodayList().get(childPosition).getVideoId();
                videoName = playRecordListData.getTodayList().get(childPosition).getSeriesName();
                break;
            case 1:
                videoidStr = playRecordListData.getThisweekList().get(childPosition).getVideoId();
                videoName = playRecordListData.getThisweekList().get(childPosition).getSeriesName();
                break;
            case 2:
                videoidStr = playRecordListData.getEarlierList().get(childPosition).getVideoId();
                videoName = playRecordListData.getEarlierList().get(childPosition).getSeriesName();
                break;
        }
        Log.v("PlayRecordActivity", "--------videoidStr" + videoidStr);
        // The details page receives the video id under VIDEOID and the series name under
        // VIDEONAME.
        Intent detail = new Intent(this, VideoDetailsActivity.class);
        detail.putExtra("VIDEOID", videoidStr);
        detail.putExtra("VIDEONAME", videoName);
        startActivity(detail);
        return false;
    }

    @Override
    public View getPinnedHeader() {
        // A fresh header view is inflated from the group layout each time; updatePinnedHeader then
        // sets its title text.
        ViewGroup headerView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.playrecord_group, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        TextView title = (TextView) headerView.findViewById(R.id.img_playrecord_title);
        // The adapter's group object is turned into a string, parsed as an int and used as a
        // string resource id by setText(int). A group whose toString is not numeric makes parseInt
        // throw NumberFormatException.
        title.setText(Integer.parseInt(playRecordAdapter.getGroup(firstVisibleGroupPos).toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.onBackPressed();
                break;
            case R.id.right:
                // The confirm dialog opens only when at least one group has entries. A null
                // playRecordListData also opens it, because the && chain is then false.
                if (playRecordListData != null && playRecordListData.getEarlierList().size() == 0 && playRecordListData.getThisweekList().size() == 0 && playRecordListData.getTodayList().size() == 0) {

                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.load_error_parent:
                // Retrying from the error page follows the same login branch as onResume.
                if (GlobalApp.getInstance().getLoginInfo() != null) {
                    getDataPlayRecordList();
                } else {
                    getLocalRlayRecordList();
                }
                break;
            case R.id.dialog_cancel:

                delDialog.dismiss();

                break;
            case R.id.dialog_ok:
                // Logged-in users go through the server delete, whose success posts message 1.
                // Logged-out users have each loaded local row deleted by its id.
                if (GlobalApp.getInstance().getLoginInfo() != null) {
                    getDeleteDataPlayRecordList();
                } else {

                    if (playRecordInfosList.size() > 0) {
                        for (int i = 0; i < playRecordInfosList.size(); i++) {
                            try {
                                // A failed delete is printed and the loop moves on, so the
                                // remaining rows are still tried. Message 1 is sent afterwards in
                                // any case.
                                playRecordDatabase.delete(PlayRecordInfo.PLAYRECORDINFO_TABLE, playRecordInfosList.get(i).getPlayrecordinfoId());
                                Log.d(TAG, "-----getPlayrecordinfoId" + playRecordInfosList.get(i).getPlayrecordinfoId());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Message 1 is handled on the main thread's queue after this click handler
                    // returns, and it clears the lists on screen.
                    hendler.sendEmptyMessage(1);
                }

                // The dialog closes on both branches right away; the server's reply arrives later
                // through the callbacks.
                delDialog.dismiss();

                break;
            // The two extra views of the dialog layout also just close it.
            case R.id.view_dialog_start:

                delDialog.dismiss();

                break;
            case R.id.view_dialog_end:

                delDialog.dismiss();

                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------Runnable&&Handler

    @SuppressLint("HandlerLeak")
    Handler hendler = new Handler() {
                        // Only what == 1 is handled. It clears the three lists of
                        // playRecordListData in place and gives the same object back to the
                        // adapter, so both delete paths share one screen update. The check that
                        // follows shows the empty layout once all three lists report size 0.
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                if (playRecordListData != null) {
                                    if (playRecordListData.getEarlierList().size() > 0) {
                                        playRecordListData.getEarlierList().clear();
                                    }
                                    if (playRecordListData.getThisweekList().size() > 0) {
                                        playRecordListData.getThisweekList().clear();
                                    }
                                    if (playRecordListData.getTodayList().size() > 0) {
                                        playRecordListData.getTodayList().clear();
                                    }
                                }
                                playRecordAdapter.setPlayRecordListInfo(playRecordListData);
                                playRecordAdapter.notifyDataSetChanged();
                                if (playRecordListData.getEarlierList().size() == 0 && playRecordListData.getThisweekList().size() == 0 && playRecordListData.getTodayList().size() == 0) {
                                    loadnull.setVisibility(View.VISIBLE);
                                    pullToRefreshScrollView.setVisibility(View.GONE);
                                    titleBarHelper.setRightMsg(-1);
                                }
                            }
                        }
                    };

    /**
     * 描述：删除播放记录
     * 
     */
    private void showDeleteDialog() {
        // A new Dialog with the processDialog style is built on each call, and all four clickable
        // views route back to this activity's onClick.
        delDialog = new Dialog(this, R.style.processDialog);
        delDialog.setContentView(R.layout.dialog_playrecord_layout);
        delDialog.findViewById(R.id.dialog_ok).setOnClickListener(this);
        delDialog.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        delDialog.findViewById(R.id.view_dialog_start).setOnClickListener(this);
        delDialog.findViewById(R.id.view_dialog_end).setOnClickListener(this);
        delDialog.show();
    }

    /**
     * 描述：调用删除所有历史记录接口
     */
    private void getDeleteDataPlayRecordList() {
        // Asks DELETEWATCHHISTORY to remove the records for userIdString. The reply is parsed as a
        // generic JsonObject, and its content is never read.
        JsonRequestParams params = new JsonRequestParams();
        params.putStringTypeParams("userId", userIdString);
        new HttpSend<RequestResult<JsonObject>>(UrlConstants.DELETEWATCHHISTORY, params, new RequestCallBackListener<RequestResult<JsonObject>>() {
            @Override
            public void onRequestSuccess(RequestResult<JsonObject> result) {
                // Any success reply, whatever its flag, reveals the list and posts message 1 to
                // clear it locally.
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                loadError.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                hendler.sendEmptyMessage(1);
            }
        }, new RequestErrorCallBackListener() {

            @Override
            public void onRequestFailure(HttpException error, String msg) {
                // A failure shows the error page, but tapping that page reloads the history rather
                // than repeating the delete.
                if (loadError.getVisibility() != View.VISIBLE) {
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    loadError.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailureByException(String msg) {
                if (loadError.getVisibility() != View.VISIBLE) {
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    loadError.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }
        }, new TypeToken<RequestResult<JsonObject>>() {
        }.getType());
    }

}
