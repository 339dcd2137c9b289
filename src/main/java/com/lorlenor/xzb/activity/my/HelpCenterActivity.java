/*
 * Loads the help-center question list and shows it in a ListView inside a pull-to-refresh scroll
 * view, with entries that open one at a time. onCreate calls initView, which finds the views and
 * makes both pull directions reload. It then calls initData, which builds the adapter and title
 * bar, starts the loading animation, installs the expand-on-tap handler and sends the first
 * request. getDataHelpList posts empty params to GET_HELP_DATA and hands a non-empty reply to the
 * adapter with setGroup; on failure it shows a toast and an error panel that retries when tapped.
 * The open state is kept on each HelpCenterBean, in the static Configuration.IS_EXPAND flag and in
 * oldPostion.
 */
package com.lorlenor.xzb.activity.my;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.my.adapter.HelpItemAdapter;
import com.lorlenor.xzb.activity.my.bean.HelpCenterBean;
import com.lorlenor.xzb.config.Configuration;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.views.ToastMsg;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：帮助中心
 */
public class HelpCenterActivity extends BaseAct implements View.OnClickListener {

    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private ListView mListView; // 列表
    private RelativeLayout loadError;
    private RelativeLayout loading;
    private List<HelpCenterBean> mDatas;
    private HelpItemAdapter mAdapter;
    private TitleBarHelper titleBarHelper;
    private ImageView animload;
    /**
     * Position of the entry last opened, or -1 when none is marked.
     */
    private int oldPostion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_center);

        initView();

        initData();
    }

    private void initView() {
        loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
        loading = (RelativeLayout) findViewById(R.id.loading);
        mListView = (ListView) findViewById(R.id.lv_question_data);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pl_scrollView);
        // Lets the user keep scrolling while a refresh runs.
        mPullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);

        // Both directions reload the full list because the request carries no page.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getDataHelpList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getDataHelpList();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }


    private void initData() {
        mAdapter = new HelpItemAdapter(this);
        // The title bar shows a back arrow, and its title click listener closes the screen.
        titleBarHelper = new TitleBarHelper(this, R.string.question_center_title);
        titleBarHelper.setLeftIv(R.drawable.titlebar_back_arr_img);
        titleBarHelper.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadError.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);
        animload = (ImageView) findViewById(R.id.load_anim_icon);
        animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
        animload.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
                rocketAnimation.start();
            }
        });
        // Starts empty so a tap before data arrives loops over nothing; a successful reply
        // replaces it.
        mDatas = new ArrayList<HelpCenterBean>();

        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trace for entry 2: on the first tap oldPostion is -1, which differs, so it
                // becomes 2 and the flag turns true (open). On the second tap the positions match
                // and the flag is true, so oldPostion resets to -1 and the flag turns false
                // (closed). A third tap differs again and reopens it. Tapping a different entry
                // always opens that one.
                if (oldPostion == position) {
                    if (Configuration.IS_EXPAND) {
                        oldPostion = -1;
                    }
                    // Being static, the flag keeps its value across instances of this screen; the
                    // first tap in a new instance sets it to true anyway because oldPostion starts
                    // at -1.
                    Configuration.IS_EXPAND = !Configuration.IS_EXPAND;
                } else {
                    oldPostion = position;
                    Configuration.IS_EXPAND = true;
                }
                // The tapped entry takes the state worked out above; every other entry closes.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position) {
                        mDatas.get(i).setExpand(Configuration.IS_EXPAND);
                    } else {
                        mDatas.get(i).setExpand(false);
                    }
                }
                // A ListView inside a ScrollView needs an explicit height, so each row is built by
                // getView with no recycled view and measured unconstrained, after the bean flags
                // above have been updated, to sum the heights.
                int totalHeight = 0;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    View viewItem = mAdapter.getView(i, null, mListView);
                    viewItem.measure(0, 0);
                    totalHeight += viewItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                // Dividers sit between rows only, e.g. three rows of 100 px with 2 px dividers
                // give 300 + 2 × 2 = 304 px.
                params.height = totalHeight + (mListView.getDividerHeight() * (mListView.getCount() - 1));
                mListView.setLayoutParams(params);
                // Redraws the visible rows with the updated expand flags.
                mAdapter.notifyDataSetChanged();
            }
        });

        getDataHelpList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_error_parent:
                getDataHelpList();
                break;
        }
    }

    /**
     * 获取帮助中心列表
     */
    private void getDataHelpList() {
        JsonRequestParams params = new JsonRequestParams();
        new HttpSend<RequestResult<ArrayList<HelpCenterBean>>>
                (UrlConstants.GET_HELP_DATA, params, new RequestCallBackListener<RequestResult<ArrayList<HelpCenterBean>>>() {
            @Override
            public void onRequestSuccess(RequestResult<ArrayList<HelpCenterBean>> result) {
                // The refresh indicator is stopped on every outcome, success or failure.
                mPullRefreshScrollView.onRefreshComplete();
                loading.setVisibility(View.GONE);
                loadError.setVisibility(View.GONE);
                // The reply list becomes mDatas, so later taps set expand flags on these beans.
                mDatas = result.getRs();
                // A null or empty reply leaves the adapter's previous rows in place.
                if (null != mDatas && 0 != mDatas.size() && mAdapter != null) {
                    mAdapter.setGroup(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, new RequestErrorCallBackListener() {
            @Override
            public void onRequestFailure(HttpException error, String msg) {
                mPullRefreshScrollView.onRefreshComplete();
                // Failure reports a poor-network message.
                ToastMsg.showToastMsg(context, "网络不给力");
                loading.setVisibility(View.GONE);
                // The panel is shown only if it is not already, and tapping it calls
                // getDataHelpList again.
                if (loadError.getVisibility() != View.VISIBLE) {
                    loadError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailureByException(String msg) {
                mPullRefreshScrollView.onRefreshComplete();
                ToastMsg.showToastMsg(context, "网络不给力");
                loading.setVisibility(View.GONE);
                if (loadError.getVisibility() != View.VISIBLE) {
                    loadError.setVisibility(View.VISIBLE);
                }
            }
        }, new TypeToken<RequestResult<ArrayList<HelpCenterBean>>>() {
        }.getType());
    }
}
