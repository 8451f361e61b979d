package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.SplashActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.fragment.mine.MineFragment;
import com.drasalix.douanquan.ui.home.HomeFragment;
import com.drasalix.douanquan.util.SpUtil;

import java.time.Duration;
import java.util.List;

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
    public void withStoredTokenTheSplashLeadsToTheMainScreenWhoseTabsSwitchFragments() throws Exception {
        SpUtil.setValue(RuntimeEnvironment.getApplication(), "LOGIN_ACCESSTOKEN", "token-1");
        MainActivity main = next(splash(), MainActivity.class);
        waitUntil(() -> server.received.containsKey("daq.user.accessToken.refresh"));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ctl_footer);
        assertEquals(5, tabs.getChildCount());
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(0).isVisible());
        tabs.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.get(4) instanceof MineFragment && fragments.get(4).isVisible());
        assertFalse(fragments.get(0).isVisible());
    }
}
