/*
 * Shows one tab of a package's information in a WebView. The GoodsApp and the tab type come from
 * the fragment arguments, or from saved state after recreation. initViews wraps each of the three
 * HTML fields (summary, common Q&A, detail) in a page with a viewport meta tag and an
 * image-shrinking script, then loads the one the tab type selects. Tab 1 also lists hospital names
 * and a district line, while tabs 0 and 2 hide the title block.
 */
package com.drasalix.douanquan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.entity.mine.FitArea;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.base.BaseFragment;

import java.util.List;

public class PackageInfoTabFragment extends BaseFragment {
    private GoodsApp goodsApp;
    private int tabType;

    /**
     * The "data" and "type" keys must match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static Fragment newInstance(GoodsApp goodsApp, int tabType) {
        Fragment fragment = new PackageInfoTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", goodsApp);
        args.putInt("type", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved bundle is used. It carries the same two keys, so the goods
        // and tab survive configuration changes.
        if (savedInstanceState == null) {
            goodsApp = getArguments().getParcelable("data");
            tabType = getArguments().getInt("type");
        } else {
            goodsApp = savedInstanceState.getParcelable("data");
            tabType = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", goodsApp);
        outState.putInt("type", tabType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_info_tab, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        WebView webView = (WebView) view.findViewById(R.id.webwiew);

        // Links inside the loaded HTML open in this same WebView through DetailWebViewClient.
        webView.setWebViewClient(new DetailWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        // 让WebView支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Zoom support and a wide viewport let the user pinch-zoom pages wider than the screen.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);

        goodsApp.getSummary();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context
                .WINDOW_SERVICE);
        // The screen metrics give the script's image width limit in CSS pixels: width in pixels
        // divided by density, minus 20. For example, 1080 pixels at density 3.0 gives 1080 / 3.0 -
        // 20 = 340.0.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //这句话的意思是使网页图片自适应屏幕的大小
        String resize = "<script type=\"text/javascript\">\n" +
                "       function ResizeImages() {\n" +
                "       var myimg,oldwidth;\n" +
                "       var maxwidth=" + (double) (dm.widthPixels / dm.density - 20.0f) + ";\n" +
                "       for(i=0;i <document.images.length;i++){\n" +
                "       myimg = document.images[i];\n" +
                "       if(myimg.width > maxwidth){\n" +
                "       oldwidth = myimg.width;\n" +
                "       myimg.width = maxwidth;}}}\n" +
                "\n" +
                "       window.onload=function(){\n" +
                "      ResizeImages();\n" +
                "  }\n" +
                "  </script>\n" +
                "</body></html>";

        // Each field becomes "<html><head>" with the viewport meta, then the raw field HTML, then
        // the resize script that runs on window load and closes body and html. The wrapped text
        // replaces the field on goodsApp, so a later call to initViews on the same object wraps it
        // again.
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
        builder.append(goodsApp.getSummary());
        builder.append(resize);
        goodsApp.setSummary(builder.toString());

        // The builder is reset before reuse. Without this, the Q&A page would start with the whole
        // summary page.
        builder.setLength(0);
        builder.append("<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
        builder.append(goodsApp.getCommonQa());
        builder.append(resize);
        goodsApp.setCommonQa(builder.toString());

        builder.setLength(0);
        builder.append("<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">");
        builder.append(goodsApp.getDetail());
        builder.append(resize);
        goodsApp.setDetail(builder.toString());

        // Tab 0 loads detail, tab 1 loads summary, and tab 2 loads common Q&A. Any other value
        // loads nothing and leaves the title block visible.
        switch (tabType) {
            case 0:
                webView.loadDataWithBaseURL(null, goodsApp.getDetail(), "text/html"
                        , "utf-8", null);
                llTitle.setVisibility(View.GONE);
                break;
            case 1:
                TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
                TextView tvZone = (TextView) view.findViewById(R.id.tv_zone);

                List<FitArea> fitAreas = goodsApp.getFitAreas();
                webView.loadDataWithBaseURL(null, goodsApp.getSummary(), "text/html"
                        , "utf-8", null);

                // Names are joined with "、", and the substring drops the trailing separator, so
                // "A、B、" becomes "A、B". This only runs when the list is non-empty, so the end
                // index is never negative.
                if (fitAreas != null && fitAreas.size() > 0) {
                    StringBuilder cityNames = new StringBuilder();
                    for (FitArea fitArea : fitAreas) {
                        cityNames.append(fitArea.getHospitalName()).append("、");
                    }

                    // The district is looked up by the city id stored in AppSession. If none is
                    // found, tvZone keeps whatever text the layout gives it.
                    OpenArea openArea = AppSession.getInstance().getDistrictById(AppSession
                            .getInstance().getCityId());
                    if (openArea != null) {
                        tvZone.setText(String.format(getString(R.string.unopen_zone), openArea
                                .getName()));
                    }

                    tvCity.setText(String.format(getString(R.string.open_city), cityNames
                            .substring(0, cityNames.length() - 1)));
                } else {
                    // With no fit areas, both lines are hidden but the title block stays visible.
                    tvZone.setVisibility(View.GONE);
                    tvCity.setVisibility(View.GONE);
                }
                break;
            case 2:
                webView.loadDataWithBaseURL(null, goodsApp.getCommonQa(), "text/html"
                        , "utf-8", null);
                llTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * No messages are handled by this fragment.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
