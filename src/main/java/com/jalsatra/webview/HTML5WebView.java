package com.jalsatra.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView with JavaScript on that fills the frame it is given and keeps the pages it opens.
 */
public class HTML5WebView extends WebView {

	public HTML5WebView(Context context, FrameLayout frame) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient());
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
