/*
 * A themed dialog base class: the listener constructor applies the processDialog style, stores
 * listener and context, then calls init, which sets the picker layout and routes its cancel and
 * confirm views to onClick. Confirm runs the confirmClick hook, then dismisses; cancel only
 * dismisses. OnConfirmListner gives empty defaults for both callback interfaces, so callers
 * override only the one they need.
 */
package com.lorlenor.xzb.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorlenor.xzb.R;

@SuppressWarnings("deprecation")
public class MyPicker extends Dialog implements NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener, View.OnClickListener {

	protected LayoutInflater mInflater;
	protected LinearLayout layout;
	protected TextView cancel, confirm;
	private NumberPicker hour;
	private NumberPicker minute;
	protected OnConfirmListner listener;
	protected Context context;

	interface OnTimeSetListener {
		void onTimeSet(String hour, String minute);
	}

	interface OnDataSetListener {
		void onDataSet(String year, String month, String day);

	}

	/**
	 * init runs last, after mInflater and context are set, so an overriding init can use them.
	 */
	public MyPicker(Context context, OnConfirmListner listener) {
		this(context, R.style.processDialog);
		this.listener = listener;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.init();
	}

	protected void init() {
		this.setContentView(R.layout.layout_my_picker_dialog);
		layout = (LinearLayout) this.findViewById(R.id.content_layout);
		cancel = (TextView) this.findViewById(R.id.cancel);
		confirm = (TextView) this.findViewById(R.id.confirm);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);

	}

	/**
	 * Applies the theme only: no layout, listener or context is set, so those fields stay null.
	 */
	public MyPicker(Context context, int theme) {
		super(context, theme);
	}

	protected void confirmClick() {

	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		// The hook runs before dismiss, while the dialog is still open.
		case R.id.confirm:
			confirmClick();
			dismiss();
			break;

		}
	}

	public static abstract class OnConfirmListner implements OnTimeSetListener, OnDataSetListener {
		@Override
		public void onTimeSet(String hour, String minute) {
		}

		@Override
		public void onDataSet(String year, String month, String day) {
		}
	}
}
