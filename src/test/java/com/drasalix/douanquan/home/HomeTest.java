/*
 * Checks Home after login: the city, banners and recommended doctors it loads, switching city
 * through the location popup, and what each kind of banner opens when tapped. Each test starts
 * from home(), which waits until banners and doctors are present. It then reads views, the
 * preferences written through SpUtil, and the server's record of requests and banner clicks.
 */
package com.drasalix.douanquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.PackageActivity;
import com.drasalix.douanquan.util.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home: cities, banners and recommended doctors; the city popup; banner taps. */
public class HomeTest extends HomeAreaTest {

    /**
     * Reduces banners to their ids so whole lists can be compared with equals.
     */
    private static List<String> ids(List<Banner> banners) {
        List<String> ids = new ArrayList<>();
        for (Banner banner : banners) {
            ids.add(banner.id);
        }
        return ids;
    }

    @Test
    public void homeShowsTheFirstCityItsBannersAndTheRecommendedDoctors() throws Exception {
        MainActivity main = home();
        assertEquals("上海市", text(main, R.id.tv_city));
        assertEquals("310100", SpUtil.getValue(main, "region_id", ""));
        assertEquals(Arrays.asList("b1", "b2"), ids(banners(main)));
        assertEquals(Arrays.asList("王芳", "李明", "陈静"), rows(doctorList(main), R.id.name));
        // Each of the three APIs Home calls must reach the server, and no toast may report it as
        // unknown.
        for (String api : Arrays.asList("dictionary.queryDictionaryTreeByType",
                "cms.banner.selectBannerClientByCategory", "daq.medical.doctor.recommend.page")) {
            assertTrue(api, server.received.containsKey(api));
            assertFalse(api, ShadowToast.showedToast("unknown api " + api));
        }
    }

    @Test
    public void aCityChosenInThePopupIsStoredAndItsBannersShow() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.location).performClick();
        GridView cities = (GridView) latestPopup().getContentView().findViewById(R.id.gv_location);
        assertEquals(Arrays.asList("上海市", "杭州市", "宁波市"), rows(cities, R.id.tv_city));
        tapRow(cities, 1);
        waitUntil(() -> ids(banners(main)).equals(Arrays.asList("b3")));
        assertEquals("杭州市", text(main, R.id.tv_city));
        assertEquals("330100", SpUtil.getValue(main, "region_id", ""));
        assertEquals("杭州市", SpUtil.getValue(main, "region", ""));

        // picked again, a city shows its own cached banners while the stand-in holds the answer
        tapRow(cities, 0);
        waitUntil(() -> ids(banners(main)).equals(Arrays.asList("b1", "b2")));
        // Idling the main looper inside the lock runs every pending main-thread task at once. The
        // assertion therefore sees what the app shows before any reply that waits on that lock.
        synchronized (server) {
            tapRow(cities, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("b3"), ids(banners(main)));
        }
    }

    @Test
    public void aLinkBannerOpensTheBrowserAndAPackageBannerThePackageList() throws Exception {
        MainActivity main = home();
        // The ad view's first child is taken as its ViewPager. Instantiating pages 0 and 1 yields
        // the banner views whose click handlers are under test.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_ad)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/spring", browser.getDataString());
        // The click count is updated off the main flow, so it is awaited rather than read at once.
        waitUntil(() -> server.find("banners", "id", "b1").getIntValue("clicks") == 1);

        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        next(main, PackageActivity.class);
        waitUntil(() -> server.find("banners", "id", "b2").getIntValue("clicks") == 1);
    }
}
