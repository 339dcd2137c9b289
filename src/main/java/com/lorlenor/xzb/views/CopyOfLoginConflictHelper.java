/*
 * Shows one confirm/cancel prompt dialog per helper, built on first use and reused afterwards with
 * new text and a new callback. Each show first hides the soft keyboard, then stores the callback
 * in a field that both button listeners read when clicked, so a later call sends the same buttons
 * to the newer callback.
 */
package com.lorlenor.xzb.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class CopyOfLoginConflictHelper {
	private Dialog         mUserLogoutDialog;
	private Activity       activity;
	private CallBack         callBack;

	public interface CallBack {
		
		public void onCancle();
		
		public void onConfirm();
	}

	public CopyOfLoginConflictHelper(Activity activity) {
		this.activity = activity;
	}
	

	/**
	 * 
	 * @Description: 显示播放记录提示对话框，对话框只创建一次，之后复用
	 */
	public void showDownloadDeleteDialog(String content,CallBack callBack) {
		closeInput();
		this.callBack=callBack;
		// The view and listeners are built only on the first call; later calls go straight to
		// updating the hint text.
		if (mUserLogoutDialog == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_playrecord_layout, null);
			TextView cancle = (TextView) view.findViewById(R.id.dialog_cancel);
			TextView confirm = (TextView) view.findViewById(R.id.dialog_ok);

			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons dismiss before notifying, so the callback sees the dialog
					// already closed.
					mUserLogoutDialog.dismiss();
					CopyOfLoginConflictHelper.this.callBack.onCancle();
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mUserLogoutDialog.dismiss();
					CopyOfLoginConflictHelper.this.callBack.onConfirm();
				}
			});
			mUserLogoutDialog = new Dialog(activity, R.style.processDialog);
			// The back key and outside taps cannot close it, so only the two buttons end the
			// prompt.
			mUserLogoutDialog.setCancelable(false);
			mUserLogoutDialog.setCanceledOnTouchOutside(false);
			mUserLogoutDialog.setContentView(view);
		}
		((TextView) mUserLogoutDialog.findViewById(R.id.dialog_hint)).setText(content);
		if (!mUserLogoutDialog.isShowing()) {
			mUserLogoutDialog.show();
		}

	}

	/**
	 * 
	 * @TitleQuit
	 * @Description  : 关闭输入法
	 */
	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
