/*
 * Keeps links clicked on the package description page inside the same WebView instead of handing
 * them to another app.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PackageDescWebClient extends WebViewClient {

    final PackageInfoActivity activity;

    PackageDescWebClient(PackageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //使用WebView加载显示url
        view.loadUrl(url);
        // Defines a script whose function caps each image wider than 300 at 300; the text is
        // passed to loadUrl right after the clicked address.
        String js = "<script type=\"text/javascript\">\n" +
                "       function ResizeImages() {\n" +
                "       var myimg,oldwidth;\n" +
                "       var maxwidth=300;\n" +
                "       for(i=0;i <document.images.length;i++){\n" +
                "       myimg = document.images[i];\n" +
                "       if(myimg.width > maxwidth){\n" +
                "       oldwidth = myimg.width;\n" +
                "       myimg.width = maxwidth;}" +
                "}}\n" +
                "       document.getElementsByTagName('head')[0].appendChild(script);\n" +
                "       </script>";
        view.loadUrl(js);
        // Returning true tells the WebView the load was handled here, which is why loadUrl is
        // called explicitly above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

}
