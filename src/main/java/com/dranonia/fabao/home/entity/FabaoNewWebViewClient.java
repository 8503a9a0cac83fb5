package com.dranonia.fabao.home.entity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links to the shown page's host inside the screen, hands other hosts' links to the browser
 * and shows each loaded page's title.
 */
class FabaoNewWebViewClient extends WebViewClient {

	FabaoNewWebViewClient(FabaoNewActivity act) {
		this.activity = act;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String current = view.getUrl();
		String host = Uri.parse(url).getHost();
		if (current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
			view.loadUrl(url);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				view.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app can open this link; stay on the current page.
			}
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.titleText.setText(view.getTitle());
	}

	final FabaoNewActivity activity;
}
