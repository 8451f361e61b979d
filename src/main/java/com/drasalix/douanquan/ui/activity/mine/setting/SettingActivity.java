/*
 * Settings menu that routes taps on its rows to the password-change screen, the about screen, the
 * app's store page or account logout. Logout ends the session and restarts at the login screen in
 * a fresh task.
 */
package com.drasalix.douanquan.ui.activity.mine.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.app.net.request.user.LogoutRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void initViews() {
        setTitle(R.string.setting);
        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_about_daq).setOnClickListener(this);
        findViewById(R.id.rl_praise).setOnClickListener(this);
        findViewById(R.id.btn_cancel_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_modify_pwd:
                Intent modifyPwdIntent = new Intent(this, ModifyPwdActivity.class);
                startActivity(modifyPwdIntent);
                break;
            case R.id.rl_about_daq:
                Intent About = new Intent(this, AboutActivity.class);
                startActivity(About);
                break;
            case R.id.rl_praise:
                openMarket();
                break;
            case R.id.btn_cancel_account:
                logoutAccount();
                break;
        }
    }

    /**
     * The logout request is created with no callback, so its outcome is not observed, and the
     * local session is cleared right away regardless.
     */
    private void logoutAccount() {
        new LogoutRequest(null);
        AppSession.getInstance().logout();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so Back
        // from the login screen cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.
                FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void openMarket() {
        // Builds a market: URI for this package, which a store app on the device can resolve to
        // this app's listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
