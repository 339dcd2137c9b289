/*
 * A placeholder screen that shows only an empty layout with a title bar carrying the app name.
 */
package com.lorlenor.xzb.activity;

import android.os.Bundle;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.help.views.TitleBarHelper;

public class NullActivity extends BaseAct {
	private TitleBarHelper titleBarHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_null);

		// The two -1 arguments pass no resource for those title-bar slots; only the app name is
		// set.
		titleBarHelper = new TitleBarHelper(this, -1, -1,
				R.string.app_name);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
