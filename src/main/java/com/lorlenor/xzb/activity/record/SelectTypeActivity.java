/*
 * Fetches the list of video categories from the server, shows them in a list and returns the
 * chosen one to the calling activity. onCreate starts the loading animation, shows the loading
 * view and sends the request. The request callbacks switch between the list, the loading view and
 * an error view with a reload link, and reload runs the same request again. A tap on a row puts
 * that category's name and id in the result with code 100 and closes the screen.
 */
package com.lorlenor.xzb.activity.record;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.record.adapter.SelectOneTypeAdapter;
import com.lorlenor.xzb.activity.record.bean.TypeOneBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：视频分类页面
 */
@ContentView(R.layout.select_one_type)
public class SelectTypeActivity extends BaseAct {
	private Gson gson;
	private HttpUtils httpUtils;
	@ViewInject(R.id.lv_select_type)
	private ListView lv_select_type;
	@ViewInject(R.id.loading)
	private RelativeLayout loading;
	@ViewInject(R.id.load_anim_icon)
	ImageView animload;
	@ViewInject(R.id.load_error_parent)
	private RelativeLayout load_error_parent;
	@ViewInject(R.id.click_reload)
	private TextView click_reload;
	private SelectOneTypeAdapter mAdapter;
	/**
	 * Holds the rows on screen. The success callback replaces it with the server list, and
	 * itemClick reads positions from it, so rows and indexes match the adapter.
	 */
	private List<TypeOneBean> TypeOneList = new ArrayList<TypeOneBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
		initView();
		getTypeData();
	}

	/**
	 * Hides the error view and shows the loading view before the first request.
	 */
	private void initView() {
		load_error_parent.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	private void init() {
		// 设置一个动画
		animload.setBackgroundDrawable(getResources().getDrawable(
				R.anim.load_animation));
		// The post defers start() until the view is attached. start() on an AnimationDrawable in
		// onCreate may not begin the animation.
		animload.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable) animload
						.getBackground();
				rocketAnimation.start();
			}
		});
		httpUtils = new HttpUtils();
		gson = new Gson();
	}

	/**
	 * 使用 Item 点击事件
	 */
	@OnItemClick(R.id.lv_select_type)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		String typeName = TypeOneList.get(position).getTypeOneName();
		String typeId = TypeOneList.get(position).getTypeOneId();
		data.putExtra("typeName", typeName);
		data.putExtra("typeId", typeId);
		// The caller reads typeName and typeId from the result data under result code 100.
		setResult(100, data);
		finish();
	}

	@OnClick(R.id.click_reload)
	private void click_reload(View view) {
		load_error_parent.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		getTypeData();
	}

	/**
	 * 获取视频分类列表
	 */
	private void getTypeData() {
		// Runs for both the first load and a reload. The loading view stays up until a callback
		// hides it.
		loading.setVisibility(View.VISIBLE);
		JsonRequestParams params = new JsonRequestParams();
		new HttpSend<RequestResult<ArrayList<TypeOneBean>>>(
				UrlConstants.UPLOAD_VEDIO_TYPE_ONE, params,
				new RequestCallBackListener<RequestResult<ArrayList<TypeOneBean>>>() {
					@Override
					public void onRequestSuccess(
							RequestResult<ArrayList<TypeOneBean>> result) {
						loading.setVisibility(View.GONE);
						lv_select_type.setVisibility(View.VISIBLE);
						// A null body or a total size of 0 keeps the previous list and adapter,
						// even though the loading view is hidden and the list is shown.
						if (result.getRs() == null
								|| result.getTotalSize() == 0) {

						} else {
							TypeOneList = result.getRs();
							if (TypeOneList == null
									|| TypeOneList.size() == 0) {
							} else {
								for (int i = 0; i < TypeOneList.size(); i++) {
									// Entries with this exact type name are removed, so that
									// category is not offered here.
									if (TextUtils.equals(TypeOneList.get(i)
											.getTypeOneName(), "惠卡专区")) {
										TypeOneList.remove(i);
									}
								}
								// A new adapter is built over the filtered list on each success,
								// so a reload replaces the old rows.
								mAdapter = new SelectOneTypeAdapter(
										TypeOneList, SelectTypeActivity.this);
								int count = mAdapter.getCount();
								lv_select_type.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						}
					}

				}, new RequestErrorCallBackListener() {
					@Override
					public void onRequestFailure(HttpException error, String msg) {
						// The check avoids redoing the views when the error state is already
						// shown. Otherwise it hides the list and loading views and shows the
						// reload link.
						if (load_error_parent.getVisibility() != View.VISIBLE) {
							lv_select_type.setVisibility(View.GONE);
							load_error_parent.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}

					@Override
					public void onRequestFailureByException(String msg) {
						// A request that ends in an exception gets the same error view as an HTTP
						// failure.
						if (load_error_parent.getVisibility() != View.VISIBLE) {
							lv_select_type.setVisibility(View.GONE);
							load_error_parent.setVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}
					}
				}, new TypeToken<RequestResult<ArrayList<TypeOneBean>>>() {
				}.getType());
	}

	@OnClick(R.id.selectt_type_back)
	private void selectt_type_back(View view) {
		finish();
	}

	public void onRequestFailureByException(Object res) {
	}
}
