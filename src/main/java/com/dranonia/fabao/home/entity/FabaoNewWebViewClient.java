package com.dranonia.fabao.home.entity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the screen and shows each loaded page's title.
 */
class FabaoNewWebViewClient extends WebViewClient {

	FabaoNewWebViewClient(FabaoNewActivity act) {
		this.activity = act;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.titleText.setText(view.getTitle());
	}

	final FabaoNewActivity activity;
}
