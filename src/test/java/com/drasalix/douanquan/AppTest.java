package com.drasalix.douanquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drasalix.douanquan.ui.AppSession;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    /** Starts the activity that the given one started last, as Android would, and prints it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        System.out.println("screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
