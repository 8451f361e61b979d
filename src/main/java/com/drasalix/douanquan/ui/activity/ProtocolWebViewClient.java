/*
 * Keeps navigation inside the agreement WebView: each requested URL is loaded into the same view
 * and reported as handled, so no outside browser opens.
 */
package com.drasalix.douanquan.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
    final DAQProtocolActivity activity;

    ProtocolWebViewClient(DAQProtocolActivity activity) {
        this.activity = activity;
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
