/*
 * Builds three NumberPickers in the MyPicker layout and keeps the day range valid for the chosen
 * year and month. Every picker reports to onValueChange, which recomputes the last day of the
 * month. The constructor calls it once so the initial month already has the right limit, and
 * confirm passes the three values on as strings.
 */
package com.lorlenor.xzb.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日选择对话框. 传入的月份从0开始(同Calendar), 回调onDataSet的月份从1开始
 */
public class DatePickerDialog extends MyPicker {

	private NumberPicker year, month, day;

	public DatePickerDialog(Context context, OnConfirmListner listener, int y, int m, int d) {
		super(context, listener);
		// Years range from 1900 up to the current year.
		year = addPicker(1900, Calendar.getInstance().get(Calendar.YEAR), y);
		// The value is kept 1-based from here on, so Calendar month 0 shows as 1.
		month = addPicker(1, 12, m + 1);
		day = addPicker(1, 31, d);
		onValueChange(null, 0, 0);
	}

	private NumberPicker addPicker(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** 年或月变了, 日的上限跟着变 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		c.set(year.getValue(), month.getValue() - 1, 1);
		// For February 2023 this gives 28, so a selected day of 31 is lowered to 28. Day changes
		// call this too, which only recomputes the same limit.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void confirmClick() {
		listener.onDataSet(String.valueOf(year.getValue()), String.valueOf(month.getValue()),
				String.valueOf(day.getValue()));
	}
}
