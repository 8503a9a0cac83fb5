package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranonia.mfc.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewFragment extends MainFragment {

	/**
	 * Static, so it is shared by every instance and kept between them until setUrl or resolveUrl
	 * changes it.
	 */
	private static String url;
	private static final Uri privateMessageUri = Uri.parse("com.mogujie.tt://message_private_url");
	private View rootView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs on every call, but the page is loaded only when the view is first built below.
		resolveUrl();
		if (rootView != null) {
			// Detaches the cached view so it can be returned and attached again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
	        parent.removeView(rootView);
		}
		else {
			// With a root passed, inflate attaches the layout to containerView and returns that
			// root, so rootView becomes containerView when it is non-null.
			rootView = inflater.inflate(R.layout.tt_fragment_webview, containerView);
			super.setContentView(rootView);
			initTitleBar();
			initWebView();
		}
		return rootView;
	}
	
	private void initWebView() {
		
		setTitle(getActivity().getString(R.string.main_innernet));
		setLeftButton(R.drawable.tt_top_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		WebView webView = (WebView)rootView.findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.loadUrl(url);
		webView.setVerticalScrollBarEnabled(false);  
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient(){
		    
		    // Every link is loaded in this same WebView; returning true means the WebView does not
		    // load it again itself. The url parameter here shadows the static field.
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url){
		        view.loadUrl(url);
		        return true;    
		    }    

		});  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static void setUrl(String url) {
		WebviewFragment.url = url;
	}
	
	private void resolveUrl() {
		Intent intent = getActivity().getIntent();
		Uri uri = intent.getData();
		if (uri != null 
				&& privateMessageUri.getScheme().equals(uri.getScheme())) {
			// Only the scheme is compared; the host and path of the data URI are not checked.
			url = uri.getQueryParameter("uid");
		}
		//处理添加http://
		if (url != null && url.indexOf("www") == 0) {
			url = "http://" + url;
		}
	}

}
