/*
 * In-app browser. onCreate lays out the page, sets the title from the title extra and loads the
 * url extra, using a CustomWebViewClient built with this activity. The progress bar is shown by
 * onPageStarted and hidden by onPageFinished or onReceivedError.
 */
package com.lorlenor.xzb.control.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.help.views.TitleBarHelper;
import com.lorlenor.xzb.views.CustomWebView;
import com.lorlenor.xzb.views.CustomWebViewClient;

/**
 * 应用内浏览器:打开 extras "url" 指定的网页,标题取 "title"。子类可覆盖页面回调。
 */
public class BaseWebViewAct extends BaseAct {
	private CustomWebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview);
		// The title and url extras are read only here, after the base setup, so callers must place
		// them in the intent before this point.
		new TitleBarHelper(this, -1).setTitleMsg(getIntent().getStringExtra("title"));
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (CustomWebView) findViewById(R.id.web_content);
		webView.setWebViewClient(new CustomWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void onPageStarted(WebView view, String url) {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}

	public void onReceivedError() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed first, so its resources are freed before the activity itself
		// is torn down.
		webView.destroy();
		super.onDestroy();
	}
}
