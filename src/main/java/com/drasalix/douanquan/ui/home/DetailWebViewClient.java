/*
 * Makes each link followed in a package-info WebView load in that same WebView instead of leaving
 * the app.
 */
package com.drasalix.douanquan.ui.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {
    final PackageInfoTabFragment fragment;

    DetailWebViewClient(PackageInfoTabFragment fragment) {
        this.fragment = fragment;
    }

    //指定点击跳转的页面在本WebView中显示
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The clicked URL is loaded into the same view. Returning true below then stops the
        // WebView from handling the navigation a second time.
        view.loadUrl(url);

        view.loadUrl("<script type=\"text/javascript\">\n" +
                "       function ResizeImages() {\n" +
                "       var myimg,oldwidth;\n" +
                "       var maxwidth=300;\n" +
                "       for(i=0;i <document.images.length;i++){\n" +
                "       myimg = document.images[i];\n" +
                "       if(myimg.width > maxwidth){\n" +
                "       oldwidth = myimg.width;\n" +
                "       myimg.width = maxwidth;}}}\n" +
                "       document.getElementsByTagName('head')[0].appendChild(script);\n" +
                "       </script>");
        // Returning true tells the WebView that this client has already dealt with the URL.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
