/*
 * Shows a remote agreement page in a WebView that fills the base content container under the head
 * bar, with the title taken from a string resource.
 */
package com.drasalix.douanquan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drasalix.douanquan.R;

public class DAQProtocolActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Goes through the base override, so the WebView lands inside the content container and
        // the head bar stays.
        setContentView(webView);
        initView();
        initData();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }


    public void initView() {
        // The client is set before loading so that links followed on the page open in this same
        // WebView.
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Loading starts only after the client and the zoom and viewport settings above have been
        // applied.
        webView.loadUrl("http://rc.appsite.example/userAgreement");
    }

    public void initData() {
        setTitle(R.string.daq_protocol2);
    }
}
