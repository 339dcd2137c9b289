/*
 * Base activity that gives subclasses a context and inflater, toast helpers, a reusable loading
 * dialog and navigation helpers. onCreate sets context and inflater, then calls the setRootView
 * and initialize hooks, which subclasses may override. The skipActivity forms start the target and
 * then finish the given activity.
 */
package com.lorlenor.xzb.control.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.IKJActivity;

/**
 * Activity基类。onCreate 不设置布局:子类在 super.onCreate 之后自己调用 requestWindowFeature/setContentView。
 */
public class BaseAct extends Activity implements IKJActivity, ISkipActivity {
	protected Context context;
	protected LayoutInflater inflater;
	/** 分页请求的当前页,从1开始 */
	protected int CURRENT_PAGE = 1;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(this);
		// The hooks run after context and inflater are set, so they may use both.
		setRootView();
		initialize();
	}

	@Override
	public void setRootView() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void widgetClick(View v) {
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastMsg(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
	}

	/** 显示加载对话框,已显示时只更新文字 */
	public void showLoadingDialog(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.AlertDialog);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.setCancelable(false);
		}
		((TextView) loadingDialog.findViewById(R.id.loading_dialog_msg)).setText(msg);
		// The isFinishing check keeps show from running on a closing activity, whose window may
		// already be gone.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	/** 关闭加载对话框,可在任意线程调用 */
	public void dismissLoadingDialog() {
		// Posting to the UI thread lets background callbacks call this; the null check covers a
		// dialog that was never shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void showActivity(Activity aty, Intent it) {
		aty.startActivity(it);
	}

	@Override
	public void skipActivity(Activity aty, Intent it) {
		showActivity(aty, it);
		// finish runs after startActivity, so the new screen is requested before this one closes.
		aty.finish();
	}

	@Override
	public void showActivity(Activity aty, Class<?> cls) {
		showActivity(aty, new Intent(aty, cls));
	}

	@Override
	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		// putExtras copies every entry of the bundle into the intent.
		showActivity(aty, new Intent(aty, cls).putExtras(extras));
	}

	@Override
	public void skipActivity(Activity aty, Class<?> cls) {
		skipActivity(aty, new Intent(aty, cls));
	}

	@Override
	public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
		skipActivity(aty, new Intent(aty, cls).putExtras(extras));
	}
}
