/*
 * Shared fixtures for the record tests. account() seeds the login account and, when a name is
 * given, a personal-info row, and stores the new id in accountId. healthFile() logs that account
 * in and opens its health file, and the seed methods add registrations and case histories to the
 * server's tables. The static helpers read screen state and results: popup content, record titles,
 * view text, returned results and file bytes at a URL.
 */
package com.drasalix.douanquan.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Record;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the health file, health record and picture tests: an account, its health file, results. */
public abstract class RecordTest extends AppTest {

    static final long MARCH_1 = 1709258400000L; // 2024-03-01 10:00 +08:00
    static final long MAY_20 = 1716170400000L; // 2024-05-20 10:00 +08:00

    /**
     * Set by account(); healthFile(), seedCaseHistory() and the tests all read it, so account()
     * must run first in a test.
     */
    String accountId;

    /** A new account, with personal info if a name is given. */
    String account(String name) {
        // Every account made here uses the same phone number and password, which the login calls
        // in these tests type in.
        accountId = seedAccount("13911110000", "abc123").getString("id");
        if (name != null) {
            server.table("accountInfos").add(new JSONObject().fluentPut("accountId", accountId)
                    .fluentPut("name", name).fluentPut("gender", 2).fluentPut("birthday", 631152000000L));
        }
        return accountId;
    }

    /** Logs the account in and opens the health file from Mine. */
    HealthRecordMainActivity healthFile() throws Exception {
        MainActivity main = logIn(loginScreen(), "13911110000", "abc123");
        // The account info is awaited only when a personal-info row was seeded, since otherwise
        // there is nothing to wait for.
        if (server.find("accountInfos", "accountId", accountId) != null) {
            waitUntil(() -> AppSession.getInstance().getAccountInfo() != null);
        }
        mine(main).findViewById(R.id.ll_health_records).performClick();
        return next(main, HealthRecordMainActivity.class);
    }

    /** A registration of the account (or another) with doctor d1 at this start. */
    void seedRegistration(String id, String owner, long start) {
        // The slot ends 1800000 ms (30 minutes) after start, and doctorDTO embeds the doctors row
        // d1, which must already exist for the lookup to return it.
        server.table("registrations").add(new JSONObject().fluentPut("id", id).fluentPut("accountId", owner)
                .fluentPut("reservationStatus", 2).fluentPut("start", start).fluentPut("end", start + 1800000)
                .fluentPut("doctorDTO", server.find("doctors", "id", "d1")));
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void returnTo(Activity parent, Activity child) {
        // The child's own starting intent serves as the request, together with the code and data
        // the child set, so call this only after the child has set its result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picture files that the test makes, as a camera or the album would leave them. */
    static ArrayList<String> photos(String... names) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // The content is plain text, not image data, so these files suit screens that only
            // pass paths along, not screens that decode them.
            Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
            paths.add(file.getPath());
        }
        return paths;
    }

    static View popup() {
        // Returns the most recently shown popup window, so call it right after the click that
        // opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static List<String> titles(Activity file) {
        ListAdapter adapter = ((ListView) file.findViewById(R.id.islv_records)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to Record; any other item type would throw.
            titles.add(((Record) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** An own case history with a stored picture per name. */
    JSONObject seedCaseHistory(String id, String... pictures) {
        JSONArray images = new JSONArray();
        for (String name : pictures) {
            // Each picture is stored under /files/21001/<id>/ with its text content, and the
            // record lists it by its full server URL.
            String path = "/files/21001/" + id + "/" + name;
            server.table("files").add(new JSONObject().fluentPut("path", path).fluentPut("content", "photo " + name));
            images.add(server.url() + path);
        }
        JSONObject record = new JSONObject().fluentPut("id", id).fluentPut("patientId", accountId)
                .fluentPut("visitingTime", MAY_20).fluentPut("hospital", "杭州市一医院").fluentPut("department", "内科")
                .fluentPut("doctorName", "李明").fluentPut("images", images);
        // The row belongs to the current accountId through patientId and is dated MAY_20.
        server.table("medicalRecords").add(record);
        return record;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }
}
