package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.SplashActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.util.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the manifest's launcher; also the README's start command. */
public class AppStartTest extends AppTest {

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("screen: SplashActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void withoutStoredLoginTheSplashLeadsToTheLoginScreen() {
        next(splash(), LoginActivity.class);
    }

    @Test
    public void withStoredTokenTheSplashLeadsToTheMainScreenWithFiveTabs() throws Exception {
        SpUtil.setValue(RuntimeEnvironment.getApplication(), "LOGIN_ACCESSTOKEN", "token-1");
        MainActivity main = next(splash(), MainActivity.class);
        assertEquals(5, ((android.view.ViewGroup) main.findViewById(R.id.ctl_footer)).getChildCount());
        waitUntil(() -> server.received.containsKey("daq.user.accessToken.refresh"));
    }
}
