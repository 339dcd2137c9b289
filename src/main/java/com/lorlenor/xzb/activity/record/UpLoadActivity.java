/*
 * Shows a user's videos in a pull-to-refresh list and uploads queued local videos one at a time.
 * getHadUpLoadVedioList loads server pages of uploaded videos and, on first-page loads, puts the
 * app-wide queue GlobalApp.CacheList in front of them. A video handed in by intent joins the queue
 * with status "100". When getView draws such a row, uploadVideo may start a Qiniu put in a worker
 * thread and then report the returned video details to the server. The one-upload-at-a-time rule
 * and the progress percent pass through the "pbProcess" SharedPreferences, which a polling thread
 * reads each second to move the bar and start the next entry. failList.size() serves throughout as
 * the CacheList index of the entry being sent.
 */
package com.lorlenor.xzb.activity.record;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lorlenor.xzb.activity.player.SDCardDownloadPlayingActivity;
import com.lorlenor.xzb.activity.record.bean.TokenAndKeyBean;
import com.lorlenor.xzb.activity.record.bean.UploadVideoBean;
import com.lorlenor.xzb.activity.record.bean.VedioBean;
import com.lorlenor.xzb.config.Constant;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseAda;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.upload)
public class UpLoadActivity extends BaseAct {
    /**
     * Loads row thumbnails from each entry's picUrl in getView.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Empty-state placeholder, shown only when the server total is "0" and no queued rows exist
     * either.
     */
    @ViewInject(R.id.upload_null)
    LinearLayout upload_null;
    /**
     * Bar holding select-all and delete; CompileClick shows it in edit mode and hides it
     * otherwise.
     */
    @ViewInject(R.id.lin_upload_btn_layout)
    LinearLayout lin_upload_btn_layout;
    /**
     * Click positions from this list run one ahead of adapter rows, which is why the click handler
     * reads row position-1.
     */
    @ViewInject(R.id.lv_had_uploaded)
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Each press flips isChecked and rewrites every row's check state through configCheckMap.
     */
    @ViewInject(R.id.cb_upload_video_all)
    Button cb_upload_video_all;
    @ViewInject(R.id.bt_upload_video_del)
    Button bt_upload_video_del;
    /**
     * Its text, "编辑" or "取消", also serves as the edit-mode flag that onResume and the list
     * callback read.
     */
    @ViewInject(R.id.tv_upload_edit)
    TextView tv_upload_edit;
    /**
     * Covers the list with the load animation until the first list answer or failure arrives.
     */
    @ViewInject(R.id.loading)
    private RelativeLayout loading;
    /**
     * Error view that a failed list request shows; click_reload hides it and retries.
     */
    @ViewInject(R.id.load_error_parent)
    private RelativeLayout load_error_parent;
    @ViewInject(R.id.click_reload)
    private TextView click_reload;
    /**
     * Its background is the load animation started in init.
     */
    @ViewInject(R.id.load_anim_icon)
    ImageView animload;
    private VedioUploadAdapter adapter;
    /**
     * Main-thread handler that delays the pull-to-refresh reloads.
     */
    private Handler mHandler;
    private UploadVideoBean uploadVideoBean;
    /**
     * Read from the launching intent and sent with the list, delete and report requests.
     */
    private String userId;
    private RelativeLayout loadError;
    private LinearLayout loadnull;
    /**
     * Rows of the last server page; the queue is inserted at its front on first-page loads.
     */
    private List<VedioBean.ResultList> resultList;
    private Dialog delDialog;
    protected static final int REFRESH = 200;
    private VedioUploadAdapter.ViewHolder holder;
    /**
     * path, typeOneId and vedio_title come from the intent extras and describe the video to queue,
     * if any.
     */
    private String path;
    private String typeOneId;
    private String vedio_title;
    /**
     * Points at the adapter's row list while CompileClick marks rows removable or not.
     */
    private List<VedioBean.ResultList> list = new ArrayList<VedioBean.ResultList>();
    private File videoFile;
    private String tag;
    private File videoCachePath;
    List<Integer> lists = new ArrayList<Integer>();
    private final static int NATIVE_VIDEO = 100;
    private ProgressDialog dialog;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * Queue entries whose upload failed, status "200" or "300"; uploadVideo rebuilds it from
     * CacheList before each put, so its size is the index of the next entry to send.
     */
    List<VedioBean.ResultList> failList = new ArrayList<VedioBean.ResultList>();
    /**
     * One-based server page: pull-down resets it to 1, pull-up adds one, and a reload after a
     * delete or retry reuses it.
     */
    private int page = 1;

    /**
     * Static, so the running put's cancellation signal sees it from any instance; deleting the
     * uploading row or a failed report sets it, and drawing an uploading row or starting a put
     * clears it.
     */
    private static boolean isCancelled = false;
    String[] mediaColumns = { "_size", "_data", "_id" };
    /**
     * One-use upload token: uploadVideo takes it and nulls it, and no upload starts while it is
     * null.
     */
    private String service_token;
    /**
     * Object key that the token request returns along with the token.
     */
    private String service_key;
    /**
     * The fields from here to width hold the video details read from the upload response and go
     * into the report request.
     */
    private String native_key;
    private String bit_rate;
    private String duration;
    private String f_bit_rate;
    private String hash;
    private String height;
    private String rotate;
    private int size;
    private String width;
    /**
     * FileRecorder built by creatConfig before each put, so a cut-off transfer can resume from its
     * record file.
     */
    private Recorder recorder;
    private String dirStr;
    /**
     * Names each record file from the key and the file path; see creatConfig.
     */
    private KeyGenerator keyGen;
    /**
     * The "pbProcess" file, shared by the UI thread, the upload threads and the pollers as their
     * handshake.
     */
    private SharedPreferences mySharedPreferences;
    /**
     * A single editor that all of those threads write through, each write followed by commit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Last upload percent seen; configCheckMap gives it back to the row in flight after the list
     * is rebuilt.
     */
    private int pbValue = 0;
    private int i = 0;
    /**
     * Set by onStop when the screen is off with videos queued; it keeps a later intent tagged
     * VedioListDetailActivity from queuing again.
     */
    private boolean sockScreen = false;

    /**
     * init must run before initData, because the token callback started there redraws the adapter
     * that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        initData();
        initPullToRefresh();
    }

    /**
     * Shows the loading overlay with the other state views hidden until the first list answer
     * arrives.
     */
    private void init() {
        mHandler = new Handler();
        adapter = new VedioUploadAdapter(context);
        upload_null.setVisibility(View.GONE);
        load_error_parent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
        // The animation starts from a posted runnable so that it runs once the view is attached
        // and laid out.
        animload.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
                rocketAnimation.start();
            }
        });
    }



    /**
     * Starts the first token request, resets the static and screen flags, reads the extras and
     * maybe queues the video.
     */
    private void initData() {
        getQiNiuTokenAndKey();
        // A previous instance may have left the static flag set; a new put must not see it.
        isCancelled = false;
        sockScreen = false;
        mySharedPreferences = getSharedPreferences("pbProcess", Context.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        // The preferences outlive the process: with nothing queued no upload runs, whatever an
        // upload cut off with the app left in them.
        if (GlobalApp.CacheList.isEmpty()) {
            editor.putInt("VideoInt", 2);// 只有1表示视频正在上传，其余全是2
            editor.commit();
        }
        // The launch must carry an extras bundle; any of the five values may be missing, which
        // leaves that field null.
        userId = (String) getIntent().getExtras().get("userId");
        tag = (String) getIntent().getExtras().get("t");
        path = (String) getIntent().getExtras().get("path");
        typeOneId = (String) getIntent().getExtras().get("typeOneId");
        vedio_title = (String) getIntent().getExtras().get("vedio_title");
        uploadVideoBean = new UploadVideoBean(path, typeOneId, vedio_title);
        bitmapUtils = new BitmapUtils(this);
        // Because && binds tighter than ||, sockScreen holds back only the VedioListDetailActivity
        // tag; a PreUpLoadActivity tag queues the video whatever sockScreen holds.
        if (TextUtils.equals(tag, "PreUpLoadActivity") || TextUtils.equals(tag, "VedioListDetailActivity")&&!sockScreen ) {
            // The entry goes to the end of the app-wide queue with "100", and its upload begins
            // when getView first draws the row.
            GlobalApp.CacheList.add(new VedioBean.ResultList("100", null, null, vedio_title, null, null, null, path, typeOneId));
        }
    }

    /**
     * Select-all state; CompileClick and onConfirmClick reset it to false.
     */
    boolean isChecked = false;

    /**
     * configCheckMap also hides every progress bar, and getView shows them again for uploading and
     * queued rows when it redraws them.
     */
    @OnClick(value = R.id.cb_upload_video_all)
    private void cb_upload_video_all(View view) {
        if (!isChecked) {
            adapter.configCheckMap(true);
            isChecked = true;
        } else {
            adapter.configCheckMap(false);
            isChecked = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires pull-down and pull-up reloads and the row click, then attaches the adapter.
     */
    private void initPullToRefresh() {
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down waits a second, then reloads page 1 with isRefresh true, which puts
                // the queue back in front of the first page.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once tag is cleared, the back button finishes this screen instead of
                        // opening PreUpLoadActivity.
                        tag = null;
                        page = 1;
                        getHadUpLoadVedioList(page, true, false);
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-up passes isFirstInto false and a page above 1, so neither branch
                        // of the queue test holds and only server rows are appended.
                        page++;
                        getHadUpLoadVedioList(page, true, false);
                    }
                }, 0);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent = new Intent(UpLoadActivity.this, SDCardDownloadPlayingActivity.class);
               String videoId = adapter.getGroup().get(position-1).getVideoSonId();
               String status = adapter.getGroup().get(position-1).getApproveStatus();
               // Statuses "0", "1" and "2" each block playing, then a missing video id, then "4";
               // only a row with an id and another status, such as "3", opens the player.
               if (TextUtils.equals(status, "0")) {
            	   showToastMsg("视频还在转码中,请重新稍等片刻或重新刷新");
               }else if(TextUtils.equals(status, "1")){
            	   showToastMsg("视频还在审核中...");
               }else if (TextUtils.equals(status, "2")) {
            	   showToastMsg("视频转码失败,不能播放");
      
               } else if (videoId == null) {
            	   showToastMsg("视频不存在或正在上传");
               } else {
            	   if (TextUtils.equals(status, "4")) {
                	   showToastMsg("视频未审核通过");
            	   }else{
            		   intent.putExtra("videoIdFromRecord", videoId);
                       startActivity(intent);
            	   }
            	   
               }
            }
        });
        adapter.getCount();
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * Asks the server for an upload key and a token string whose JSON "uptoken" field is the
     * token. An empty answer or a failure changes nothing, so service_token stays null and uploads
     * wait for a later success.
     */
    private void getQiNiuTokenAndKey() {
        JsonRequestParams params = new JsonRequestParams();
        new HttpSend<RequestResult<TokenAndKeyBean>>(UrlConstants.UPLOAD_VEDIO_TOKEN, params,
                new RequestCallBackListener<RequestResult<TokenAndKeyBean>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<TokenAndKeyBean> result) {
                        // A zero total or a missing body keeps the previous key and token.
                        if (result.getRs() == null || result.getTotalSize() == 0) {
                            return;
                        }
                     
                        service_key = result.getRs().getKey();
                        String tokenStr = result.getRs().getTokenStr();
                        JSONObject ob;
                        try {
                            ob = new JSONObject(tokenStr);
                            service_token = ob.get("uptoken").toString();
                            // A queued row drawn before the first token came starts its upload now.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new RequestErrorCallBackListener() {
                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                    }
                }, new TypeToken<RequestResult<TokenAndKeyBean>>() {
                }.getType());
    }

    /**
     * Redraws, then reloads page 1; with the edit text showing "取消" it passes isRefresh false, so
     * the callback turns edit mode back on over the reloaded rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        page = 1;
        if (tv_upload_edit.getText().equals("取消")) {
            getHadUpLoadVedioList(page, false, true);
        } else {
            getHadUpLoadVedioList(page, true, true);
        }
    }

    /**
     * Only a screen-off stop with videos still queued sets sockScreen; an ordinary stop leaves it
     * as it was.
     */
    @Override
    public void onStop() {
        super.onStop();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            if (GlobalApp.CacheList.size() > 0) {
                sockScreen = true;
            }
        }
    }

    /**
     * Loads ten rows per page for the user. isRefresh and isFirstInto decide whether the queue is
     * put in front of the rows and whether edit mode is applied again.
     */
    private void getHadUpLoadVedioList(int page, boolean isRefresh, Boolean isFirstInto) {
        JsonRequestParams params = new JsonRequestParams();
        params.putStringTypeParams("userId", userId);
        params.putStringTypeParams("page", page + "");
        params.putStringTypeParams("max", "10");
        new HttpSend<RequestResult<VedioBean>>(UrlConstants.UPLOAD_HAD_UPLOAD_LIST, params,
                new RequestCallBackListener<RequestResult<VedioBean>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<VedioBean> result) {
                        // Any answer ends the pull animation and swaps the loading overlay for the
                        // list.
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        upload_null.setVisibility(View.GONE);
                        resultList = result.getRs().getResultList();
                        String size = result.getRs().getTotalSize();
                        // The total must be a decimal string, and parseInt throws on anything
                        // else.
                        int totalSize = Integer.parseInt(size);
                        // The queue goes in front when queued items exist on a first entry, or on
                        // any page-1 refresh; page 2 from a pull-up gets neither.
                        if ((GlobalApp.CacheList.size() > 0 && isFirstInto) || (page == 1 && isRefresh)) {
                            resultList.addAll(0, GlobalApp.CacheList);
                        }
                        tv_upload_edit.setVisibility(View.VISIBLE);
                        // The empty state needs a zero server total and no rows at all, queued
                        // ones included; pulling is then turned off.
                        if (result.getRs().getTotalSize().equals("0") && resultList.size() == 0) {
                            mPullRefreshListView.setVisibility(View.GONE);
                            upload_null.setVisibility(View.VISIBLE);
                            lin_upload_btn_layout.setVisibility(View.GONE);
                            tv_upload_edit.setVisibility(View.GONE);
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            // Page 1 replaces the adapter's rows, and later pages are appended to
                            // them.
                            if (page == 1) {
                                adapter.setGroup(result.getRs().getResultList());
                            } else {
                                adapter.addItems(result.getRs().getResultList());
                            }
                            // Every load clears all checks and bars and resets each row's percent
                            // to 0, except the row at failList.size(), which gets pbValue back.
                            adapter.configCheckMap(false);

                            // Setting isEditing false before CompileClick forces its entering
                            // branch, so a non-refresh load with data always ends in edit mode.
                            if (!isRefresh && !result.getRs().getTotalSize().equals("0")) {
                                isEditing = false;
                                CompileClick();
                            }
                            // 如果Count大于Total，则取消加载
                            if (totalSize == 0) {
                                mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                if (adapter.getCount() >= totalSize) {
                                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    // 否则可加载
                                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                            // A pull reload in edit mode reapplies edit mode, so newly loaded rows
                            // get their checkboxes too.
                            if (!isFirstInto && tv_upload_edit.getText().toString().trim().equals("取消")) {
                                isEditing = false;
                                CompileClick();
                            }
                        }
                    }
                }, new RequestErrorCallBackListener() {

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                        mPullRefreshListView.onRefreshComplete();
                        // The error view is shown only if it is not already visible, so repeated
                        // failures leave it as it is.
                        if (load_error_parent.getVisibility() != View.VISIBLE) {
                            load_error_parent.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            animload.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                        mPullRefreshListView.onRefreshComplete();
                        if (load_error_parent.getVisibility() != View.VISIBLE) {
                            load_error_parent.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            animload.setVisibility(View.GONE);
                        }
                    }
                }, new TypeToken<RequestResult<VedioBean>>() {
                }.getType());
    }

    /**
     * True while rows show checkboxes; callers set it false before CompileClick when they want
     * edit mode entered.
     */
    private boolean isEditing = false;

    @OnClick(value = R.id.click_reload)
    private void click_reload(View view) {
        load_error_parent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        animload.setVisibility(View.VISIBLE);
        getHadUpLoadVedioList(page, true, true);
    }

    @OnClick(value = R.id.tv_upload_edit)
    private void edit(View view) {
        CompileClick();
    }

    @OnClick(value = R.id.tv_native_upload)
    private void native_upload(View view) {
        startActivity(new Intent(UpLoadActivity.this, VedioListDetailActivity.class));

    }

    /**
     * Check-map keys are row positions 0 to size-1, filled by configCheckMap and by getView; the
     * dialog opens only if one of them is true.
     */
    @OnClick(value = R.id.bt_upload_video_del)
    private void bt_upload_video_del(View view) {
        Map<Integer, Boolean> map = adapter.getCheckMap();
        boolean isSelected = false;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            showDeleteDialog(view);
        } else {
        	showToastMsg("请选择要删除的视频");
        }
    }

    /**
     * Toggles edit mode. Entering marks every row removable, which shows its checkbox, and turns
     * pulling off; leaving clears those marks, all checks and select-all, and allows both pulls
     * again.
     */
    private void CompileClick() {
        list = adapter.getGroup();
        cb_upload_video_all.setText("全选");
        if (!isEditing) {
            isEditing = true;
            tv_upload_edit.setText("取消");
            lin_upload_btn_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isCanRemove()) {
                    list.get(i).setCanRemove(true);
                }
            }
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新加载更多
        } else {
            isEditing = false;
            lin_upload_btn_layout.setVisibility(View.GONE);
            tv_upload_edit.setText("编辑");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCanRemove()) {
                    list.get(i).setCanRemove(false);
                }
            }
            adapter.configCheckMap(false);
            isChecked = false;
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 重新打开上拉下拉
        }
    }

    /**
     * OK runs the deletion and then closes the dialog; cancel and the two views at its ends only
     * close it.
     */
    private void showDeleteDialog(View view) {
        delDialog = new Dialog(UpLoadActivity.this, R.style.processDialog);
        delDialog.setContentView(R.layout.dialog_playrecord_layout);
        delDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(view);
                delDialog.dismiss();
            }
        });
        delDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelOnClickListener());
        delDialog.findViewById(R.id.view_dialog_start).setOnClickListener(new CancelOnClickListener());
        delDialog.findViewById(R.id.view_dialog_end).setOnClickListener(new CancelOnClickListener());
        delDialog.show();
    }

    class CancelOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            delDialog.dismiss();
        }
    }

    /**
     * Deletes the checked removable rows locally, from the queue and on the server, then reapplies
     * edit mode over what is left.
     */
    private void onConfirmClick(View view) {
        Map<Integer, Boolean> map = adapter.getCheckMap();
        Map<Integer, Boolean> pbmap = adapter.getProgressBarMap();
        int count = adapter.getCount();
        // First pass hides the progress bar of each checked removable row before any row moves.
        for (int i = 0; i < count; i++) {
            if (map.get(i) != null) {
                if (map.get(i).booleanValue()) {
                    VedioBean.ResultList resultList = adapter.getItem(i);
                    if (resultList.isCanRemove()) {
                        pbmap.put(i, false);
                    }
                }
            }
        }
        for (int i = 0; i < count; i++) {
            // count is the row count before removals, so position shifts left by the number
            // already removed. Example: with 5 rows and rows 1 and 3 checked, i=1 removes row 1;
            // then i=3 gives 3-(5-4)=2, the old row 3.
            int position = i - (count - adapter.getCount());
            if (map.get(i) != null) {
                if (map.get(i).booleanValue()) {
                    VedioBean.ResultList resultList = adapter.getItem(position);
                    if (resultList.isCanRemove()) {
                        // Rows with status "3" stay in the list and are not deleted on the server.
                        if (!resultList.getApproveStatus().equals("3")) {
                            adapter.getCheckMap().remove(i);
                            adapter.removeItem(position);
                            if (GlobalApp.CacheList.size() != 0) {
                                // Only positions inside the queue's length touch the queue, since
                                // queued rows sit in front of the server rows.
                                if (GlobalApp.CacheList.size() > position) {
                                    // Deleting the entry being uploaded cancels its put through
                                    // isCancelled, and Value 200 tells the poller that the
                                    // transfer has ended so that it can start the next one.
                                    if (GlobalApp.CacheList.get(position).getApproveStatus() == "10") {
                                        isCancelled = true;
                                        editor.putInt("Value", 200);
                                        editor.putInt("VideoInt", 2);// 只有1表示视频正在上传，其余全是2
                                        editor.putBoolean("BoolValue", false);// false才能让下一个视频上传
                                        editor.commit();
                                    }
                                    // The entry is removed by identity from the queue and from
                                    // failList, wherever it sits.
                                    GlobalApp.CacheList.remove(resultList);
                                    failList.remove(resultList);
                                }
                            }
                            deleteVideo(view, resultList.getVideoId());
                        }
                    } else {
                        map.put(position, false);
                    }
                }
            }
        }
        // Clears every check and resets select-all, since the positions have shifted.
        if (count > 0) {
            adapter.configCheckMap(false);
            isChecked = false;
        }
        adapter.notifyDataSetChanged();
        isEditing = false;
        // With isEditing false, edit() takes the entering branch, so the list stays in edit mode
        // after a delete.
        edit(view);
        // 如果全部删除
        if (adapter.getCount() == 0) {
            // If nothing is left, the current page is reloaded with isRefresh false, which also
            // turns edit mode back on when the server still has rows.
            getHadUpLoadVedioList(page, false, true);
        }
    }

    /**
     * Asks the server to delete the user's video by id; success only redraws, and failures are
     * ignored.
     */
    private void deleteVideo(View view, String videoIdStr) {
        JsonRequestParams params = new JsonRequestParams();
        params.putStringTypeParams("videoId", videoIdStr);
        params.putStringTypeParams("userId", userId);
        new HttpSend<RequestResult<JSONObject>>(UrlConstants.UPLOAD_DELETE_VIDEO, params,
                new RequestCallBackListener<RequestResult<JSONObject>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<JSONObject> result) {
                        adapter.notifyDataSetChanged();
                    }
                }, new RequestErrorCallBackListener() {

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onRequestFailureByException(String msg) {
                    }
                }, new TypeToken<RequestResult<JSONObject>>() {
                }.getType());
    }

    // 列表适配器定义
    public class VedioUploadAdapter extends BaseAda<VedioBean.ResultList> {
        /**
         * Row position to checked; configCheckMap rewrites it, and each checkbox listener writes
         * into it.
         */
        private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
        /**
         * Row position to whether the progress bar shows; getView sets true for rows with status
         * "10" and "100".
         */
        private Map<Integer, Boolean> progressBarMap = new HashMap<Integer, Boolean>();
        /**
         * Row position to the bar percent that getView applies.
         */
        private Map<Integer, Integer> processMap = new HashMap<Integer, Integer>();
        private VedioBean.ResultList reList;

        /**
         * For each row, sets the check state, hides the bar and zeroes the percent. The row at
         * failList.size() is the queued entry in flight and keeps pbValue: with one failed entry,
         * row 1 keeps 40 while every other row shows 0.
         */
        public void configCheckMap(boolean bool) {
            for (int i = 0; i < getGroup().size(); i++) {
                isCheckMap.put(i, bool);
                progressBarMap.put(i, false);
                if (i == failList.size()) {
                    processMap.put(i, pbValue);
                } else {
                    processMap.put(i, 0);
                }
            }
        }

        public VedioUploadAdapter(Context context) {
            super(context);
        }

        /**
         * Builds a row with no view reuse beyond convertView; the branch on status sets the texts,
         * the image and upload actions, and then the shared checkbox and bar code runs.
         */
        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            final ViewGroup viewGrouplayout;
            if (convertView == null) {
                viewGrouplayout = (ViewGroup) LayoutInflater.from(UpLoadActivity.this.context).inflate(R.layout.upload_vedio_list_item, parent, false);
            } else {
                viewGrouplayout = (ViewGroup) convertView;
            }
            reList = getGroup().get(postion);
            boolean canRemove = reList.isCanRemove();
            // 定义变量
            CheckBox iv_delete_tag = (CheckBox) viewGrouplayout.findViewById(R.id.iv_delete_tag);
            ImageView iv_video_list_pic = (ImageView) viewGrouplayout.findViewById(R.id.iv_video_list_pic);
            TextView tv_recode_status = (TextView) viewGrouplayout.findViewById(R.id.tv_recode_status);
            TextView tv_vedio_list_date = (TextView) viewGrouplayout.findViewById(R.id.tv_vedio_list_create_date);
            TextView tv_vedio_list_times = (TextView) viewGrouplayout.findViewById(R.id.tv_vedio_list_times);
            TextView tv_vedio_list_title = (TextView) viewGrouplayout.findViewById(R.id.tv_vedio_list_title);
            TextView tv_vedio_status = (TextView) viewGrouplayout.findViewById(R.id.tv_vedio_status);
            ProgressBar pb = (ProgressBar) viewGrouplayout.findViewById(R.id.pb);
            // 为变量赋值，viewholder赋值
            String date = reList.getCreateTime();
            String videoTimes = reList.getVideoTimes();
            if (date != null && videoTimes != null) {
                // Shows characters 5 to 9 of the create time, so that string needs at least ten
                // characters.
                String creatDate = date.substring(5, 10);
                tv_vedio_list_date.setText(creatDate);
                tv_vedio_list_times.setText(videoTimes + "次");
            }
            tv_vedio_list_title.setText(reList.getVideoName());
            String status = reList.getApproveStatus();
            // Statuses "0" to "5" come from the server; "10", "100", "200" and "300" belong only
            // to queued entries.
            if (TextUtils.equals(status, "0")) {//正在转码
                tv_vedio_list_date.setVisibility(View.GONE);
                tv_vedio_list_times.setVisibility(View.GONE);
                tv_vedio_status.setVisibility(View.VISIBLE);
                tv_vedio_status.setText("正在转码...");
                tv_vedio_status.setTextColor(getResources().getColor(R.color.common_color_login));
                tv_recode_status.setVisibility(View.GONE);
                iv_video_list_pic.setImageResource(R.drawable.default_icon);
            } else if (TextUtils.equals(status, "1")) {//正在审核
                tv_vedio_list_date.setVisibility(View.VISIBLE);
                tv_vedio_list_times.setVisibility(View.VISIBLE);
                tv_vedio_status.setVisibility(View.GONE);
                iv_video_list_pic.setBackgroundResource(0);
                bitmapUtils.display(iv_video_list_pic, reList.getPicUrl());
                tv_recode_status.setText("正在审核...");
                tv_recode_status.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "2")) {//转码失败
                tv_vedio_list_date.setVisibility(View.VISIBLE);
                tv_vedio_list_times.setVisibility(View.VISIBLE);
                tv_vedio_status.setVisibility(View.GONE);
                tv_vedio_status.setText("转码失败...");
                iv_video_list_pic.setImageResource(R.drawable.default_icon);
                bitmapUtils.display(iv_video_list_pic, reList.getPicUrl());
                tv_recode_status.setText("转码失败...");
                tv_recode_status.setVisibility(View.VISIBLE);
                
            } else if (TextUtils.equals(status, "3")) {//审核通过
                tv_vedio_list_date.setVisibility(View.VISIBLE);
                tv_vedio_list_times.setVisibility(View.VISIBLE);
                tv_vedio_status.setVisibility(View.GONE);
                tv_vedio_status.setText("审核通过...");
                iv_video_list_pic.setBackgroundResource(0);
                bitmapUtils.display(iv_video_list_pic, reList.getPicUrl());
                tv_recode_status.setVisibility(View.VISIBLE);
                tv_recode_status.setText("审核通过...");
            } else if (TextUtils.equals(status, "4")) {//审核未通过
                tv_vedio_list_date.setVisibility(View.VISIBLE);
                tv_vedio_list_times.setVisibility(View.VISIBLE);
                tv_vedio_status.setVisibility(View.GONE);
                tv_vedio_status.setText("审核不通过...");
                iv_video_list_pic.setBackgroundResource(0);
                bitmapUtils.display(iv_video_list_pic, reList.getPicUrl());
                tv_recode_status.setText("审核不通过...");
                tv_recode_status.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "5")) {//下架
                tv_vedio_list_date.setVisibility(View.VISIBLE);
                tv_vedio_list_times.setVisibility(View.VISIBLE);
                tv_vedio_status.setVisibility(View.GONE);
                tv_vedio_status.setText("下架...");
                iv_video_list_pic.setBackgroundResource(0);
                bitmapUtils.display(iv_video_list_pic, reList.getPicUrl());
                tv_recode_status.setText("下架...");
                tv_recode_status.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, "10")) {//正在上传
                // Each draw of an uploading row starts a thread, but only one that finds BoolValue
                // true runs the loop; clearing it makes threads from later redraws end at once.
                progressBarMap.put(postion, true);
                tv_recode_status.setText("正在上传...");
                tv_vedio_list_date.setVisibility(View.GONE);
                tv_vedio_list_times.setVisibility(View.GONE);
                tv_vedio_status.setVisibility(View.GONE);
                iv_video_list_pic.setImageResource(R.drawable.default_icon);      
                // Drawing an uploading row clears a cancel flag left by an earlier failed upload.
                isCancelled = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mySharedPreferences.getBoolean("BoolValue", false)) {
                            editor.putBoolean("BoolValue", false);
                            editor.commit();
                            // 每秒读取一次上传进度，上传结束后开始下一个
                            while (true) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mySharedPreferences.getInt("Value", 0) == 200) {
                                    // Entries wait behind the failed ones (failList), the first at
                                    // the row after them; with none waiting the poller ends.
                                    if (GlobalApp.CacheList.size() > failList.size()) {
                                        // The next entry is at index failList.size() and takes
                                        // this row's views. If uploadVideo cannot start yet, Value
                                        // stays 200 and the loop tries again a second later.
                                        uploadVideo(tv_recode_status, tv_vedio_list_date, tv_vedio_list_times, tv_vedio_status, iv_video_list_pic, failList.size(), pb);
                                        getHadUpLoadVedioList(page,true,true);
                                    } else {
                                        return;
                                    }
                                }
                                // A Value below 200 is a percent from the progress handler, copied
                                // to the bar and to processMap for the row in flight.
                                pbValue = mySharedPreferences.getInt("Value", 0);
                                processMap.put(failList.size(), pbValue);
                                pb.setProgress(pbValue);
                            }
                        }

                    }
                }).start();

            } else if (TextUtils.equals(status, "100")) {// 准备上传
                progressBarMap.put(postion, true);
                tv_recode_status.setText("准备上传...");
                tv_vedio_list_date.setVisibility(View.GONE);
                tv_vedio_list_times.setVisibility(View.GONE);
                tv_vedio_status.setVisibility(View.GONE);
                iv_video_list_pic.setImageResource(R.drawable.default_icon);     
                // Starts only when no transfer is running and a token is held; otherwise the row
                // stays 准备上传 until a later redraw tries again.
                uploadVideo(tv_recode_status, tv_vedio_list_date, tv_vedio_list_times, tv_vedio_status, iv_video_list_pic, postion, pb);
            } else if (TextUtils.equals(status, "200")) {// 上传异常
                adapter.notifyDataSetChanged();
                progressBarMap.put(postion, false);
                tv_vedio_list_date.setVisibility(View.GONE);
                tv_vedio_list_times.setVisibility(View.GONE);
                tv_vedio_status.setVisibility(View.VISIBLE);
                tv_vedio_status.setText("请勿重复上传");
                tv_vedio_status.setTextColor(getResources().getColor(R.color.common_red_color));
                tv_recode_status.setVisibility(View.GONE);
                iv_video_list_pic.setImageResource(R.drawable.default_icon);
            } else if (TextUtils.equals(status, "300")) {// 上传失败
                adapter.notifyDataSetChanged();
                progressBarMap.put(postion, false);
                tv_vedio_list_date.setVisibility(View.GONE);
                tv_vedio_list_times.setVisibility(View.GONE);
                tv_vedio_status.setVisibility(View.VISIBLE);
                tv_vedio_status.setText("上传失败");
                tv_vedio_status.setTextColor(getResources().getColor(R.color.common_red_color));
                tv_recode_status.setVisibility(View.GONE);
                iv_video_list_pic.setImageResource(R.drawable.default_icon);
            }
            // The listener is replaced before setChecked, so a recycled checkbox cannot write this
            // row's value into its previous row's entry.
            iv_delete_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isCheckMap.put(postion, isChecked);
                }
            });
            // progressBarMap and processMap must hold this position, as configCheckMap ensures
            // after each load; a missing entry would fail on unboxing.
            if (progressBarMap.get(postion)) {
                pb.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.GONE);
            }
            pb.setProgress(processMap.get(postion));
            // A row that is not removable hides its checkbox, and setChecked(false) also records
            // false in isCheckMap.
            if (!canRemove) {
                iv_delete_tag.setVisibility(View.GONE);
                iv_delete_tag.setChecked(false);
            } else {
                iv_delete_tag.setVisibility(View.VISIBLE);
                if (isCheckMap.get(postion) == null) {
                    isCheckMap.put(postion, false);
                }
                if (progressBarMap.get(postion) == null) {
                    progressBarMap.put(postion, false);
                }
                iv_delete_tag.setChecked(isCheckMap.get(postion));
                // The holder is built only for removable rows and stored as the row's tag.
                holder = new ViewHolder();
                holder.iv_delete_tag = iv_delete_tag;
                holder.iv_video_list_pic = iv_video_list_pic;
                holder.tv_vedio_list_date = tv_vedio_list_date;
                holder.tv_vedio_list_times = tv_vedio_list_times;
                holder.tv_vedio_list_title = tv_vedio_list_title;
                holder.tv_vedio_status = tv_vedio_status;
                holder.tv_recode_status = tv_recode_status;
                holder.pb = pb;
                viewGrouplayout.setTag(holder);
            }
            return viewGrouplayout;
        }

        private void uploadVideo(TextView tv_recode_status, TextView tv_vedio_list_date, TextView tv_vedio_list_times, TextView tv_vedio_status, ImageView iv_video_list_pic, int postion, ProgressBar pb) {
            // The upload handshake lives in the "pbProcess" preferences. VideoInt is 1 from the
            // start of a transfer until it ends, so any other value lets a new upload start here,
            // including the default 0 on first run, once the first token has come. Value holds the
            // last percent (0 to 100), or 200 once an upload has finished, failed or had its row
            // deleted. BoolValue is raised here and cleared by the first poller that sees it.
            if (mySharedPreferences.getInt("VideoInt", 0) != 1 && service_token != null) {// 当前没有视频正在上传
                // The row becomes "10", so its next draw starts the poller that BoolValue lets
                // through.
                getGroup().get(postion).setApproveStatus("10");// 此时切换到正在上传
                editor.putBoolean("BoolValue", true);
                editor.putInt("VideoInt", 1);
                editor.putInt("Value", 0);
                editor.commit();
                // Builds a fresh recorder and key generator, which the UploadManager below takes.
                creatConfig();
                // The token and key go into finals before the token is cleared, so the put still
                // has them.
                final String key = service_key, token = service_token;
                service_token = null;// 每个key只用一次，下一个视频等新的token
                new Thread(new Runnable() {
                    private String path;
                    @Override
                    public void run() {
                        if (GlobalApp.CacheList.size() != 0) {// 即将上传队列不为空
                            // failList is rebuilt from the statuses. Example: a queue of "300",
                            // "100", "100" gives one failed entry, so the file sent is entry 1,
                            // whichever row called this method.
                            failList.clear();
                            for (int i = 0; i < GlobalApp.CacheList.size(); i++) {
                                String failStatus = GlobalApp.CacheList.get(i).getApproveStatus();
                                if (failStatus == "200" || failStatus == "300") {
                                    failList.add(GlobalApp.CacheList.get(i));
                                }
                            }
                            isCancelled = false;
                            path = GlobalApp.CacheList.get(failList.size()).getPath();
                            for (int i = 0; i < GlobalApp.CacheList.size(); i++) {
                                GlobalApp.CacheList.get(i).toString();
                            }

                            // The put sends under the key and token taken above; this request's
                            // answer is for the next upload.
                            getQiNiuTokenAndKey();
                            // The upload goes to the app's own server under its qiniu/ path, with
                            // no backup address.
                            Zone zone = new Zone(new ServiceAddress(Constant.HTML_SERVER_DOMAIN + "qiniu/"), null);
                            UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                                    .zone(zone).recorder(recorder, keyGen).build());
                            // The put runs under the captured key and token; the library calls
                            // progress while sending, and complete once at the end.
                            uploadManager.put(path, key, token, new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (response != null) {
                                        try {

                                            // A missing field makes get throw JSONException, and
                                            // then the upload fails below, with no report sent.
                                            JSONObject jsonObject = new JSONObject(response.toString());
                                            // 读取七牛返回的视频信息
                                            bit_rate = jsonObject.get("bit_rate").toString();
                                            duration = jsonObject.get("duration").toString();
                                            f_bit_rate = jsonObject.get("f_bit_rate").toString();
                                            hash = jsonObject.get("hash").toString();
                                            height = jsonObject.get("height").toString();
                                            native_key = jsonObject.get("key").toString();
                                            width = jsonObject.get("width").toString();
                                            rotate = jsonObject.get("rotate").toString();
                                            JsonRequestParams params = new JsonRequestParams();
                                            params.putStringTypeParams("hashCode", hash);
                                            params.putStringTypeParams("duration", duration);
                                            params.putStringTypeParams("key", native_key);
                                            params.putStringTypeParams("size", UpLoadActivity.this.size + "");
                                            params.putStringTypeParams("bit_rate", bit_rate);
                                            params.putStringTypeParams("f_bit_rate", f_bit_rate);
                                            params.putStringTypeParams("width", width);
                                            params.putStringTypeParams("height", height);
                                            try {
                                                // If the entry has been removed meanwhile, get
                                                // throws, and the report goes without a name and
                                                // type id.
                                                params.putStringTypeParams("videoName", GlobalApp.CacheList.get(failList.size()).getVideoName());
                                                params.putStringTypeParams("typeOneId", GlobalApp.CacheList.get(failList.size()).getTypeOneId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            params.putStringTypeParams("videoCopyright", "1");
                                            params.putStringTypeParams("videoAuthority", "1");
                                            params.putStringTypeParams("userId", userId);
                                            params.putStringTypeParams("rotate", rotate);
                                            new HttpSend<RequestResult<JSONObject>>(UrlConstants.UPLOAD_VEDIO, params,
                                                    new RequestCallBackListener<RequestResult<JSONObject>>() {
                                                        @Override
                                                        public void onRequestSuccess(RequestResult<JSONObject> result) {
                                                            // After the report succeeds, the markers are reset,
                                                            // the entry just sent at index failList.size()
                                                            // leaves the queue, and the row shows 正在转码 until the
                                                            // reload.
                                                            showToastMsg("上传成功");
                                                            editor.putInt("Value", 200);
                                                            editor.putInt("VideoInt", 2);// 只有1表示视频正在上传，其余全是2
                                                            editor.putBoolean("BoolValue", false);// false才能让下一个视频上传
                                                            editor.commit();
                                                            if ((GlobalApp.CacheList.size() > 0)) {// 队列为空时直接remove会越界
                                                                GlobalApp.CacheList.remove(failList.size());
                                                            }
                                                            // Once tag is cleared, the back button finishes this
                                                            // screen instead of opening PreUpLoadActivity.
                                                            tag = null;
                                                            progressBarMap.put(postion, false);
                                                            pb.setVisibility(View.GONE);
                                                            tv_vedio_status.setVisibility(View.VISIBLE);
                                                            tv_vedio_status.setText("正在转码...");
                                                            tv_recode_status.setVisibility(View.GONE);
                                                            // 获取下一条。
                                                            getHadUpLoadVedioList(page,true,true);
                                                            adapter.notifyDataSetChanged();
                                                        }

                                                    }, new RequestErrorCallBackListener() {
                                                        @Override
                                                        public void onRequestFailure(HttpException error, String msg) {
                                                            // An HTTP failure marks the entry "300" (上传失败); an
                                                            // exception marks it "200", which the row shows as
                                                            // 请勿重复上传.
                                                            showToastMsg(msg);
                                                            isCancelled = true;
                                                            markUploadFailed("300");
                                                        }

                                                        @Override
                                                        public void onRequestFailureByException(String msg) {
                                                            showToastMsg(msg);
                                                            isCancelled = true;
                                                            markUploadFailed("200");
                                                        }
                                                    }, new TypeToken<RequestResult<JSONObject>>() {
                                                    }.getType());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            response = null;
                                        }
                                    }
                                    // A failed transfer, or an answer without the video's fields: the
                                    // entry is marked 上传失败 and the markers let the next one start. A
                                    // cancel (its row deleted) has reset them already.
                                    if (response == null && !info.isCancelled()) {
                                        markUploadFailed("300");
                                    }
                                }
                            }, new UploadOptions(null, null, false, new UpProgressHandler() {

                                @Override
                                public void progress(String key, double precent) {
                                    // The handler gives a fraction from 0 to 1; for example, 0.42
                                    // becomes 42.
                                    pbValue = (int) (precent * 100);
                                    processMap.put(failList.size(), pbValue);
                                    pb.setProgress(processMap.get(failList.size()));
                                    // Once the row is deleted, late progress calls no longer
                                    // overwrite the Value 200 that onConfirmClick wrote.
                                    if (!isCancelled) {
                                        editor.putInt("Value", pbValue);
                                        editor.putInt("VideoInt", 1);// 只有1表示视频正在上传，其余全是2
                                        editor.commit();
                                    }
                                }
                            }, new UpCancellationSignal() {

                                @Override
                                public boolean isCancelled() {
                                    // The library polls this static flag while sending and stops
                                    // the put once it turns true.
                                    return UpLoadActivity.isCancelled;
                                }
                            }));
                        }
                    }
                }).start();
            }
        }

        /** Marks the entry being sent failed (status 200 or 300) and lets the next one start. */
        private void markUploadFailed(String status) {
            editor.putInt("Value", 200);
            editor.putInt("VideoInt", 2);// 只有1表示视频正在上传，其余全是2
            editor.putBoolean("BoolValue", false);// false才能让下一个视频上传
            editor.commit();
            // The entry just sent is at index failList.size(); adding it to failList moves that
            // index on. With no failures, entry 0 is marked, failList grows to 1, and the next put
            // sends entry 1.
            GlobalApp.CacheList.get(failList.size()).setApproveStatus(status);
            failList.add(GlobalApp.CacheList.get(failList.size()));
            adapter.notifyDataSetChanged();
        }

        /**
         * Returns the live map, which onConfirmClick reads and edits in place.
         */
        public Map<Integer, Boolean> getCheckMap() {
            return isCheckMap;
        }

        public Map<Integer, Boolean> getProgressBarMap() {
            return progressBarMap;
        }

        public Map<Integer, Integer> getProcessMap() {
            return processMap;
        }

        /**
         * Filled for removable rows only and set as the row view's tag.
         */
        final class ViewHolder {
            CheckBox iv_delete_tag;
            ImageView iv_video_list_pic;
            TextView tv_vedio_list_date;
            TextView tv_vedio_list_times;
            TextView tv_vedio_list_title;
            TextView tv_vedio_status;
            TextView tv_recode_status;
            Button iv_delete_button;
            ProgressBar pb;
        }
    }

    /**
     * Opens the coin introduction page in the in-app web view with its title.
     */
    @OnClick(value = R.id.tv_check_coin)
    private void tv_check_coin(View view) {
        Intent webIntent = new Intent(this, BaseWebViewAct.class);
        webIntent.putExtra("url", UrlConstants.HTML_HOW_TO_GET_COIN);
        webIntent.putExtra("title", "播币介绍");
        startActivity(webIntent);
    }

    class MyOnClickListener implements View.OnClickListener {
        int index;
        VedioUploadAdapter.ViewHolder holder;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        public MyOnClickListener(VedioUploadAdapter.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Opens the recorder to make a new video.
     */
    @OnClick(value = R.id.tv_record_upload)
    private void record_upload(View view) {
        startActivity(new Intent(UpLoadActivity.this, RecorderActivity.class));
    }

    /**
     * A launch tagged "RecorderPlayActivity" makes back open PreUpLoadActivity; once a pull-down
     * or a finished upload clears tag, back finishes this screen.
     */
    @OnClick(value = R.id.iv_title_left_back)
    private void back(View view) {
        if (TextUtils.equals(tag,"RecorderPlayActivity")) {
            Intent intent = new Intent(this, PreUpLoadActivity.class);
            startActivity(intent);
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onRequestFailureByException(Object res) {
    }

    /**
     * Prepares resumable-upload support for the next put. If FileRecorder throws, recorder keeps
     * its earlier value, which is null before the first success.
     */
    private void creatConfig() {
        String dirPath = HardWareUtils.getQiNiuUploadCachePath().getAbsolutePath();
        try {
            recorder = new FileRecorder(dirPath); // 上传记录文件的文件夹
        } catch (IOException e) {
            e.printStackTrace();
        }
        keyGen = new KeyGenerator() {

            @Override
            public String gen(String key, File file) {
                // Example: key "k" with file "/a/b" gives record name "k_._b/a/", the key, the
                // separator, then the path reversed.
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };
    }

    /**
     * On reuse of the running instance, the new extras replace the fields and the video may be
     * queued. initData does not run again, so the token and flags carry over, and the onResume
     * that follows reloads the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent below return this intent rather than the one first delivered.
        setIntent(intent);
        userId = (String) getIntent().getExtras().get("userId");
        tag = (String) getIntent().getExtras().get("t");
        path = (String) getIntent().getExtras().get("path");
        typeOneId = (String) getIntent().getExtras().get("typeOneId");
        vedio_title = (String) getIntent().getExtras().get("vedio_title");
        // Same precedence as in initData, but here sockScreen may be true from an earlier
        // screen-off stop.
        if (TextUtils.equals(tag, "PreUpLoadActivity") || TextUtils.equals(tag, "VedioListDetailActivity")&&!sockScreen) {
            GlobalApp.CacheList.add(new VedioBean.ResultList("100", null, null, vedio_title, null, null, null, path, typeOneId));
        }
    }
}
