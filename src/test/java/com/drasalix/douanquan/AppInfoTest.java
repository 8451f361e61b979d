/*
 * Checks three features end to end against RouterServer. The agreement link loads its page in a
 * WebView. The update check at main-screen start shows a ConfirmDialog, downloads the apk served
 * from the files table and starts an install intent. The about screen shows the app version. The
 * update tests share offerUpdate, which seeds a files row and an appVersions row and waits for the
 * dialog. They also share assertInstallerOpensTheApk, which reads the main field that offerUpdate
 * sets, so offerUpdate must run first.
 */
package com.drasalix.douanquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.ui.activity.DAQProtocolActivity;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.AboutActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.SettingActivity;
import com.drasalix.douanquan.ui.activity.register.RegisterActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user agreement, the app update and the about screen. */
public class AppInfoTest extends AppTest {

    /**
     * Set by offerUpdate and read by assertInstallerOpensTheApk; null until an update is offered.
     */
    private MainActivity main;

    @Test
    public void theProtocolLinkOpensTheUserAgreementPage() {
        // Started directly rather than through the splash, since only the link is under test.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.tv_protocol).performClick();
        DAQProtocolActivity protocol = next(register, DAQProtocolActivity.class);
        WebView web = (WebView) ((ViewGroup) protocol.findViewById(R.id.linearlayout_container)).getChildAt(0);
        // The WebView is the container's first child, and its shadow records the last URL it was
        // asked to load.
        assertEquals("http://rc.appsite.example/userAgreement", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Served as the package; the installer check compares the saved file with these bytes one by
     * one.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 0, (byte) 0x89, (byte) 0xff};

    /** Starts the main screen with version 1.1.0 on offer (apk under urlField); returns the dialog it shows. */
    private Dialog offerUpdate(int isUpdate, String urlField) throws Exception {
        // A files row holds the path the server answers for and the bytes it returns.
        JSONObject file = new JSONObject();
        file.put("path", "/files/douanquan-1.1.0.apk");
        file.put("content", APK);
        server.table("files").add(file);
        JSONObject version = new JSONObject();
        version.put("versionName", "1.1.0");
        // The tests use 1 for an optional update and 2 for a forced one, whose dialog hides the
        // cancel button.
        version.put("isUpdate", isUpdate);
        version.put("title", "发现新版本");
        version.put("versionDescription", "修复问题");
        // The apk link goes under the field named by urlField, so both upgradeUrl and downloadUrl
        // are exercised. Its path matches the files row above.
        version.put(urlField, "http://download.appsite.example/files/douanquan-1.1.0.apk");
        server.table("appVersions").add(version);
        // Starting the main screen triggers the update query.
        main = Robolectric.setupActivity(MainActivity.class);
        // The dialog appears only after the server answers, so it is awaited.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_confirm_title)).getText().toString());
        return dialog;
    }

    /** Waits for the install Intent and checks it opens the downloaded apk. */
    private void assertInstallerOpensTheApk() throws Exception {
        // The download runs off the main thread, and the install intent marks its end.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This MIME type is the one Android uses to hand a file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file is named from the version, as douanquan plus 1.1.0, in the user file
        // cache directory.
        File written = new File(StorageUtils.getUserFileCacheDir(), "douanquan1.1.0.apk");
        assertEquals(written.getPath(), install.getData().getPath());
        // Compares the whole download on disk with the served bytes.
        assertArrayEquals(APK, Files.readAllBytes(written.toPath()));
    }

    @Test
    public void anOptionalUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Dialog dialog = offerUpdate(1, "upgradeUrl");
        // The query must send the installed version, 1.0.0, inside biz.command.
        assertEquals("1.0.0", server.received.get("device.appVersion.queryUpdateVersion")
                .getJSONObject("biz").getJSONObject("command").getString("versionName"));
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        assertInstallerOpensTheApk();
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndShowsTheDownloadProgress() throws Exception {
        Dialog dialog = offerUpdate(2, "downloadUrl");
        // A forced update offers no way to decline.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm_cancel).getVisibility());
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        // The progress dialog is captured now so it can be checked after it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadingDialog);
        assertInstallerOpensTheApk();
        waitUntil(() -> !progress.isShowing());
        // The progress text is left at 100 once the download completes.
        assertEquals("100", ((TextView) progress.findViewById(R.id.tv_loading_text)).getText().toString());
    }

    @Test
    public void aForcedUpdateThatCannotBeDownloadedSaysWhyAndTakesTheProgressDown() throws Exception {
        Dialog dialog = offerUpdate(2, "downloadUrl");
        // Lets the update query finish first, so stopping the server breaks only the download.
        answered();
        server.stop();
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        // The toast shows the exception's text, so a refused connection starts with its class
        // name.
        assertTrue(toast().startsWith("java.net.ConnectException"));
        // No install intent is started when the download fails.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void anUpdateWhosePackageIsNotFoundOpensNoInstaller() throws Exception {
        Dialog dialog = offerUpdate(1, "upgradeUrl");
        // Clearing files after the offer was served makes only the download fail, with a 404.
        server.table("files").clear();
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        // The message is the IOException's text including the HTTP status.
        waitUntil(() -> ShadowToast.showedToast("java.io.IOException: HTTP 404"));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(4).performClick();
        // The settings entry is reached from the Mine tab, the fifth footer child clicked just
        // above.
        main.findViewById(R.id.tv_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rl_about_daq).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        // The label is a fixed prefix followed by the installed version name.
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.tv_vercode)).getText().toString());
    }
}
