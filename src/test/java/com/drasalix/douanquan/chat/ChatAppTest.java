package com.drasalix.douanquan.chat;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Steps shared by the consult tests: log in, the Messages tab, a doctor's side, the microphone. */
@Config(shadows = ChatAppTest.Microphone.class)
public abstract class ChatAppTest extends AppTest {

    /** Robolectric's recorder, which also leaves a recording in its output file when stopped. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), "#!AMR\n".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone has its SD card, which the photo and voice steps check for. */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The account 13800138000 (id 1000), password abc123, with no picture of its own. */
    protected void seedAccount() {
        seedAccount("13800138000", "abc123");
    }

    /** Logs the account 13800138000 in; the main screen. */
    protected MainActivity logIn() throws Exception {
        seedAccount();
        return logIn(loginScreen(), "13800138000", "abc123");
    }

    /** A doctor (by IM name) sends a text to the account 1000 from another device. */
    protected static EMMessage doctorSends(String doctor, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, "1000");
        message.setFrom(doctor);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    /** The Messages tab's list, once it shows the given number of rows, laid out. */
    protected RecyclerView messages(MainActivity main, int rows) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(1).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        layOut(list);
        return list;
    }

    /** The list's rows that have a view with this id, once there are the given number, laid out. */
    protected List<View> rows(RecyclerView list, int id, int count) throws Exception {
        List<View> rows = new ArrayList<>();
        waitUntil(() -> {
            layOut(list);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            return rows.size() == count;
        });
        return rows;
    }

    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Holds the button down for the given time and lets it go on it. */
    protected static void hold(View button, long millis) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
