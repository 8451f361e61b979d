package com.drasalix.douanquan.sampling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.util.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the reservation and address tests: user 李娜, account 10901 of the seed's rows. */
public abstract class SamplingTest extends AppTest {

    /** Registers and logs in 李娜 with personal info; the home screen has stored the open areas. */
    protected MainActivity logInLina() throws Exception {
        seedAccount("13910000901", "abc123").put("id", "10901");
        server.table("accountInfos").add(new JSONObject().fluentPut("accountId", "10901").fluentPut("name", "李娜"));
        MainActivity main = logIn(loginScreen(), "13910000901", "abc123");
        File areas = new File(StorageUtils.getAppStorageDir(RuntimeEnvironment.getApplication()), "openAreas.json");
        waitUntil(() -> AppSession.getInstance().getAccountInfo() != null && areas.length() > 0
                && JSON.parseArray(new String(Files.readAllBytes(areas.toPath()), "utf-8")).size() == 2);
        return main;
    }

    /** The main screen with its Found tab shown. */
    protected static MainActivity found(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list's rows (laid out) that hold a view of this id. */
    protected static List<View> rows(Activity activity, int list, int idInRow) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(idInRow) != null) {
                rows.add(recycler.getChildAt(i));
            }
        }
        return rows;
    }

    /** The text of the view of this id in the row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the result that the screen finished with back to the one that started it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }
}
