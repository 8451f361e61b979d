/*
 * Keeps link navigation inside the article WebView. Each URL the page tries to open is loaded into
 * the same view and reported as handled.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
     final ArticleDetailActivity activity;

    ArticleWebViewClient(ArticleDetailActivity activity){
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
