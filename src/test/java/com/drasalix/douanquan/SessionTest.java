/*
 * Drives a logged-in user's session under Robolectric. Each test seeds account 13800138000 through
 * the base class, logs in through the real login screen, then clicks through the app's activities
 * and checks both the views and the server's tables. onboarding() opens the account-info screen in
 * its onboarding mode after logging in, and fillAndSave() fills that form through its popups
 * before saving. The forced-offline tests report an IM disconnect to EMClient and watch whether
 * the app logs back in or returns to the login screen.
 */
package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.SettingActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.util.SpUtil;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A logged-in user's session: personal info, log out, forced offline. */
public class SessionTest extends AppTest {

    /**
     * Set by logIn(); the logout test reads its accessToken, and the revoked-token test removes
     * that token before the disconnect.
     */
    private JSONObject account;

    private MainActivity logIn() throws Exception {
        account = seedAccount("13800138000", "abc123");
        // Logs in with the same phone number and password that were just seeded, so the login
        // succeeds and yields the MainActivity it opens.
        return logIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", "abc123");
    }

    private AccountInfoActivity onboarding() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class);
        // MODE_ONBOARDING under the "data" extra gives the editable form that fillAndSave and the
        // skip button act on.
        intent.putExtra("data", AccountInfoActivity.MODE_ONBOARDING);
        return Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();
    }

    /** Name, gender man, the birth picker's first date, the patient code; then save. */
    private void fillAndSave(AccountInfoActivity info, String patientCode) {
        type(info, R.id.ed_name, "李四");
        info.findViewById(R.id.tv_sex).performClick();
        // Each picker is a popup window and popup() reads whichever was shown last, so the sex
        // choice must be clicked before the birth picker is opened.
        popup().findViewById(R.id.tv_man).performClick();
        info.findViewById(R.id.tv_birth).performClick();
        // Confirming without touching the wheels keeps the picker's opening date, which the first
        // test expects to be today.
        popup().findViewById(R.id.btn_ok).performClick();
        type(info, R.id.ed_client_code, patientCode);
        info.findViewById(R.id.btn_save).performClick();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPersonalInfoIsHeldAndShownReadOnlyFromMine() throws Exception {
        AccountInfoActivity info = onboarding();
        fillAndSave(info, "P0001");
        // Saving goes through the server, and the screen only finishes once that round trip is
        // over, so the accountInfos row is checked after this wait.
        waitUntil(info::isFinishing);
        JSONObject held = server.find("accountInfos", "accountId", "1000");
        assertEquals("李四", held.getString("name"));
        // Choosing tv_man is held as gender 1.
        assertEquals(1, held.getIntValue("gender"));
        MainActivity main = mine(next(info, MainActivity.class));
        main.findViewById(R.id.ll_account_info).performClick();
        AccountInfoActivity shown = next(main, AccountInfoActivity.class);
        View form = shown.getWindow().getDecorView();
        assertEquals("P0001", text(form, R.id.ed_client_code));
        assertEquals(shown.getString(R.string.man), text(form, R.id.tv_sex));
        // the birth picker opens on the day it is given, today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(form, R.id.tv_birth));
        // Reached from Mine, the same activity is read-only: the name field is disabled and the
        // save button is gone.
        assertFalse(form.findViewById(R.id.ed_name).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void skippingPersonalInfoLeadsToTheMainScreen() throws Exception {
        AccountInfoActivity info = onboarding();
        info.findViewById(R.id.btn_head_right).performClick();
        next(info, MainActivity.class);
        // Skipping sends no account info, so the server's table stays empty.
        assertTrue(server.table("accountInfos").isEmpty());
    }

    @Test
    public void aPatientCodeTheStandInDoesNotKnowIsRejectedWithADialog() throws Exception {
        AccountInfoActivity info = onboarding();
        fillAndSave(info, "P9999");
        // The rejection dialog appears only after the server answers, so the test polls for it
        // instead of reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(info.getString(R.string.account_title2), text(dialog.getWindow().getDecorView(), R.id.tv_confirm_title));
        assertTrue(server.table("accountInfos").isEmpty());
    }

    @Test
    public void loggingOutFromSettingsClearsTheLoginAndTheStandInDropsTheToken() throws Exception {
        MainActivity main = mine(logIn());
        String token = account.getString("accessToken");
        main.findViewById(R.id.tv_set).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.btn_cancel_account).performClick();
        next(settings, LoginActivity.class);
        // The "?" default is only returned when the key is absent; the test expects the stored
        // token to be an empty string instead.
        assertEquals("", SpUtil.getValue(settings, "LOGIN_ACCESSTOKEN", "?"));
        assertNull(EMClient.getInstance().getCurrentUser());
        // The server drops the token asynchronously after the screen has already changed, so this
        // is polled.
        waitUntil(() -> server.find("accounts", "accessToken", token) == null);
    }

    @Test
    public void afterALoginElsewhereTheAppRefreshesItsTokenAndLogsBackIntoIm() throws Exception {
        MainActivity main = logIn();
        // Simulates the IM connection being dropped because the same user logged in on another
        // device.
        EMClient.getInstance().reportDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        waitUntil(() -> "1000".equals(EMClient.getInstance().getCurrentUser()));
        // A successful refresh leaves the app where it was, so MainActivity starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void afterALoginElsewhereWithARevokedTokenTheAppShowsLoginWithTheConflictDialog() throws Exception {
        MainActivity main = logIn();
        // With the token stripped from the seeded account, the refresh cannot succeed, and the
        // test expects the app to fall back to the login screen.
        account.remove("accessToken");
        EMClient.getInstance().reportDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // peek does not consume the started intent, so next() can still take it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = next(main, LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.downline), text(dialog.getWindow().getDecorView(), R.id.tv_confirm_message));
        assertEquals("", SpUtil.getValue(login, "LOGIN_ACCESSTOKEN", "?"));
    }
}
