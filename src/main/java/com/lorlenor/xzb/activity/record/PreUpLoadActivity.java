/*
 * Prepares a recorded video for upload: it reads the file path, tag and byte size from the
 * launching intent, shows a thumbnail, and asks the server how much this user has already
 * uploaded. onCreate injects the views, init sets up the hidden loading and error panels, and
 * initData loads the intent data and starts the thumbnail and count work. The user must pick a
 * category in SelectTypeActivity, which returns result code 100 and sets typeOneId. They must also
 * tick the protocol box and enter a valid title before upload() passes everything to
 * UpLoadActivity and closes this screen.
 */
package com.lorlenor.xzb.activity.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.record.bean.TokenAndKeyBean;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.control.base.BaseWebViewAct;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.support.http.HttpSend;
import com.lorlenor.xzb.support.http.JsonRequestParams;
import com.lorlenor.xzb.support.http.RequestCallBackListener;
import com.lorlenor.xzb.support.http.RequestErrorCallBackListener;
import com.lorlenor.xzb.support.http.RequestResult;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.KeyBoardUtils;
import com.lorlenor.xzb.utils.StringTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.pre_upload)
public class PreUpLoadActivity extends BaseAct implements
		View.OnClickListener, AdapterView.OnItemClickListener{
    
	
	@ViewInject(R.id.cb_protocol)
	public CheckBox cb_protocol;
	@ViewInject(R.id.tv_select_type)
	public TextView tv_select_type; 
	@ViewInject(R.id.et_title)
	public EditText et_title;
	@ViewInject(R.id.iv_thumbnail)
	public ImageView thumbnail;
	@ViewInject(R.id.protocol_h5)
	private TextView protocolTv;
	@ViewInject(R.id.tv_upload)
	public TextView tv_upload;
	
	
	private String path,vedio_title;
	private Recorder recorder;
	private KeyGenerator keyGen;
	
//	本地数据
	private int fileLength,size;
	private Bitmap bm;
	private String width, height, duration, bit_rate, f_bit_rate,typeOneId;
	/**
	 * Filled from the server's count in getUpLoadVideoSize; upload() refuses to continue once it
	 * reaches 100.
	 */
	private int totalSize;	//已上传大小
	private String userId;
	private static final int GET_VEDIO_BTIMAP = 2;
	private static final int UPLOADPROGRESS = 1;
//	保存七牛返回的token和key
	private String service_token, service_key;
	private String native_key;
	private String hash;
	private String rotate;
	private String tag;
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	private RelativeLayout loading;
	private ImageView animload;
	private Message msg;
	private static boolean isCancelled = false;
	private RelativeLayout loadError;
	
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init(), because init() uses the injected protocolTv.
		ViewUtils.inject(this);
		init();
		initData();
	}
	
	
	private void init() {

		loadError = (RelativeLayout) findViewById(R.id.load_error_parent);
		loadError.setVisibility(View.GONE);
		loadError.findViewById(R.id.click_reload).setOnClickListener(this);

		loading = (RelativeLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		protocolTv.setOnClickListener(this);
		animload = (ImageView) findViewById(R.id.load_anim_icon);
		animload.setBackgroundDrawable(getResources().getDrawable(
				R.anim.load_animation));
		// Posting defers the start until the view is attached after onCreate returns; an
		// AnimationDrawable started earlier may not play.
		animload.post(new Runnable() {
			public void run() {
				AnimationDrawable rocketAnimation = (AnimationDrawable)animload.getBackground();
				rocketAnimation.start();
			}
			});
	}

	
	private void initData() {
		if (GlobalApp.getInstance().getLoginInfo() != null) {
			userId = GlobalApp.getInstance().getLoginInfo().getUserId();
		}
		// getExtras() is dereferenced directly, so a launch without extras throws
		// NullPointerException. A missing "size" also throws, because unboxing the null Integer
		// fails.
		path 	= (String) getIntent().getExtras().get("path");
		tag 	= (String) getIntent().getExtras().get("t");
		fileLength 	= (Integer) getIntent().getExtras().get("size");
		// Integer division truncates to whole kilobytes, so 5000 bytes gives 4.
		size	= fileLength/1024;
		
		if(path!=null){
			// The worker thread only sends a message. The thumbnail itself is decoded in handler
			// on the main thread, and the obtained Message is used only for its what code.
			new Thread(new Runnable() {
				public void run() {
					Message msg = Message.obtain();
					msg.what = GET_VEDIO_BTIMAP;
					handler.sendEmptyMessage(msg.what);
				}
			}).start();
		}
		  // Runs even when path is null. userId is still null here if nobody is logged in.
		  getUpLoadVideoSize();
	}
	
	
	/**
	 * 获取已经上传的视频个数和大小
	 */
	private void getUpLoadVideoSize(){
		JsonRequestParams params = new JsonRequestParams();
		// userId may be null when the user is not logged in, and it is sent as is.
		params.putStringTypeParams("userId", userId);
		new HttpSend<RequestResult<JSONObject>>(UrlConstants.UPLOAD_HAD_UPLOAD_SIZE, params,
						new RequestCallBackListener<RequestResult<JSONObject>>() {

							@Override
							public void onRequestSuccess(
									RequestResult<JSONObject> rs) {
								// The count comes from the result's total size, not from its JSON
								// body, and it stays 0 if this request fails.
								totalSize = rs.getTotalSize();
							}

						}, new RequestErrorCallBackListener() {

							@Override
							public void onRequestFailureByException(String msg) {

							}

							@Override
							public void onRequestFailure(HttpException error,
									String msg) {
							}
						},
						new TypeToken<RequestResult<JSONObject>>() {
						}.getType());
	}
	
	
	/**
	 * 获取七牛的 key和token;
	 */
	private void getQiNiuTokenAndKey() {
		JsonRequestParams params = new JsonRequestParams();
		new HttpSend<RequestResult<TokenAndKeyBean>>(UrlConstants.UPLOAD_VEDIO_TOKEN,
						params,
						new RequestCallBackListener<RequestResult<TokenAndKeyBean>>() {

							@Override
							public void onRequestSuccess(
									RequestResult<TokenAndKeyBean> rs) {
								if (rs.getRs() != null && rs.getTotalSize() != 0) {
									service_key = rs.getRs().getKey();
									String tokenStr = rs.getRs().getTokenStr();
									JSONObject ob;
									try {
										ob = new JSONObject(tokenStr);
										service_token = ob.get("uptoken").toString();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

						}, new RequestErrorCallBackListener() {

							@Override
							public void onRequestFailureByException(String msg) {

							}

							@Override
							public void onRequestFailure(HttpException error,
									String msg) {
							}
						},
						new TypeToken<RequestResult<TokenAndKeyBean>>() {
						}.getType());
	}
	
	
    /**
     * 校验输入后跳转到上传页面
     */
	@OnClick(R.id.tv_upload)
    private void upload(View view) {
    	//如果用户未登录，那么点击跳到登录页面
		LoginInfo li = GlobalApp.getInstance().getLoginInfo();
		// A user who is not logged in is sent to the login screen, and this screen stays open so
		// they can come back to it.
		if(li == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}else {
			// userId is read again because login may have happened after initData ran.
			userId = GlobalApp.getInstance().getLoginInfo().getUserId();
		}
		KeyBoardUtils.closeKeybord(et_title, PreUpLoadActivity.this);
		// Compared with the count loaded in initData. If that request has not answered yet,
		// totalSize is still 0.
		if(totalSize >=100){
    		showToastMsg("每天最多只能上传50个哦");
    	}else{
    		vedio_title = et_title.getText().toString().trim();
    		// Checks run in order: category, protocol, empty title, restricted characters, emoji.
    		// The first failure shows a toast and stops.
    		if(typeOneId==null){
    			showToastMsg("请选择分类");
    			return;
    		}else if(!cb_protocol.isChecked()){
    			showToastMsg("请阅读协议");
    			return;
    		}else if (TextUtils.isEmpty(vedio_title)) {
				showToastMsg("请输入一个视频标题");
				return;
			} else if (StringTool.StringUserSubmit(vedio_title)) {
				showToastMsg("您输入的内容里有限制字符");
				return;
			} else if (StringTool.containsEmoji(vedio_title)) {
				showToastMsg("不支持输入表情符号！");
				return;
			} else {
    			Intent intent = new Intent(PreUpLoadActivity.this,UpLoadActivity.class);
    			intent.putExtra("path", path);
    			intent.putExtra("userId", userId);
    			intent.putExtra("t", tag);
    			intent.putExtra("vedio_title", vedio_title);
    			intent.putExtra("typeOneId", typeOneId);
    			startActivity(intent);
    			// Finishing removes this screen, so pressing back on the upload screen does not
    			// return here.
    			finish();
    		}
    	}
    }

	/**
	 * 设置七牛上传所需的配置
	 */
	private void creatConfig() {
		String dirPath = HardWareUtils.getQiNiuUploadCachePath()
				.getAbsolutePath();
		try {
			recorder = new FileRecorder(dirPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		keyGen = new KeyGenerator() {
			public String gen(String key, File file) {
				return key + "_._"
						+ new StringBuffer(file.getAbsolutePath()).reverse();
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled, and its data is read without a null check. Any other
		// code, such as the user backing out, leaves the current selection unchanged.
		switch (resultCode) {
			case 100:
				Bundle typeBundle	= data.getExtras();
				String typeName		= typeBundle.getString("typeName");
				// typeOneId is overwritten even when typeName is null. The label then keeps the
				// old text, and a missing typeId makes upload() ask for a category again.
				typeOneId 			= typeBundle.getString("typeId");
				if (typeName != null) {
					tv_select_type.setText(typeName);
				}
				break;

			default:
				break;
		}
	}
	
    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread and can touch thumbnail.
     */
    Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case GET_VEDIO_BTIMAP:
    			// Requests a 150 by 90 mini-kind video thumbnail and falls back to the default
    			// icon when no bitmap comes back.
    			bm = HardWareUtils.getVedioBitmap(path, 150,90, MediaStore.Video.Thumbnails.MINI_KIND,PreUpLoadActivity.this);
    			if (bm != null) {
    				thumbnail.setImageBitmap(bm);
    			} else {
    				thumbnail.setImageResource(R.drawable.default_icon);
    			}
    			break;
    		default:
    			break;
    		}
    	}
    };
    
    
    
    
    private void gotoProtocolH5() {
        Intent intent = new Intent(this, BaseWebViewAct.class);
        intent.putExtra("url", UrlConstants.HTML_REGISTER_PROTOCAL);// 在此设置协议html地址
        intent.putExtra("title", "上传协议");
        startActivity(intent);
    }
    
    @OnClick(R.id.left_btn)
    private void back(View v) {
    	finish();
    }
    
    @OnClick(R.id.select_zl)
    private void select_type(View v){
    	Intent intent = new Intent(PreUpLoadActivity.this,SelectTypeActivity.class);
    	// The result arrives in onActivityResult, which switches on the result code rather than on
    	// this request code.
    	startActivityForResult(intent, 100);	// 需要获取返回结果跳转
    }

	public void onRequestFailureByException(Object res) {
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}


	@Override
	public void onClick(View v) {

		int vid = v.getId();
		switch (vid) {
		// Only the protocol link is handled here, and it opens the upload protocol page in a web
		// view.
		case R.id.protocol_h5:
			gotoProtocolH5();
			break;
		}
	
	}


    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Replacing the stored intent makes initData read the new extras, which reloads the
    	// thumbnail and the upload count.
    	setIntent(intent);
    	initData();
    }
}
