/*
 * Shows a list of ReplyBean items in a full-width, bottom-aligned dialog as soon as it is
 * constructed. The visible window is an inner AlertDialog, not this Dialog itself; the close icon
 * and closeDialog both dismiss that inner dialog.
 */
package com.lorlenor.xzb.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.home.adapter.ReplyAdapter;
import com.lorlenor.xzb.activity.home.bean.ReplyBean;

import java.util.List;

public class ReplyCommentDialog extends Dialog {
	private AlertDialog dialog;
	
	public ReplyCommentDialog(final Context context,List<ReplyBean> replyList) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_reply_comment, null);
		
		view.findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ListView mListView;
		mListView=(ListView)view.findViewById(R.id.listView);
		
		ReplyAdapter replyAdapter = new ReplyAdapter(context);
		replyAdapter.setGroup(replyList);
		mListView.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		
		dialog = new AlertDialog.Builder(context).create();
		// show runs before setContentView because an AlertDialog builds its own content on show,
		// which would replace a view set earlier.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);//点击外部不消失
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 80f));

		Window dialogWindow = dialog.getWindow();
		Display display=dialogWindow.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full display width and bottom gravity make the dialog a full-width sheet at the screen's
		// bottom edge.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);

	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
