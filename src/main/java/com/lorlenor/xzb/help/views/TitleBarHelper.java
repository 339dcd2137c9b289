/*
 * Binds the three TextViews of the included title bar by id on the given activity and lets a
 * screen set their text, icons and click handlers afterwards. The main constructor runs once,
 * after setContentView, and the two shorter constructors feed into it with the back string on the
 * left; the two-argument one also hides the right. Later setters replace what the constructor set,
 * so setOnLeftClickListener removes the default finish-on-click.
 */
package com.lorlenor.xzb.help.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.xzb.R;

/**
 * 标题栏辅助类,操作布局中 include 的 title_bar(R.id.left / R.id.title / R.id.right),须在 setContentView 之后创建。
 * 资源参数为 -1 表示不显示该项;左侧默认点击返回(关闭当前Activity)。
 */
public class TitleBarHelper {
	private TextView left;
	private TextView title;
	private TextView right;

	public TitleBarHelper(final Activity activity, int leftRes, int rightRes, int titleRes) {
		left = (TextView) activity.findViewById(R.id.left);
		title = (TextView) activity.findViewById(R.id.title);
		right = (TextView) activity.findViewById(R.id.right);
		// The back action is attached before the left text is decided, so it stays even when the
		// left view is then hidden with -1.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		if (leftRes == -1) {
			left.setVisibility(View.GONE);
		} else {
			left.setText(leftRes);
		}
		// Reusing setRightMsg means a -1 here hides the right view exactly as a later call would.
		setRightMsg(rightRes);
		// A title of -1 keeps whatever text the layout already had.
		if (titleRes != -1) {
			setTitleMsg(titleRes);
		}
	}

	public TitleBarHelper(Activity activity, int rightRes, int titleRes) {
		this(activity, R.string.title_bar_back, rightRes, titleRes);
	}

	public TitleBarHelper(Activity activity, int titleRes) {
		this(activity, R.string.title_bar_back, -1, titleRes);
	}

	public void setTitleMsg(String msg) {
		title.setText(msg);
	}

	public void setTitleMsg(int strId) {
		title.setText(strId);
	}

	/** -1 隐藏右侧 */
	public void setRightMsg(int strId) {
		if (strId == -1) {
			right.setVisibility(View.GONE);
		} else {
			right.setText(strId);
			right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The icon goes on the left edge of the right view and makes it visible again even if the
	 * constructor hid it; any text set earlier stays beside the icon.
	 */
	public void setRightIv(int drawableId) {
		right.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		right.setVisibility(View.VISIBLE);
	}

	public void setLeftIv(int drawableId) {
		left.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		left.setVisibility(View.VISIBLE);
	}

	/** 标题右侧的小图标(如下拉箭头) */
	public void setTitleRightIv(int drawableId) {
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
	}

	public void setOnLeftClickListener(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setOnRightClickListener(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}

	public void setOnTitleClickListener(View.OnClickListener listener) {
		title.setOnClickListener(listener);
	}
}
