/*
 * A countdown that locks a TextView button for its whole duration and shows the seconds left on
 * each tick. When it finishes it restores the given end text and re-enables the button. The
 * shorter constructors run for 120000 ms in 1000 ms ticks.
 */
package com.lorlenor.xzb.views;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorlenor.xzb.R;

public class TimeCount extends CountDownTimer {
	public static final int TIME_COUNT = 120000;
	private TextView btn;
	private int endStrRid;
	private boolean isTime = true;
	public TimeCount(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.endStrRid = endStrRid;
	}

	public TimeCount(TextView btn) {
		super(TIME_COUNT, 1000);
		this.btn = btn;
		this.endStrRid = R.string.common_msg_code_varify;
	}

	public TimeCount(TextView btn, int endStrRid) {
		super(TIME_COUNT, 1000);
		this.btn = btn;
		this.endStrRid = endStrRid;
	}
	@Override
	public void onFinish() {// 计时完毕
		btn.setText(endStrRid);
		btn.setEnabled(true);
		setIsTime(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程
		btn.setEnabled(false);// 防止重复点击
		// Shows whole seconds left, so 119500 ms is shown as 119秒.
		btn.setText(millisUntilFinished / 1000 + "秒");
	}
	
	public boolean getIsTime() {
		return isTime;
	}

	public void setIsTime(boolean istime) {
		this.isTime = istime;
	}
}
