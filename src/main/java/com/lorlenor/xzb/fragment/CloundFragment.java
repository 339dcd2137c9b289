/*
 * Paged, pull-to-refresh list of video items for one service type and one category, both taken
 * from the fragment arguments. Creating the view resets to page 1 and requests data. Pulling down
 * reloads page 1, pulling up asks for the next page, and each response either replaces or appends
 * to the adapter. Each network outcome shows one of the loading, error, empty or list views and
 * hides the others, and tapping an item opens its detail screen.
 */
package com.lorlenor.xzb.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.VideoDetailsActivity;
import com.lorlenor.xzb.activity.home.adapter.CloundAdapter;
import com.lorlenor.xzb.activity.home.bean.CloundBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class CloundFragment extends Fragment{
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Page to request next; 1 makes the response replace the adapter contents, and any higher
     * value appends.
     */
    public int CURRENT_PAGE = 1; 
    public static final int PAGE_SIZE = 20;
    
    public static final String SHOW_TYPE = "SHOW_TYPE";
    //用于标记是哪个种类下请求的数据
    public static final String SHOW_ONE = "SHOW_ONE";
    public String SHOW_TYPE_ONE = "";
    
    public static final int SHOW_TYPE_NOTICE = 1;
    public static final int SHOW_TYPE_FINANCIAL = 2;
    public static final int SHOW_TYPE_NEWS = 3;
    
 	private ImageView animload;
	private View loading_ll,loadError,empty_ll;
	private int showType;//展示类型
	private CloundAdapter cloundAdapter;
    private List<CloundBean> cloundBean = new ArrayList<CloundBean>();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys default to 0 and an empty category, but getArguments itself must be
		// non-null, so the fragment has to be created with a Bundle.
		showType = getArguments().getInt(SHOW_TYPE, 0);
		// Each instance keeps its own category and sends it with every page it asks for.
		SHOW_TYPE_ONE = getArguments().getString(SHOW_ONE, "");
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_clound_sub, container, false);
        loading_ll = mView.findViewById(R.id.loading);
		loadError = mView.findViewById(R.id.load_error_parent);
		empty_ll = mView.findViewById(R.id.ll_data_empty);
		loadError.setVisibility(View.GONE);
		// Retry shows the loading view again and re-requests the current page without changing
		// CURRENT_PAGE.
		loadError.findViewById(R.id.load_error_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_ll.setVisibility(View.VISIBLE);
                empty_ll.setVisibility(View.GONE);
                loadError.setVisibility(View.GONE);
                getDataCloundRink();
            }
        });
		
		// 页面正在加载网络请求的动画
		animload = (ImageView) mView.findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(R.anim.load_animation));
		// Started from a posted Runnable so the AnimationDrawable begins after the view is
		// attached, not during inflation.
		animload.post(new Runnable() {

			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload.getBackground();
				rocketAnimation.start();
			}
		});
        // Ends any refresh still running on the list from a previous view before the field is
        // pointed at the new one.
        if(mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);

        mPullRefreshListView.setOnItemClickListener(cloundItemListClick);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        	
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				CURRENT_PAGE = 1;
				getDataCloundRink();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up advances the page, so the response is appended to what is already
				// shown.
				CURRENT_PAGE++;
				getDataCloundRink();
			}
		});
        //设置空白分隔符
         View v = new View(getActivity());
         v.setBackgroundResource(R.drawable.arrow_member_detail);
         AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
         v.setLayoutParams(lp);
         // A 1-pixel-high footer row, drawn with the arrow drawable, sits below the last item.
         mPullRefreshListView.getRefreshableView().addFooterView(v);
        
        cloundAdapter = new CloundAdapter(getActivity());
        mPullRefreshListView.setAdapter(cloundAdapter);
        //默认隐藏整个页面
        empty_ll.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
        // The new adapter is empty, so a view made again starts from page 1.
        CURRENT_PAGE = 1;
        getDataCloundRink();

        
        return mView;
    }
    
    private AdapterView.OnItemClickListener cloundItemListClick = new AdapterView.OnItemClickListener() {
    	
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	Intent it = new Intent(getActivity(),VideoDetailsActivity.class);
        	// Item positions are one ahead of adapter indices, so the first tappable row maps to
        	// getItem(0).
        	it.putExtra("VIDEOID", cloundAdapter.getItem(position-1).getVideoSonId());
        	it.putExtra("VIDEONAME", cloundAdapter.getItem(position-1).getVideoName());
        	startActivity(it);

		}
    };    
    private void getDataCloundRink() {
		JsonRequestParams params = new JsonRequestParams();
		// serviceType goes as a string, typeOne is the category, and page and max ask for
		// PAGE_SIZE items of CURRENT_PAGE.
		params.putStringTypeParams("serviceType",showType+"");
		params.putStringTypeParams("typeOne",SHOW_TYPE_ONE);
		params.putIntegerTypeParams("page", CURRENT_PAGE);
		params.putIntegerTypeParams("max", PAGE_SIZE);
        new HttpSend<>(UrlConstants.GET_CLOUND_INFO,
                params,
			 new RequestCallBackListener<RequestResult<ArrayList<CloundBean>>>() {
				@Override
				public void onRequestSuccess(RequestResult<ArrayList<CloundBean>> result) {
					// Stops the refresh spinner first, whether the page turns out empty or not.
					mPullRefreshListView.onRefreshComplete();
					cloundBean = result.getRs();
					// Rows are shown only when the page has items and the server reports a
					// positive total; otherwise the empty view replaces the list.
					if (cloundBean.size() > 0 && result.getTotalSize() > 0) {
						if (CURRENT_PAGE == 1)
							cloundAdapter.setGroup(cloundBean);
						else
							cloundAdapter.addItems(cloundBean);
						cloundAdapter.notifyDataSetChanged();
                        // Runs after setGroup or addItems, so getCount already includes the new
                        // rows.
                        changeRefreshMode(result.getTotalSize());
						loading_ll.setVisibility(View.GONE);
						empty_ll.setVisibility(View.GONE);
						loadError.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					} else {
						loading_ll.setVisibility(View.GONE);
						empty_ll.setVisibility(View.VISIBLE);
						loadError.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.GONE);
					}
				}
        	}, 
              
              new RequestErrorCallBackListener() {  
                	
                    @Override
                    public void onRequestFailure(HttpException error, String msg) { 
                    	// Both failure paths hide everything else and show the error view, whose
                    	// click handler retries.
                    	loading_ll.setVisibility(View.GONE);
						empty_ll.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
                    }
 
					@Override
					public void onRequestFailureByException(String msg) {
						loading_ll.setVisibility(View.GONE);
						empty_ll.setVisibility(View.GONE);
						loadError.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
						
					}
              },
              new TypeToken<RequestResult<ArrayList<CloundBean>>>(){}.getType());
	}
  //若总条数为0，禁用上拉下拉，对如果已到达末尾设置下拉刷新模式
    private void changeRefreshMode(int totalSize){
        // Example: total 45, page size 20. After pages 1 and 2 the adapter holds 40 < 45, so both
        // directions stay on; after page 3 it holds 45, so only pull-down remains. A total of zero
        // turns off both.
        if (totalSize == 0){
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }else{
            if (cloundAdapter.getCount() >= totalSize){
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

}
