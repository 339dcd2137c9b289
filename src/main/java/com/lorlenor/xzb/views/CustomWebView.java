/*
 * Switches WebView gesture zoom on or off, setting zoom support and the built-in zoom controls
 * together.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用内网页控件,可开关手势缩放
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanTouchZoom(boolean canZoom) {
		getSettings().setSupportZoom(canZoom);
		getSettings().setBuiltInZoomControls(canZoom);
	}
}
