/*
 * Shows the ranking page in the in-app browser.
 */
package com.lorlenor.xzb.activity.my;

import android.os.Bundle;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.UrlConstants;
import com.lorlenor.xzb.control.base.BaseWebViewAct;

/**
 * 等级介绍:在应用内浏览器中打开 GET_RANKING_DATA 页面
 */
public class RankingActivity extends BaseWebViewAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These extras are written before super.onCreate, because that is where BaseWebViewAct
		// reads url and title from this intent.
		getIntent().putExtra("url", UrlConstants.GET_RANKING_DATA);
		getIntent().putExtra("title", getString(R.string.ranking_title));
		super.onCreate(savedInstanceState);
	}
}
