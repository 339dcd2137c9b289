/*
 * Passes page start, page finish and load error events of a WebView on to the owning
 * BaseWebViewAct, after the default WebViewClient handling has run.
 */
package com.lorlenor.xzb.views;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenor.xzb.control.base.BaseWebViewAct;

/**
 * 把页面开始、结束和出错回调给 BaseWebViewAct
 */
public class CustomWebViewClient extends WebViewClient {
	private BaseWebViewAct act;

	public CustomWebViewClient(BaseWebViewAct act) {
		this.act = act;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		act.onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		act.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The error code, description and URL are dropped, so the activity learns only that some
		// load failed.
		act.onReceivedError();
	}
}
