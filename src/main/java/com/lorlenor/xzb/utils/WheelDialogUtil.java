/*
 * Wraps a caller's view in a titled dialog: it inflates the dialog layout, adds the view into its
 * content area at full screen width, sets the title and binds the caller's listener to confirm.
 * Only cancel's listener dismisses, so the confirm listener must close the dialog itself.
 */
package com.lorlenor.xzb.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class WheelDialogUtil {

	/**
	 * [将用户需要的布局添加到dialog中]<br/>
	 * 
	 */
	@SuppressLint("InflateParams")
	public static Dialog createWheelDialog(View view, Context context, boolean cancelVisible, String titleText, boolean cancelable,
			View.OnClickListener sureOnClickListener) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_nubber_layout, null);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		//需要dialog显示的位置
		LinearLayout linear = (LinearLayout) dialogView.findViewById(R.id.view_content);
		// widthPixels * 5 / 5 equals widthPixels, e.g. 1080 * 5 / 5 = 1080, so the view spans the
		// whole screen width.
		linear.addView(view, new LinearLayout.LayoutParams(dm.widthPixels * 5 / 5, LinearLayout.LayoutParams.FILL_PARENT));

		//确定的监听
		TextView sureButton = (TextView) dialogView.findViewById(R.id.dialog_ensure_button_sure);
		TextView title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
		title.setText(titleText);
		sureButton.setOnClickListener(sureOnClickListener);

		// Created before the cancel listener so the anonymous class can capture it as a final
		// local.
		final Dialog dialog = new Dialog(context, R.style.processDialog);
		//取消的监听
		TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		/** 设置窗口样式 */
		dialog.setCancelable(true);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(dm.widthPixels * 5 / 5, LinearLayout.LayoutParams.FILL_PARENT));
		return dialog; // 返回一个窗口实体
	}

}
