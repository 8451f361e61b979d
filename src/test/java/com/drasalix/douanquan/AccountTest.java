/*
 * Drives the account screens under Robolectric, starting from the launcher. Each test seeds the
 * RouterServer tables it needs (accounts, smsCodes, accountInfos). It types into the form fields,
 * clicks, and waits with waitUntil for the asynchronous round trip, then opens the started
 * activity with next. Outcomes are checked in the UI, in the server's rows and in the IM client's
 * current user.
 */
package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.login.FindPasswordActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.ModifyPwdActivity;
import com.drasalix.douanquan.ui.activity.mine.setting.SettingActivity;
import com.drasalix.douanquan.ui.activity.register.RegisterActivity;
import com.drasalix.douanquan.ui.widget.DAQEditText;
import com.hyphenate.chat.EMClient;
import com.sina.weibo.sdk.utils.MD5;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, reset a forgotten password and change the password, from the app's start. */
public class AccountTest extends AppTest {

    /** Taps the code button of the field and returns the code the stand-in sent to the mobile. */
    private String smsCode(Activity activity, int id, String mobile) throws Exception {
        ((DAQEditText) activity.findViewById(id)).getRightBtn().performClick();
        // The code request is asynchronous, so this waits until the server has stored a code for
        // this mobile before reading it.
        waitUntil(() -> server.find("smsCodes", "mobile", mobile) != null);
        return server.find("smsCodes", "mobile", mobile).getString("code");
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensOnboarding() throws Exception {
        // No login is stored, so the splash leads to this screen.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        edit(register, R.id.ed_account, "13900000001");
        // The code comes from the field's own button, so the request the app sent is the one that
        // produced it.
        edit(register, R.id.ed_identify, smsCode(register, R.id.ed_identify, "13900000001"));
        edit(register, R.id.ed_password, "abc123");
        // All fields are filled, yet the button must stay disabled until the agreement checkbox is
        // ticked.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        register.findViewById(R.id.checkBox).performClick();
        register.findViewById(R.id.btn_register).performClick();

        // Registration answers asynchronously, and a started activity marks that it finished.
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        AccountInfoActivity info = next(register, AccountInfoActivity.class);
        // The screen opened after registering receives 1 in its data extra.
        assertEquals(1, info.getIntent().getIntExtra("data", -1));
        String accountId = server.find("accounts", "account", "13900000001").getString("id");
        // IM is logged in as the id the server gave the new account, not as the mobile.
        assertEquals(accountId, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginShowsServerMessageThenOpensMainWithImAndAccountInfo() throws Exception {
        // seedAccount makes the id "100" followed by the accounts table's size at that moment.
        String accountId = seedAccount("13900000002", "abc123").getString("id");
        JSONObject info = new JSONObject();
        info.put("accountId", accountId);
        info.put("name", "张三");
        // The row is linked by accountId, and the test expects login to load it into the session.
        server.table("accountInfos").add(info);
        LoginActivity login = loginScreen();
        edit(login, R.id.ed_account, "13900000002");
        edit(login, R.id.ed_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password must show the server's message as a toast, and the correct login is
        // then tried on the same screen.
        waitUntil(() -> "用户名或密码错误".equals(toast()));

        // logIn returns only after the screen finishes and IM has a current user.
        logIn(login, "13900000002", "abc123");
        assertEquals(accountId, EMClient.getInstance().getCurrentUser());
        // The account info may arrive after the main screen opens, so it is awaited rather than
        // asserted at once.
        waitUntil(() -> AppSession.getInstance().getAccountInfo() != null);
        assertEquals("张三", AppSession.getInstance().getAccountInfo().getName());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndTheNewOneLogsIn() throws Exception {
        // Only the server row exists; nothing is stored on the device.
        seedAccount("13900000003", "abc123");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_find_pw).performClick();
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        edit(find, R.id.getpassword_mobile, "13900000003");
        edit(find, R.id.getpassword_identifycode, smsCode(find, R.id.getpassword_identifycode, "13900000003"));
        edit(find, R.id.getpassword_password, "new456");
        // The reset succeeds only if the code matches the one the server stored for this mobile.
        find.findViewById(R.id.done).performClick();

        // The started activity marks the server's answer, and the success toast must already be
        // shown by then.
        waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        assertEquals(find.getString(R.string.find_password_success), toast());
        // Logging in with the new password on the following login screen proves the server stored
        // it.
        logIn(next(find, LoginActivity.class), "13900000003", "new456");
    }

    @Test
    public void passwordIsChangedFromSettingsCheckingTheOldOne() throws Exception {
        String accountId = seedAccount("13900000004", "abc123").getString("id");
        // The settings entry sits on the Mine tab, which mine selects.
        MainActivity main = mine(logIn(loginScreen(), "13900000004", "abc123"));
        main.findViewById(R.id.tv_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rl_modify_pwd).performClick();
        ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
        // Uses type, not edit, because these fields are plain TextViews rather than DAQEditText.
        type(modify, R.id.et_original_password, "wrong1");
        type(modify, R.id.et_new_password, "new456");
        modify.findViewById(R.id.btn_confirm_modification).performClick();
        // The wrong old password is rejected with this toast and leaves the screen open for the
        // retry below.
        waitUntil(() -> ShadowToast.showedToast("原密码错误"));

        type(modify, R.id.et_original_password, "abc123");
        modify.findViewById(R.id.btn_confirm_modification).performClick();
        // The screen finishing marks the server's acceptance.
        waitUntil(modify::isFinishing);
        assertTrue(ShadowToast.showedToast(modify.getString(R.string.modify_pwd_success)));
        // The server keeps the uppercase MD5 hex of the password, as seedAccount does, so this
        // proves the new password reached it.
        assertEquals(MD5.hexdigest("new456").toUpperCase(),
                server.find("accounts", "id", accountId).getString("password"));
        // Changing the password leaves the IM login in place.
        assertEquals(accountId, EMClient.getInstance().getCurrentUser());
    }
}
