/*
 * These tests drive the package-shopping screens under Robolectric against the in-process test
 * server, seeding or reading its goods, openAreas and cartItems tables directly. The helpers build
 * on each other: packages() logs in through home() and opens the package list, details() opens the
 * first package of the first tab, and choose() opens the sampling popup from a chosen button and
 * ticks one method. Each test starts from one of these and then asserts on views, popups, toasts
 * or server rows. Work that loads asynchronously is awaited with waitUntil before any view is
 * read, because the views are empty until then.
 */
package com.drasalix.douanquan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.ConfirmOrderActivity;
import com.drasalix.douanquan.ui.activity.home.PackageActivity;
import com.drasalix.douanquan.ui.activity.home.PackageInfoActivity;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;

import org.junit.Test;

/** Packages from Home: browse by category, details, sampling method and zone, add to cart, buy now. */
public class PackageTest extends ShopTest {

    private PackageActivity packages() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.buy_package).performClick();
        PackageActivity packages = next(main, PackageActivity.class);
        // The tab fragments exist only once the pager has an adapter, and page() fails before
        // that, so this wait must come first.
        waitUntil(() -> ((ViewPager) packages.findViewById(R.id.viewPager)).getAdapter() != null);
        return packages;
    }

    /** The list of the tab shown. */
    private static RecyclerView page(PackageActivity packages) {
        int position = ((ViewPager) packages.findViewById(R.id.viewPager)).getCurrentItem();
        // This relies on the adapter tagging its fragments as FragmentPagerAdapter does, with the
        // pager id and the position. It finds the current tab's fragment only after that fragment
        // has been added.
        return (RecyclerView) packages.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.viewPager + ":" + position).getView().findViewById(R.id.rv_packages);
    }

    @Test
    public void packagesAreListedByCategoryTabForTheCityAPageAtATime() throws Exception {
        // This seeds ten copies of goods 901, with ids 950 to 959, into the first tab. The first
        // page then shows 10 rows, and loading more brings the total to 12.
        for (int i = 0; i < 10; i++) {
            // clone gives a separate map, so changing the id and the name leaves row 901 as it
            // was.
            JSONObject copy = (JSONObject) server.find("goods", "id", "901").clone();
            server.table("goods").add(copy.fluentPut("id", "95" + i).fluentPut("goodsName", "孕前套餐" + i));
        }
        PackageActivity packages = packages();
        // The tab strip's first child holds one view per tab, so its child count is the number of
        // categories.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) packages.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("孕前检查", ((TextView) tabs.getChildAt(0)).getText().toString());
        RecyclerView list = page(packages);
        waitUntil(() -> rows(list) == 10);
        // Position 1 is the first package, because the XRecyclerView's refresh header sits at
        // position 0, as rows() also assumes.
        assertEquals("孕前优生基础套餐", text(row(list, 1), R.id.tv_package_name));
        loadMore(list);
        waitUntil(() -> rows(list) == 12);

        // Clicking the second tab moves the pager, so page() now returns that tab's list.
        tabs.getChildAt(1).performClick();
        RecyclerView other = page(packages);
        waitUntil(() -> rows(other) == 1);
        assertEquals("无创产前基因检测", text(row(other, 1), R.id.tv_package_name));
    }

    /** The details of the first package of the first tab. */
    private PackageInfoActivity details() throws Exception {
        PackageActivity packages = packages();
        RecyclerView list = page(packages);
        waitUntil(() -> rows(list) > 0);
        row(list, 1).performClick();
        PackageInfoActivity info = next(packages, PackageInfoActivity.class);
        // An enabled buy button is the sign here that the package details have loaded.
        waitUntil(() -> info.findViewById(R.id.btn_buy).isEnabled());
        return info;
    }

    private static String html(PackageInfoActivity info, int id) {
        // Robolectric does not render WebViews, so the shadow's record of the last
        // loadDataWithBaseURL call gives the HTML that was handed to it.
        return shadowOf((WebView) info.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aPackageShowsItsPricesSamplingAndThreeHtmlTabs() throws Exception {
        PackageInfoActivity info = details();
        assertEquals("孕前优生基础套餐", text(info, R.id.tv_package_desc));
        assertEquals("¥499.00", text(info, R.id.tv_price));
        assertEquals("徐汇中心医院", text(info, R.id.tv_clinic));
        assertEquals("门诊采样/快递送样/上门采样", text(info, R.id.tv_method));
        assertEquals("静脉血、尿液", text(info, R.id.tv_type));
        assertTrue(html(info, R.id.wv1).contains("检查项目与流程说明"));
        assertTrue(html(info, R.id.wv2).contains("套餐简介"));
        assertTrue(html(info, R.id.wv3).contains("需要空腹吗"));
        ViewGroup tabs = (ViewGroup) info.findViewById(R.id.tabs);
        // Tapping the third tab must show wv3 and hide wv1, so only one of the three web views is
        // visible at a time.
        tabs.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.wv3).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.wv1).getVisibility());
    }

    /** Opens the sampling popup with the button and ticks the method's box. */
    private static View choose(PackageInfoActivity info, int button, int method) {
        info.findViewById(button).performClick();
        // popup() returns the most recent popup window, so it must be read right after the click
        // that opens it.
        View popup = popup();
        popup.findViewById(method).performClick();
        return popup;
    }

    @Test
    public void homeSamplingNeedsAZoneOfTheCity() throws Exception {
        View popup = choose(details(), R.id.btn_type, R.id.cb_site);
        // Choosing home sampling (cb_site) shows the zone row, and buying stays disabled until a
        // zone is picked.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_zone).getVisibility());
        assertFalse(popup.findViewById(R.id.btn_buy).isEnabled());
        popup.findViewById(R.id.btn_zone).performClick();
        // The zone wheel opens as a second popup, so popup() now returns it rather than the
        // sampling popup.
        View zones = popup();
        ((WheelView) zones.findViewById(R.id.wv_zone)).setCurrentItem(1);
        zones.findViewById(R.id.btn_ok).performClick();
        // Wheel item 1 of the seeded 上海市 zones is 徐汇区, and confirming it writes the name onto the
        // zone button.
        assertEquals("徐汇区", text(popup, R.id.btn_zone));
        assertTrue(popup.findViewById(R.id.btn_buy).isEnabled());
    }

    @Test
    public void aCityWithoutZonesSaysSoAndOpensNoPicker() throws Exception {
        // This empties the district list of the first city under the first province in openAreas,
        // which is 上海市 according to the expected toast.
        server.table("openAreas").getJSONObject(0).getJSONArray("children").getJSONObject(0)
                .getJSONArray("children").clear();
        View popup = choose(details(), R.id.btn_type, R.id.cb_site);
        popup.findViewById(R.id.btn_zone).performClick();
        waitUntil(() -> "上海市暂无可选区县".equals(toast()));
        // The latest popup is still the sampling popup, which shows that no picker was opened.
        assertSame(popup, popup());
        assertFalse(popup.findViewById(R.id.btn_buy).isEnabled());
    }

    @Test
    public void aPackageAddedToTheCartIsHeldWithItsSamplingAndArea() throws Exception {
        choose(details(), R.id.btn_cart, R.id.cb_express).findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> "添加成功".equals(toast()));
        JSONObject item = server.table("cartItems").getJSONObject(0);
        assertEquals("901", item.getString("goodsId"));
        // Account 1000 is the one home() logs in.
        assertEquals("1000", item.getString("accountId"));
        // Ticking cb_express stores the method sampling_delivery.
        assertEquals("sampling_delivery", item.getString("method"));
        assertTrue(item.getString("address").contains("310100"));
        assertTrue(item.getJSONArray("cartItemAttrs").toJSONString().contains("XH01"));
    }

    @Test
    public void buyingNowConfirmsTheOrderAtTheCityClinic() throws Exception {
        PackageInfoActivity info = details();
        choose(info, R.id.btn_buy, R.id.cb_express).findViewById(R.id.btn_buy).performClick();
        ConfirmOrderActivity confirm = next(info, ConfirmOrderActivity.class);
        assertTrue(text(confirm, R.id.tv_clinic).contains("徐汇中心医院"));
        // With express sampling the total is ¥20.00 above the ¥499.00 shown on the details screen.
        assertEquals("¥519.00", text(confirm, R.id.tv_total_amount));
        // Buying now goes straight to confirmation, so the cart table stays empty.
        assertTrue(server.table("cartItems").isEmpty());
    }
}
