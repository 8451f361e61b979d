/*
 * Copies each page title the WebView reports into WebActivity's title, after the base class
 * handles it.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class  WebTitleChromeClient extends WebChromeClient {

    final WebActivity activity;

    WebTitleChromeClient(WebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onReceivedTitle(WebView webView, String title){
        super.onReceivedTitle(webView,title);
        activity.setTitle(title);
    }
}
