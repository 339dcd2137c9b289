/*
 * Shows a full-width message dialog with a title, body, a confirm button and an optional cancel
 * button, reporting clicks through CallBackDialog. The dialog and its view come from mContext,
 * while the screen width is read from the activity's window manager. A null title removes both the
 * window title and the title view; a null cancel text leaves the cancel button unconfigured.
 */
package com.lorlenor.xzb.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class CustomDialogShowMsg {
	public interface CallBackDialog {

		/**
		 * 确定
		 */
		void onConfirm(final Dialog dialog);


		/**
		 * 取消
		 */
		void onCancle(final Dialog dialog);
	}


	public static void showTitleMsg(Context mContext,Activity activity, String title, String content, String buttonCancle, String buttonConfirmString,final CallBackDialog callBackDialog) {


			final Dialog dialog = new Dialog(mContext,R.style.AlertDialog);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.messagedialog, null);

			if (title == null) {
				// Must come before setContentView below, since Android rejects window features
				// requested after content is set.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			
			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			TextView msgtitle = (TextView) view.findViewById(R.id.msgtitle);
			TextView msgcontent = (TextView) view.findViewById(R.id.msgcontent);
			Button msgconfirmBtn = (Button) view.findViewById(R.id.msgconfirmBtn);
			Button msgcancleBtn = (Button) view.findViewById(R.id.msgcancleBtn);
			
			if (title != null) {
				msgtitle.setText(title);
			} else {
				msgtitle.setVisibility(View.GONE);
			}
			
			msgcontent.setText(content);
			msgconfirmBtn.setText(buttonConfirmString);

			msgconfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback runs before dismiss, so it still receives an open dialog.
					callBackDialog.onConfirm(dialog);
					dialog.dismiss();
				}
			});
			
			// With null text, the cancel button keeps its layout visibility and gets no listener.
			if (buttonCancle != null) {
				msgcancleBtn.setVisibility(View.VISIBLE);
				msgcancleBtn.setText(buttonCancle);
				
				msgcancleBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callBackDialog.onCancle(dialog);
						dialog.dismiss();
					}
				});
			} 
			
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			lp.width = screenWidth/3;
			// This overrides the one-third width above, so the dialog spans the whole screen.
			lp.width = screenWidth ;
			dialogWindow.setAttributes(lp);
			dialog.show();
	}
}
