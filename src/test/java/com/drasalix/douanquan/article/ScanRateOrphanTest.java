/*
 * Covers the QR scanner, the rate-the-app entry, and screens that the tests open directly through
 * actionStart or newInstance. scanScreen() registers a back camera and a media-player listener
 * with Robolectric, opens the scanner from home and fires surfaceCreated by hand. show() then
 * paints a QR code into a preview frame and hands it to the camera's preview callback.
 * releaseCamera() closes the camera driver after each test so the next test can open it again.
 */
package com.drasalix.douanquan.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.home.GoodsApp;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.ChooseDepartmentActivity;
import com.drasalix.douanquan.ui.activity.home.QRCodeScanActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.SettingActivity;
import com.drasalix.douanquan.ui.home.PackageInfoTabFragment;
import com.drasalix.douanquan.ui.widget.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The QR scan, rating the app, and the screens nothing in the app starts. */
public class ScanRateOrphanTest extends AppTest {

    private MainActivity main;
    /**
     * Shadow of the most recently created MediaPlayer, captured by the create listener so tests
     * can check the beep's state.
     */
    private ShadowMediaPlayer beep;

    private void logIn() throws Exception {
        seedAccount("13800138000", "abc123");
        main = logIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", "abc123");
    }

    /** The camera is let go as the scan screen's pause would. */
    @After
    public void releaseCamera() {
        // CameraManager.get() is null in tests that never opened the scanner.
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    /** Home's scan icon with the phone's back camera; the preview surface comes up as Android brings it. */
    private QRCodeScanActivity scanScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // ShadowMediaPlayer needs media info for each data source it is given; every source here
        // reports 300 ms of length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = shadow);
        logIn();
        main.findViewById(R.id.iv_scan).performClick();
        QRCodeScanActivity scan = next(main, QRCodeScanActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) scan.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        // Robolectric's fake surface holder never calls its callbacks on its own, so
        // surfaceCreated is invoked by hand to let the scanner react as it would to a real preview
        // surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scan;
    }

    /** The camera shows this text as a QR code in its next preview frame (YUV, luminance first). */
    private static void show(String text) throws Exception {
        // Reads the private camera field by reflection, since its preview callback is what
        // receives the frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side equals the preview height, so it fits inside the frame;
        // a 640×480 preview gives a 480×480 code.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // A YUV 4:2:0 frame is a full-size luminance plane followed by half as many chroma bytes,
        // e.g. 640·480·3/2 = 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luminance plane is painted, row by row at y·width + x: dark modules are
                // 0 and light ones 255.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void aScannedLinkBeepsAndOpensInTheBrowser() throws Exception {
        QRCodeScanActivity scan = scanScreen();
        show("http://www.example.com/checkup");
        waitUntil(scan::isFinishing);
        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/checkup", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(ShadowMediaPlayer.State.STARTED, beep.getState());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // A decoded link also vibrates the phone for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aScannedNumberIsNoLink() throws Exception {
        QRCodeScanActivity scan = scanScreen();
        show("20240101");
        waitUntil(scan::isFinishing);
        // A string that is not a link finishes the scan with the failure toast and starts nothing.
        assertEquals("Scan failed!", toast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void withNoBrowserToOpenItTheScannedLinkFails() throws Exception {
        QRCodeScanActivity scan = scanScreen();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no activity resolves, so the browser intent cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        show("http://www.example.com/checkup");
        waitUntil(scan::isFinishing);
        assertEquals("Scan failed!", toast());
    }

    @Test
    public void ratingTheAppOpensItsMarketPage() throws Exception {
        logIn();
        mine(main).findViewById(R.id.tv_set).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.rl_praise).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI carries the app's own package id.
        assertEquals("market://details?id=com.drasalix.douanquan", market.getDataString());
    }

    /** Logged in, the home screen's city (the first open one, 上海市) chosen. */
    private void logInAtHome() throws Exception {
        logIn();
        // Polls until the home screen has put city 310100 into AppSession.
        waitUntil(() -> "310100".equals(AppSession.getInstance().getCityId()));
    }

    @Test
    public void aHospitalOfTheCityIsChosenOnTheScreenNothingStarts() throws Exception {
        logInAtHome();
        ChooseDepartmentActivity.actionStart(main, "310100", 7);
        ChooseDepartmentActivity choose = next(main, ChooseDepartmentActivity.class);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.rv_department);
        // The city has two hospitals, and idling lays out their rows before the children are read.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("黄浦人民医院", text(list.getChildAt(0), R.id.department_name));
        assertEquals("上海市徐汇区漕溪路1号", text(list.getChildAt(1), R.id.department_address));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rl_mask).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Clicking the unmasked second row returns RESULT_OK with hospital h1 under the "extras"
        // extra.
        assertEquals("h1", ((Hospital) shadowOf(choose).getResultIntent().getParcelableExtra("extras")).getId());
    }

    @Test
    public void thePackageInfoTabNothingHostsShowsItsHtmlAndAreas() throws Exception {
        logInAtHome();
        GoodsApp goods = new GoodsApp();
        goods.setDetail("<p>检查项目</p>");
        goods.setSummary("<p>套餐简介</p>");
        goods.setCommonQa("<p>常见问题</p>");
        // fit for the stand-in's hospitals of 上海市, h1 and h2
        goods.setFitArea(new JSONArray(server.table("hospitals").subList(0, 2)).toJSONString());
        View summary = tab(goods, 1);
        assertTrue(shadowOf((WebView) summary.findViewById(R.id.webwiew)).getLastLoadDataWithBaseURL().data.contains("<p>套餐简介</p>"));
        assertEquals("已开通区域: 徐汇中心医院、黄浦人民医院", text(summary, R.id.tv_city));
        assertEquals("上海市部分区县暂未开通", text(summary, R.id.tv_zone));
        View qa = tab(goods, 2);
        assertTrue(shadowOf((WebView) qa.findViewById(R.id.webwiew)).getLastLoadDataWithBaseURL().data.contains("<p>常见问题</p>"));
        assertEquals(View.GONE, qa.findViewById(R.id.ll_title).getVisibility());
    }

    @Test
    public void listedByAreaTheHospitalsOfAnotherCityAreMaskedAndNoneIsChosen() throws Exception {
        logInAtHome();
        ChooseDepartmentActivity.actionStart(main, "330000");
        ChooseDepartmentActivity choose = next(main, ChooseDepartmentActivity.class);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.rv_department);
        // City 330000 lists a single hospital; its row is masked, and clicking it leaves the
        // screen open.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle();
        assertEquals("西湖妇幼医院", text(list.getChildAt(0), R.id.department_name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_mask).getVisibility());
        list.getChildAt(0).performClick();
        assertFalse(choose.isFinishing());
    }

    /** The tab fragment made by its factory for this package, shown in an activity as a host would. */
    private static View tab(GoodsApp goods, int type) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment tab = PackageInfoTabFragment.newInstance(goods, type);
        // commitNow adds the fragment at once, so its view exists when it is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
