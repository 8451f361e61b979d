/*
 * Exercises the health file timeline and its detail screens against the server's tables. Each test
 * seeds registrations, reservations, case histories or files, then opens the health file. Titles
 * and detail texts are awaited because the screens load asynchronously. Adding a case history goes
 * through the time picker popup and a gallery result, uploads the photos, and stores a
 * medicalRecords row whose image URLs the test reads back. Detail screens lead on to the picture
 * viewer, the report list and a web page. An own case history can be deleted from its detail.
 */
package com.drasalix.douanquan.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.drasalix.douanquan.ui.activity.found.WebActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MedicalRecordDetailActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.AddCaseHistoryActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.PackageRecordDetailActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.ReportActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The health file: its timeline, case histories with photos, record details. */
public class HealthFileTest extends RecordTest {

    @Test
    public void timelineListsTheAccountsRegistrationsPackagesAndCaseHistoriesNewestFirst() throws Exception {
        // Registration 1101 belongs to this account and 1102 to account 999, which must not
        // appear. The timeline therefore gets three entries, not four.
        seedRegistration("1101", account("王丽"), MARCH_1);
        seedRegistration("1102", "999", MAY_20);
        // A package reservation one day (86400000 ms) after the registration, so it is listed
        // above that registration.
        server.table("reservations").add(new JSONObject().fluentPut("id", "1104").fluentPut("accountId", accountId)
                .fluentPut("time", MARCH_1 + 86400000L).fluentPut("goodsInfo", new JSONObject().fluentPut("goodsName", "孕前优生检查")));
        seedCaseHistory("m1");
        HealthRecordMainActivity file = healthFile();
        waitUntil(() -> titles(file).size() == 3);
        // Newest first: the case history, then the package on the day after MARCH_1, then the
        // account's registration on MARCH_1.
        assertEquals("[门诊, 孕前优生检查, 妇科]", titles(file).toString());
    }

    @Test
    public void aCaseHistoryWithTwoPhotosNeedsItsTimeAndIsUploadedIntoTheTimeline() throws Exception {
        account("王丽");
        HealthRecordMainActivity file = healthFile();
        // Waits until the timeline has been requested before the add screen is opened.
        waitUntil(() -> server.received.containsKey("daq.medicalRecord.my.list"));
        file.findViewById(R.id.ll_add_file).performClick();
        AddCaseHistoryActivity add = next(file, AddCaseHistoryActivity.class);
        type(add, R.id.et_treatment_hospital, "杭州市一医院");
        type(add, R.id.et_treatment_departments, "内科");
        // Saving without a treatment time is refused with a toast, even with hospital and
        // department filled in.
        add.findViewById(R.id.btn_head_right).performClick();
        assertEquals(add.getString(R.string.please_select_time), toast());

        add.findViewById(R.id.rl_treatment_time).performClick();
        // Confirming the picker popup unchanged accepts its preset time.
        popup().findViewById(R.id.btn_ok).performClick();
        add.findViewById(R.id.iv_add_case).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        // The gallery's answer is simulated by returning select_result with two photo names to the
        // started picker intent.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos("a.jpg", "b.jpg")));
        add.findViewById(R.id.btn_head_right).performClick();
        waitUntil(add::isFinishing);
        // Once the add screen is handed back, the file lists the new case history.
        returnTo(file, add);
        assertEquals("[门诊]", titles(file).toString());

        JSONObject record = server.table("medicalRecords").getJSONObject(0);
        assertEquals("杭州市一医院", record.getString("hospital"));
        assertEquals(2, record.getJSONArray("images").size());
        // Each stored image URL is fetched back, and its body must be one of the two uploaded
        // photos' contents, in either order.
        for (Object url : record.getJSONArray("images")) {
            String body = new String(read(url.toString()), StandardCharsets.UTF_8);
            assertTrue(body, body.equals("photo a.jpg") || body.equals("photo b.jpg"));
        }
    }



    @Test
    public void aPictureTheStandInRefusesFailsTheCaseHistoryWithTheCodesToast() throws Exception {
        account("王丽");
        // the object of the first grant is stored already, so the OSS SDK's put of it is refused
        server.table("files").add(new JSONObject().fluentPut("path", "/files/21001/1/a.jpg").fluentPut("content", "old"));
        HealthRecordMainActivity file = healthFile();
        file.findViewById(R.id.ll_add_file).performClick();
        AddCaseHistoryActivity add = next(file, AddCaseHistoryActivity.class);
        add.findViewById(R.id.rl_treatment_time).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        type(add, R.id.et_treatment_hospital, "杭州市一医院");
        type(add, R.id.et_treatment_departments, "内科");
        add.findViewById(R.id.iv_add_case).performClick();
        popup().findViewById(R.id.tv_photo_gallery).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos("a.jpg")));
        // The refused upload makes the save show the add-failed toast. The screen does not finish
        // and no medicalRecords row is stored.
        add.findViewById(R.id.btn_head_right).performClick();
        waitUntil(() -> add.getString(R.string.add_case_fail).equals(toast()));
        assertTrue(!add.isFinishing() && server.table("medicalRecords").isEmpty());
    }

    @Test
    public void aCaseHistoryOpensItsPicturesInTheViewerAndARegistrationShowsItsDoctor() throws Exception {
        // One registration and one case history with two images, so the timeline has two rows. Row
        // 0 is the case history.
        seedRegistration("1103", account("王丽"), MARCH_1);
        JSONObject record = seedCaseHistory("m2", "a.jpg", "b.jpg");
        HealthRecordMainActivity file = healthFile();
        waitUntil(() -> titles(file).size() == 2);
        ListView list = (ListView) file.findViewById(R.id.islv_records);
        list.performItemClick(null, 0, 0);
        MedicalRecordDetailActivity detail = next(file, MedicalRecordDetailActivity.class);
        // The detail loads asynchronously, and its doctor line joins the department and the
        // doctor's name.
        waitUntil(() -> "内科李明".equals(text(detail, R.id.tv_doctor)));
        assertEquals("杭州市一医院", text(detail, R.id.tv_address));
        ((GridView) detail.findViewById(R.id.gv)).performItemClick(null, 1, 1);
        ViewPagerActivity viewer = next(detail, ViewPagerActivity.class);
        // Grid position 1 opens the viewer with every image URL of the record. The title 2/2
        // counts positions from one.
        assertEquals(record.getJSONArray("images"), viewer.getIntent().getStringArrayListExtra("imageurls"));
        assertEquals("2/2", text(viewer, R.id.tv_head_title));

        // Row 1 is the registration. Its detail shows the registered doctor and hospital and makes
        // the report button visible.
        list.performItemClick(null, 1, 1);
        MedicalRecordDetailActivity registration = next(file, MedicalRecordDetailActivity.class);
        waitUntil(() -> "妇科王芳".equals(text(registration, R.id.tv_doctor)));
        assertEquals("徐汇中心医院", text(registration, R.id.tv_address));
        assertEquals(View.VISIBLE, registration.findViewById(R.id.btn_view_report).getVisibility());
    }

    @Test
    public void anOwnCaseHistoryIsDeletedFromItsDetail() throws Exception {
        account("王丽");
        seedCaseHistory("m3", "a.jpg");
        HealthRecordMainActivity file = healthFile();
        waitUntil(() -> titles(file).size() == 1);
        ((ListView) file.findViewById(R.id.islv_records)).performItemClick(null, 0, 0);
        MedicalRecordDetailActivity detail = next(file, MedicalRecordDetailActivity.class);
        waitUntil(() -> "内科李明".equals(text(detail, R.id.tv_doctor)));
        // The header's right icon deletes the case history. The detail finishes, and on return
        // both the timeline and the server's table are empty.
        detail.findViewById(R.id.iv_head_right).performClick();
        waitUntil(detail::isFinishing);
        returnTo(file, detail);
        assertTrue(titles(file).isEmpty());
        assertTrue(server.table("medicalRecords").isEmpty());
    }


    @Test
    public void aUserWithoutPersonalInfoIsAskedToCompleteIt() throws Exception {
        // Without personal info, opening the file shows a ConfirmDialog. Confirming closes the
        // file and starts the account info screen.
        account(null);
        HealthRecordMainActivity file = healthFile();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        assertTrue(file.isFinishing());
        Intent intent = shadowOf(file).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aPackageRecordShowsItsPackageAndOpensItsReport() throws Exception {
        // A reservation with serviceType 1, plus a report row linked to it through reservationId.
        // The detail shows the service-type text checked below.
        server.table("reservations").add(new JSONObject().fluentPut("id", "1105").fluentPut("accountId", account("王丽"))
                .fluentPut("serviceType", 1).fluentPut("time", MAY_20)
                .fluentPut("goodsInfo", new JSONObject().fluentPut("goodsName", "孕前优生检查")));
        server.table("reports").add(new JSONObject().fluentPut("id", "1106").fluentPut("reservationId", "1105")
                .fluentPut("url", "/files/reports/1106.html"));
        HealthRecordMainActivity file = healthFile();
        waitUntil(() -> titles(file).size() == 1);
        assertEquals("[孕前优生检查]", titles(file).toString());
        ((ListView) file.findViewById(R.id.islv_records)).performItemClick(null, 0, 0);
        PackageRecordDetailActivity detail = next(file, PackageRecordDetailActivity.class);
        waitUntil(() -> "门诊采样".equals(text(detail, R.id.tv_service_type)));
        detail.findViewById(R.id.btn_view_report).performClick();
        ReportActivity reports = next(detail, ReportActivity.class);
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.rv_report);
        // Waits for both the adapter count and a laid-out holder at position 0, because the click
        // needs a bound item view.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebActivity page = next(reports, WebActivity.class);
        // The report's relative url is prefixed with the server's base URL before it reaches the
        // web page as extras.
        assertEquals(server.url() + "/files/reports/1106.html", page.getIntent().getStringExtra("extras"));
    }
}
