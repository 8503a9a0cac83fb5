/*
 * Opens a payment page in a WebView. initWebView sets the title with back navigation, attaches
 * KuaiqianWebViewClient and enables JavaScript. loadPayInfo then sends the "money" extra as
 * orderAmount in the "billPayPhone" request, with KuaiqianPayCallback receiving the response.
 */
package com.dranonia.fabao.me.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MeKuaiqianPayActivity
 * @Description: 快钱充值
 * 
 */
public class MeKuaiqianPayActivity extends BaseActivity {

	WebView webView;

	String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_kuaiqian_pay_activity);
		// initWebView runs first, so the webView field is assigned before the request is sent.
		initWebView();
		loadPayInfo();
	}

	private void loadPayInfo() {

		JSONObject params = new JSONObject();
		try {

			// The amount is sent as the string it arrived as. A missing extra is null, which makes
			// JSONObject.put remove the key rather than store it.
			params.put("orderAmount", getIntent().getStringExtra("money"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		new ApiRequest(this, params, "billPayPhone", false,
				new KuaiqianPayCallback(this));

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		MeUtils.setTitleResAndBack(this, R.string.kuaiqianbao);

		webView = (WebView) findViewById(R.id.webview);

		webView.setWebViewClient(new KuaiqianWebViewClient(this));
		// JavaScript is turned on for pages loaded in this view.
		webView.getSettings().setJavaScriptEnabled(true);

	}

}
