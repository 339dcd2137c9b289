/*
 * Navigation screen whose only behaviour here is a button that shows or hides the More panel,
 * switching its label between "more ↓" and "collapse ↑".
 */
package com.lorlenor.xzb.activity.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;

public class NaviActivity extends BaseAct implements View.OnClickListener{

	private TitleBarHelper titleBarHelper;
	private LinearLayout More,More_load;
	private Button More_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
		titleBarHelper=new TitleBarHelper(NaviActivity.this, -1, -1, R.string.maintab_b_text);
		initView();
	}

	private void initView() {
		More = (LinearLayout) findViewById(R.id.More);
		More_load = (LinearLayout) findViewById(R.id.More_load);
		More_btn = (Button) findViewById(R.id.More_btn);
		More_btn.setOnClickListener(this);
	}

	/**
	 * Tracks whether More is visible; each tap flips it and sets the matching visibility and
	 * label.
	 */
	private boolean More_show=false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.More_btn:
			if (More_show) {
				More.setVisibility(View.GONE);
				More_show = false;
				More_btn.setText("更多  ↓");
			} else {
				More.setVisibility(View.VISIBLE);
				More_show = true;
				More_btn.setText("收起  ↑");
			}
			break;

		default:
			break;
		}
	}
	
}
