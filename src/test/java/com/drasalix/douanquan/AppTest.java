package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.HttpClient;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.SplashActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.widget.DAQEditText;
import com.hyphenate.chat.EMClient;
import com.sina.weibo.sdk.utils.MD5;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

import backend.RouterServer;

/** Runs the app under Robolectric against the backend stand-in, reached through daq.router. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected RouterServer server;

    @Before
    public void startServer() throws IOException {
        server = new RouterServer(0);
        System.setProperty("daq.router", server.url());
    }

    @After
    public void stopServer() {
        AppSession.getInstance().logout();
        System.clearProperty("daq.router");
        server.stop();
    }

    /** Runs the main looper until the condition holds, giving okhttp's thread up to 10 s. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the app's calls in flight are answered, then runs the callbacks they posted. */
    protected void answered() throws Exception {
        OkHttpClient client = ReflectionHelpers.getField(HttpClient.getInstance(), "client");
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as Android would, and prints it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        System.out.println("screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the manifest's launcher and lets its 2 s delay pass. */
    protected SplashActivity splash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("screen: SplashActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return splash;
    }

    /** The login screen that the launcher leads to without a stored login. */
    protected LoginActivity loginScreen() {
        return next(splash(), LoginActivity.class);
    }

    /** A registered account as the stand-in keeps it. */
    protected JSONObject seedAccount(String mobile, String password) {
        JSONObject account = new JSONObject().fluentPut("id", "100" + server.table("accounts").size())
                .fluentPut("userId", "500" + server.table("accounts").size()).fluentPut("nick", mobile)
                .fluentPut("account", mobile).fluentPut("mobile", mobile)
                .fluentPut("password", MD5.hexdigest(password).toUpperCase());
        server.table("accounts").add(account);
        return account;
    }

    /** Logs in through the login screen (IM too) and returns the main screen it leads to. */
    protected MainActivity logIn(LoginActivity login, String mobile, String password) throws Exception {
        edit(login, R.id.ed_account, mobile);
        edit(login, R.id.ed_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing() && EMClient.getInstance().getCurrentUser() != null);
        return next(login, MainActivity.class);
    }

    /** The main screen with its Mine tab shown. */
    protected static MainActivity mine(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static void edit(Activity activity, int id, String text) {
        ((DAQEditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
