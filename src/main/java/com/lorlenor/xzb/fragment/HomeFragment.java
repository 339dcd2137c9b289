/*
 * Home screen fragment: it shows a loading spinner, posts a request for home data with a
 * five-minute cache expiry, then fills a video list and a rotating banner pager, falling back to
 * the last saved home data or an error panel when the request fails. Alongside, it checks the app
 * version once per process, stores video categories on the global app object, and asks whether a
 * red packet activity exists, whose tip scales in after the first load and opens with a rotation
 * when tapped. The banner state (bannerList, SIZE, CurrentItemPosition, isAutoPlay) is shared by
 * the load callbacks, a background timer, a main-thread handler and the page listener. A refresh
 * must stop the timer before loading again, because each banner rebuild starts a new one.
 */
package com.lorlenor.xzb.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.SearchActivity;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.home.adapter.ADPagerAdapter;
import com.lorlenor.xzb.activity.home.adapter.VideoListAdapter;
import com.lorlenor.xzb.activity.home.bean.ADBean;
import com.lorlenor.xzb.activity.home.bean.HomeBean;
import com.lorlenor.xzb.activity.home.bean.videoListBean;
import com.lorlenor.xzb.activity.my.PlayRecordActivity;
import com.lorlenor.xzb.activity.navi.bean.CategoryNetBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.support.VersionManager;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.support.tools.BitmapHelp;
import com.lorlenor.xzb.utils.SaveObjectTools;
import com.lorlenor.xzb.utils.download.DownedActivity;
import com.lorlenor.xzb.views.InnerListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    LinearLayout iv_logo;
    LinearLayout iv_search;     //搜索
    LinearLayout iv_down;       //下载列表
    LinearLayout iv_cache;      //播放历史
    /**
     * Frame-animated spinner inside the loading panel, started once the view is attached.
     */
    private ImageView animload;
    /**
     * Kept hidden until the first answer arrives; pulling it down reloads the home data.
     */
    private PullToRefreshScrollView scrollView;
    /**
     * Shown when a load fails with nothing saved, or when the answer is empty; tapping it retries.
     */
    private RelativeLayout loadError;//加载异常、
    private RelativeLayout loading;
    TextView title;


    /**
     * List embedded in the scroll view; its adapter is created in initList and refilled by
     * initHomeData.
     */
    private InnerListView listView;
    private VideoListAdapter adapter;

    public VideoListAdapter getAdapter() {
        return adapter;
    }

    /**
     * AD维护相关
     */
    private LinearLayout pointGroup;// 广告图下标切换
    private ViewPager viewPager;// 广告条
    /**
     * Set false while the user drags and true when a swipe settles or fresh data arrives. It does
     * not pause a running timer; it only gates the edge jumps in the page listener and whether
     * initADData starts a timer.
     */
    public boolean isAutoPlay = true;// 判断是否自动轮播广播
    /**
     * A new executor is made by every startPlay call, so stopPlay can only shut down the most
     * recent one.
     */
    private ScheduledExecutorService scheduledExecutorService;// 广播轮播定时器
    /**
     * Count of real banners, not of pager pages; used for the modulo from page index to banner and
     * for the number of dots.
     */
    public int SIZE = 0; // 总条数
    /**
     * Absolute pager index, which can be far larger than SIZE; the banner shown is
     * CurrentItemPosition % SIZE. Written by both the timer thread and onPageSelected.
     */
    public int CurrentItemPosition = 0;// 当前显示的是第几个广告
    private ADPagerAdapter adPagerAdapter;   //广告适配器
    /**
     * Image views handed to the pager adapter: one per banner, or four when there are exactly two
     * banners.
     */
    private List<ImageView> viewlist;// 广告列表
    private TextView description;// 广告介绍文档说明

    /**
     * Replaced by each successful answer; the failure paths pass the saved list straight to
     * initHomeData instead.
     */
    private List<videoListBean> videoListData = new ArrayList<videoListBean>();//首页列表数据
    /**
     * Read by initADData and the click and page listeners, so callers must assign it before
     * building the banner views.
     */
    private List<ADBean> bannerList = new ArrayList<ADBean>(); //banner广告数据


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are looked up before getDataFromNet runs, since its callbacks touch
        // scrollView, loadError and loading.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        scrollView.setScrollingWhileRefreshingEnabled(true);
        // The timer is stopped first because the reload rebuilds the banner and starts a new
        // executor. onRefreshComplete is called at once, so the pull header closes without waiting
        // for the network, and clearing mIsFirstAppearTip keeps the red packet scale animation to
        // the first load only.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                stopPlay();
                scrollView.onRefreshComplete();
                mIsFirstAppearTip = false;
                getDataFromNet();
            }
        });

        scrollView.setVisibility(View.GONE);

        loadError = (RelativeLayout) view.findViewById(R.id.load_error_parent);
        loadError.setVisibility(View.GONE);
        // findViewById matches the view's own id first, so this sets the listener on loadError
        // itself, handled by the load_error_parent case in onClick.
        loadError.findViewById(R.id.load_error_parent).setOnClickListener(this);

        loading = (RelativeLayout) view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        animload = (ImageView) view.findViewById(R.id.load_anim_icon);
        animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
        // Posting defers the start of the frame animation until the view is attached and laid out.
        animload.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable rocketAnimation = (AnimationDrawable) animload
                        .getBackground();
                rocketAnimation.start();
            }
        });
        initTopView(view);
        initAD(view);
        initList(view);
        // Sent before the home data request, so mIsHaveActivity has a chance to be true when the
        // home answer arrives; until its own answer comes back, it stays false.
        haveActivityTip();
        getDataFromNet();

        checkVersion();
        getTypeData();
        return view;
    }

    @Override
    public void onResume() {

        // Redraws the list rows each time the fragment comes back to the foreground.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    private void initTopView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        iv_logo = (LinearLayout) view.findViewById(R.id.iv_logo);
        iv_search = (LinearLayout) view.findViewById(R.id.iv_search);
        iv_down = (LinearLayout) view.findViewById(R.id.iv_down);
        iv_cache = (LinearLayout) view.findViewById(R.id.iv_cache);
        mIvRedPacketTipClosed = (RelativeLayout) view.findViewById(R.id.tips_closed);
        mIvRedPacketTipCoin = (ImageView) view.findViewById(R.id.tip_iv_coin);
        mIvRedPacketTipOpen = (ImageView) view.findViewById(R.id.tips_open);

        title.setVisibility(View.GONE);
        iv_search.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        iv_cache.setOnClickListener(this);
        mIvRedPacketTipClosed.setOnClickListener(this);
        mIvRedPacketTipCoin.setOnClickListener(this);
        mIvRedPacketTipOpen.setOnClickListener(this);
    }

    private void initList(View view) {
        listView = (InnerListView) view.findViewById(R.id.listView);
        adapter = new VideoListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Keeping the list from taking focus stops the enclosing scroll view from moving to it
        // when rows load; over-scroll is off so the list shows no edge effect of its own.
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.requestFocus();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initAD(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        description = (TextView) view.findViewById(R.id.description);
        pointGroup = (LinearLayout) view.findViewById(R.id.pointGroup);
        // The listener keeps the dots, the description text and CurrentItemPosition in step with
        // the page shown.
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    private void checkVersion() {
        // The global flag is set before checking, so only the first home fragment in a process
        // runs the version check.
        if (!GlobalApp.getInstance().isUpdate) {
            GlobalApp.getInstance().isUpdate = true;
            VersionManager versionManager = new VersionManager(getActivity());
            versionManager.checkVersion(true);
        }
    }


    /**
     * 从网络获取首页数据
     */
    private void getDataFromNet() {
        // Empty parameters; the last constructor argument is the five-minute cache expiry.
        JsonRequestParams params = new JsonRequestParams();
        new HttpSend<RequestResult<HomeBean>>(
                HttpRequest.HttpMethod.POST,
                UrlConstants.GET_HOME_DATA,
                params,
                new RequestCallBackListener<RequestResult<HomeBean>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<HomeBean> result) {
                        // The answer may come after this fragment left its activity (the tab
                        // host made anew, as on a rotation).
                        if (getActivity() == null) {
                            return;
                        }
                        scrollView.setVisibility(View.VISIBLE);      //初始化布局
                        loadError.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);

                        // An empty answer shows the error panel at once; the saved copy is used
                        // only on the failure paths.
                        if (result.getRs() == null || result.getTotalSize() == 0) {
                            scrollView.setVisibility(View.GONE);
                            loadError.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            return;
                        }

                        //将对象缓存下来
                        SaveObjectTools.saveObject(getActivity(), "HomeBean", result.getRs());

                        videoListData = result.getRs().subjectList;  //赋值
                        bannerList = result.getRs().bannerList;

                        // Forced true so initADData starts the timer again even if the last swipe
                        // left it false.
                        isAutoPlay = true;
                        // The red packet tip appears only when the server reported an activity and
                        // this is not a refresh or retry.
                        if (mIsHaveActivity && mIsFirstAppearTip){
                            scaleAnimation();
                        }

                        initHomeData(videoListData, bannerList);
                    }
                },
                new RequestErrorCallBackListener() {
                    @Override
                    public void onRequestFailureByException(String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The saved data fills the list and banner without replacing
                        // videoListData; bannerList is assigned because initADData reads the
                        // field.
                        HomeBean mHomeBean = (HomeBean) SaveObjectTools.readObject(getActivity(), "HomeBean");
                        if (mHomeBean != null) {
                            scrollView.setVisibility(View.VISIBLE);
                            loadError.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                            bannerList = mHomeBean.bannerList;
                            isAutoPlay = true;
                            initHomeData(mHomeBean.subjectList, bannerList);
                        } else {
                            // The panels are switched only when the error panel is not already
                            // showing.
                            if (loadError.getVisibility() != View.VISIBLE) {
                                scrollView.setVisibility(View.GONE);
                                loadError.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Same fallback as the exception case: saved data first, else the error
                        // panel.
                        HomeBean mHomeBean = (HomeBean) SaveObjectTools.readObject(getActivity(), "HomeBean");
                        if (mHomeBean != null) {
                            scrollView.setVisibility(View.VISIBLE);
                            loadError.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                            bannerList = mHomeBean.bannerList;
                            isAutoPlay = true;
                            initHomeData(mHomeBean.subjectList, bannerList);
                        } else {
                            if (loadError.getVisibility() != View.VISIBLE) {
                                scrollView.setVisibility(View.GONE);
                                loadError.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new TypeToken<RequestResult<HomeBean>>() {
        }.getType(),
                CurrentHttpCacheExpiryTime);
    }


    //初始化首页视频数据
    protected void initHomeData(List<videoListBean> videoListData, List<ADBean> bannerList) {

        // A null or empty list leaves the rows already shown. initList always creates the adapter,
        // so the refill branch is the one normally taken.
        if (null != videoListData && videoListData.size() != 0) {
            if (adapter == null) {
                adapter = new VideoListAdapter(getActivity());
                adapter.setGroup(videoListData);
                listView.setAdapter(adapter);
            } else {
                adapter.clearGroup(false);
                adapter.addItems(videoListData);
            }
        }

        // initADData reads the bannerList field, not this parameter; both callers assign the field
        // before calling.
        if (null != bannerList && bannerList.size() != 0) {
            initADData();
        }
    }

    /**
     * 初始化广告视图
     */
    protected void initADData() {
        // Dots and banner views are rebuilt from scratch on every load.
        SIZE = bannerList.size();
        pointGroup.removeAllViews();
        viewlist = new ArrayList<ImageView>();

        // Two banners get a second view each: the pager keeps a page on both sides of the current
        // one, and with two banners both sides show the same banner, so each needs its own view.
        for (int i = 0; i < (SIZE == 2 ? 4 : SIZE); i++) {
            // Example: SIZE 3 builds three views for banners 0, 1, 2; SIZE 2 builds four views
            // showing banners 0, 1, 0, 1 through i % SIZE.
            ImageView ADView = new ImageView(getActivity());
            BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
            // A default image is shown while each banner loads and if it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.ad_default_bg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.ad_default_bg);
            bitmapUtils.display(ADView, bannerList.get(i % SIZE).pic_url);
            ADView.setScaleType(ImageView.ScaleType.FIT_XY);
            ADView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳入到活动页面或播放页面
                    ADBean bean = bannerList.get(CurrentItemPosition % SIZE);
                    Intent intent;
                    // Type 3 with a jump URL opens a web page; any other banner opens the video
                    // details screen, with the type passed as a string.
                    if (bean.video_type == 3 && !TextUtils.isEmpty(bean.jump_url)) {
                        intent = new Intent(getActivity(),
                                BaseWebViewAct.class);
                        intent.putExtra("url", bean.jump_url);
                        intent.putExtra("title", "活动专题");
                    } else {
                        intent = new Intent(getActivity(),
                                VideoDetailsActivity.class);
                        intent.putExtra("VIDEOID", bean.video_id);
                        intent.putExtra("VIDEOTYPE", bean.video_type + "");
                        intent.putExtra("VIDEONAME", bean.content);
                    }
                    startActivity(intent);
                }
            });

            viewlist.add(ADView);
            // Views added beyond SIZE, as in the two-banner case, get no dot, so the dot count
            // always equals SIZE and matches the loop in onPageSelected.
            if (i >= SIZE) {
                continue;
            }
            ImageView pointView = new ImageView(getActivity());
            // The first dot starts selected; the others get a 15-pixel left padding to space them.
            if (i == 0) {
                pointView.setImageResource(R.drawable.point_select);
            } else {
                pointView.setImageResource(R.drawable.point_normal);
                pointView.setPadding(15, 0, 0, 0);
            }

            pointGroup.addView(pointView);
        }

        // Matches the start page, whose index is a multiple of SIZE and so shows banner 0.
        description.setText(bannerList.get(0).content);

        if (adPagerAdapter == null) {
            // Starting at a multiple of SIZE puts the pager well away from item 0, so the user can
            // swipe back at once.
            CurrentItemPosition = SIZE * 100;
            adPagerAdapter = new ADPagerAdapter(viewlist);
            viewPager.setAdapter(adPagerAdapter);
            viewPager.setCurrentItem(CurrentItemPosition);
        } else {
            // On later loads the adapter is reused and the pager stays on its current index;
            // CurrentItemPosition is not reset.
            adPagerAdapter.setViewlist(viewlist);
            adPagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem());
        }
        if (isAutoPlay) {
            startPlay();
        }

    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // The first slide comes 8 seconds after start, then one every 4 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 8,
                4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        // Null before the first banner load; shutdown stops further runs of the slide task.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 指定 轮播广告页
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs on the timer thread: it only advances the index and posts an empty message,
            // leaving the view change to the handler.
            synchronized (viewPager) {
                CurrentItemPosition++;
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * Created with no looper argument, so it runs on the thread that created the fragment; the
     * pager is moved there, not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The page change then reaches onPageSelected, which writes the same index back and
            // updates dots and text.
            viewPager.setCurrentItem(CurrentItemPosition);
        }
    };

    // 适配viewpager的监听事件
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging marks a user swipe; settling marks it done, so auto play is allowed again.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换,可以开启广播
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE: // 滑动结束，即切换完毕或者加载完毕，不是则继续
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(CurrentItemPosition - SIZE + 1);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(CurrentItemPosition + SIZE - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Storing the index lets the timer continue from a page the user swiped to. Example:
            // page 301 with SIZE 3 selects dot 1 and shows banner 1's text.
            CurrentItemPosition = pos;
            description.setText(bannerList.get(pos % SIZE).content);
            // 下标切换
            for (int i = 0; i < SIZE; i++) {
                ImageView pointView = (ImageView) pointGroup.getChildAt(i);
                if (i == pos % SIZE) {
                    pointView.setImageResource(R.drawable.point_select);
                } else {
                    pointView.setImageResource(R.drawable.point_normal);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Search, downloads and play history open their own screens; the error panel retries the
        // load behind the loading panel, without the red packet animation.
        switch (v.getId()) {
            case R.id.iv_search:
                Intent intent0 = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent0);
                break;
            case R.id.iv_down:
                Intent intent = new Intent(getActivity(), DownedActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_cache:
                Intent playHitoryIntent = new Intent(getActivity(), PlayRecordActivity.class);
                getActivity().startActivity(playHitoryIntent);
                break;
            case R.id.load_error_parent:
                scrollView.setVisibility(View.GONE);
                loadError.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                mIsFirstAppearTip = false;
                getDataFromNet();
                break;
            // A tap on the closed tip or the coin disables both, so the rotation runs once; when
            // it ends the closed tip is swapped for the open one.
            case R.id.tips_closed:
                mIvRedPacketTipCoin.setEnabled(false);
                mIvRedPacketTipClosed.setEnabled(false);
                rotateAnimation();
                break;
            case R.id.tip_iv_coin:
                mIvRedPacketTipCoin.setEnabled(false);
                mIvRedPacketTipClosed.setEnabled(false);
                rotateAnimation();
                break;
            case R.id.tips_open:
                // The open tip is only hidden; nothing here shows it or the closed tip again.
                mIvRedPacketTipOpen.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // The timer is stopped with the view, so it stops posting page changes once the view is
        // destroyed.
        stopPlay();
        super.onDestroyView();
    }

    /**
     * 获取视频分类
     */
    private void getTypeData() {
        // The categories are stored on the global app object; an empty answer or a failure leaves
        // the previous CategoryList as it was.
        JsonRequestParams params = new JsonRequestParams();
        new HttpSend<RequestResult<ArrayList<CategoryNetBean>>>(UrlConstants.UPLOAD_VEDIO_TYPE_ONE, params,
                new RequestCallBackListener<RequestResult<ArrayList<CategoryNetBean>>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<ArrayList<CategoryNetBean>> result) {
                        if (null == result.getRs() || result.getTotalSize() == 0) {
                            return;
                        }
                        GlobalApp.getInstance().CategoryList = result.getRs();
                    }
                },
                new RequestErrorCallBackListener() {
                    @Override
                    public void onRequestFailureByException(String msg) {

                    }

                    @Override
                    public void onRequestFailure(HttpException error, String msg) {

                    }
                }, new TypeToken<RequestResult<ArrayList<CategoryNetBean>>>() {
        }.getType());
    }


    //红包活动 有关的

    private boolean mIsFirstAppearTip = true;      //第一次出现动画
    /**
     * Set true only when the server's flag is "1"; nothing here sets it back to false.
     */
    private boolean mIsHaveActivity;               //是否有活动

    /**
     * Closed tip, shown by scaleAnimation and hidden once the coin's rotation ends.
     */
    private RelativeLayout mIvRedPacketTipClosed;
    private ImageView mIvRedPacketTipCoin;
    /**
     * Open tip, shown after the rotation and hidden when tapped.
     */
    private ImageView mIvRedPacketTipOpen;

    private Animation mRotateAnimation; //旋转动画
    private Animation mScaleAnimation;  //缩放动画

    /**
     * Applies only to the home data request; the other requests here pass no expiry.
     */
    private long CurrentHttpCacheExpiryTime = 5 * 60 * 1000;  //缓存过期时间 300000

    /**
     * 是否存在活动入口
     */
    private void haveActivityTip() {
        JsonRequestParams params = new JsonRequestParams();
        new HttpSend<RequestResult<JsonObject>>(
                UrlConstants.HAVE_RED_PACKET_ACTIVITY,
                params,
                new RequestCallBackListener<RequestResult<JsonObject>>() {
                    @Override
                    public void onRequestSuccess(RequestResult<JsonObject> result) {
                        // Any other flag leaves mIsHaveActivity as it was.
                        if (result.flag.equals("1")) {
                            mIsHaveActivity = true;
                        }
                    }
                },
                new RequestErrorCallBackListener() {
                    @Override
                    public void onRequestFailureByException(String msg) {
                    }
                    @Override
                    public void onRequestFailure(HttpException error, String msg) {
                    }
                }, new TypeToken<RequestResult<JsonObject>>() {
        }.getType());
    }

    /**
     * 缩放动画
     */
    private void scaleAnimation() {

        // Made visible before the scale animation starts, so the animation can be seen.
        mIvRedPacketTipClosed.setVisibility(View.VISIBLE);

        mScaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.redpacket_scale_anim);
        mIvRedPacketTipClosed.startAnimation(mScaleAnimation);
    }

    /**
     * 旋转动画
     */
    private void rotateAnimation() {

        // The coin rotates; the swap of tips happens only when the rotation ends, in the listener
        // below.
        mRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.redpacket_rotate_anim);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvRedPacketTipClosed.setVisibility(View.GONE);
                mIvRedPacketTipOpen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mIvRedPacketTipCoin.startAnimation(mRotateAnimation);
    }


}
