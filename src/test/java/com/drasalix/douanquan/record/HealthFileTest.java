package com.drasalix.douanquan.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.mine.Record;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The health file: its timeline, case histories with photos, record details. */
public class HealthFileTest extends AppTest {

    static final long MARCH_1 = 1709258400000L; // 2024-03-01 10:00 +08:00
    static final long MAY_20 = 1716170400000L; // 2024-05-20 10:00 +08:00

    String accountId;

    /** A new account, with personal info if a name is given. */
    String account(String name) {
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
        if (server.find("accountInfos", "accountId", accountId) != null) {
            waitUntil(() -> AppSession.getInstance().getAccountInfo() != null);
        }
        mine(main).findViewById(R.id.ll_health_records).performClick();
        return next(main, HealthRecordMainActivity.class);
    }

    /** A registration of the account (or another) with doctor d1 at this start. */
    void seedRegistration(String id, String owner, long start) {
        server.table("registrations").add(new JSONObject().fluentPut("id", id).fluentPut("accountId", owner)
                .fluentPut("reservationStatus", 2).fluentPut("start", start).fluentPut("end", start + 1800000)
                .fluentPut("doctorDTO", server.find("doctors", "id", "d1")));
    }

    static List<String> titles(Activity file) {
        ListAdapter adapter = ((ListView) file.findViewById(R.id.islv_records)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((Record) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void timelineListsTheAccountsRegistrationsAndCaseHistoriesNewestFirst() throws Exception {
        seedRegistration("1101", account("王丽"), MARCH_1);
        seedRegistration("1102", "999", MAY_20);
        server.table("medicalRecords").add(new JSONObject().fluentPut("id", "m1").fluentPut("patientId", accountId)
                .fluentPut("visitingTime", MAY_20).fluentPut("hospital", "杭州市一医院").fluentPut("department", "内科"));
        HealthRecordMainActivity file = healthFile();
        waitUntil(() -> titles(file).size() == 2);
        assertEquals("[门诊, 妇科]", titles(file).toString());
    }

    @Test
    public void aUserWithoutPersonalInfoIsAskedToCompleteIt() throws Exception {
        account(null);
        HealthRecordMainActivity file = healthFile();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        assertTrue(file.isFinishing());
        Intent intent = shadowOf(file).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), intent.getComponent().getClassName());
    }
}
