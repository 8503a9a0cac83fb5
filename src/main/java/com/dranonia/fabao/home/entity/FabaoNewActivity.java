package com.dranonia.fabao.home.entity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

/**
 * Web page screen: loads the extra "url" in a WebView whose pages reach the app through JsOperation,
 * under a title bar with a back button and the page's title.
 */
public class FabaoNewActivity extends BaseActivity {

	WebView webView;
	TextView titleText;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabao_new_activity);
		titleText = (TextView) findViewById(R.id.fabao_new_title);
		findViewById(R.id.fabao_new_back).setOnClickListener(new FabaoNewBackClickListener(this));
		webView = (WebView) findViewById(R.id.fabao_new_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JsOperation(this, webView), "jsObj");
		webView.setWebViewClient(new FabaoNewWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** Back goes back in the page history first, then closes the screen. */
	void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
