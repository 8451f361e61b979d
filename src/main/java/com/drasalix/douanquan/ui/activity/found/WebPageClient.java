/*
 * Loads each link the page follows into the same WebView and reports it as handled, so navigation
 * stays inside WebActivity.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient{
    final WebActivity activity;

    WebPageClient(WebActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }
}
