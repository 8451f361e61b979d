/*
 * Checks where SplashActivity leads. With no stored login it finishes and starts LoginActivity.
 * With an access token saved in SpUtil that the server also holds, it starts MainActivity. That
 * screen refreshes the token and switches fragments from its five footer tabs.
 */
package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.SplashActivity;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.drasalix.douanquan.ui.fragment.mine.MineFragment;
import com.drasalix.douanquan.ui.home.HomeFragment;
import com.drasalix.douanquan.util.SpUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's start from the manifest's launcher; also the README's start command. */
public class AppStartTest extends AppTest {

    @Test
    public void withoutStoredLoginTheSplashLeadsToTheLoginScreen() {
        SplashActivity splash = splash();
        // The splash finishes itself, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);
    }

    @Test
    public void withStoredTokenTheSplashLeadsToTheMainScreenWhoseTabsSwitchFragments() throws Exception {
        // The server row and the device preference hold the same token, as a previous login would
        // leave them.
        seedAccount("13800000000", "abc123").put("accessToken", "token-1");
        SpUtil.setValue(RuntimeEnvironment.getApplication(), "LOGIN_ACCESSTOKEN", "token-1");
        MainActivity main = next(splash(), MainActivity.class);
        // The refresh request shows that the main screen picked up the stored token.
        waitUntil(() -> server.received.containsKey("daq.user.accessToken.refresh"));

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ctl_footer);
        // Five tabs map to five fragments, so index 4 below is the last tab.
        assertEquals(5, tabs.getChildCount());
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Fragments are indexed in tab order, and only the selected one is visible.
        assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(0).isVisible());
        mine(main);
        assertTrue(fragments.get(4) instanceof MineFragment && fragments.get(4).isVisible());
        // Selecting Mine must hide home, not just show Mine over it.
        assertFalse(fragments.get(0).isVisible());
    }
}
