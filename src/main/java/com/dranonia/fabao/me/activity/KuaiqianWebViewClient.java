/*
 * Keeps every link followed in the payment WebView inside that same view.
 */
package com.dranonia.fabao.me.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class KuaiqianWebViewClient extends WebViewClient
{
    final MeKuaiqianPayActivity activity;

    KuaiqianWebViewClient(MeKuaiqianPayActivity me)
    {
        activity = me;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // 重定向到url
        view.loadUrl(url);
        // Returning true tells WebView that this client has handled the load.
        return true;
    }
}
