/*
 * Opens a URL passed as a string extra in a WebView, with JavaScript, zoom and a wide,
 * single-column layout. WebPageClient keeps followed links in the view, and WebTitleChromeClient
 * copies each page title into the activity title. An empty or missing URL leaves the page blank.
 */
package com.drasalix.douanquan.ui.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.BaseActivity;

public class WebActivity extends BaseActivity {

    private static final String EXTRAS_KEY="extras";

    private WebView webView;

    public static void actionStart(Context context, String url){
        Intent intent=new Intent(context,WebActivity.class);
        intent.putExtra(EXTRAS_KEY,url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        // initViews must run first, so the clients and settings apply before the first load.
        loadUrlFromIntent();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void initViews(){
        webView=(WebView)findViewById(R.id.web);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebTitleChromeClient(this));
        webView.setWebViewClient(new WebPageClient(this));
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Single-column layout together with overview mode fits page content to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void loadUrlFromIntent(){
        // The literal equals EXTRAS_KEY, which actionStart writes under.
        String url=getIntent().getStringExtra("extras");
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }
}
