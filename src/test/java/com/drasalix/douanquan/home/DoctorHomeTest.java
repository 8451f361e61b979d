/*
 * Drives the doctor home screen opened from Home's recommended-doctor list: its profile, hospital
 * and seven-day schedule, following, consulting and phoning the hospital. Most tests reach the
 * screen through doctorHome, which taps a row of Home's list and waits for doctor, hospital and
 * schedule to load. Server tables are changed before the screen loads to set up a case. They are
 * read again after taps to check what the app sent.
 */
package com.drasalix.douanquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The doctor home: profile, hospital, schedule, follow, consult, phoning the hospital. */
public class DoctorHomeTest extends HomeAreaTest {

    @Test
    public void theDoctorHomeShowsProfileHospitalAndSevenDaysOfScheduleWithFullDaysClosed() throws Exception {
        MainActivity main = home();
        // The first eight schedule rows are taken as tomorrow's slots. Raising each one's consume
        // to its capacity fills that day, so the first schedule row must read (13/13) with its
        // button disabled, while the seventh day still reads (0/13).
        for (Object slot : server.table("schedules").subList(0, 8)) { // all of tomorrow's slots
            ((JSONObject) slot).put("consume", ((JSONObject) slot).getIntValue("capacity"));
        }
        DoctorHomeActivity doctor = doctorHome(main, 0);
        assertEquals("王芳", text(doctor, R.id.doctor_name));
        assertEquals("主任医师", text(doctor, R.id.doctor_role));
        assertEquals("妇科", text(doctor, R.id.brief));
        assertEquals("徐汇中心医院", text(doctor, R.id.department_name));
        assertEquals("上海市徐汇区漕溪路1号", text(doctor, R.id.department_address));
        ListView schedule = (ListView) doctor.findViewById(R.id.lv_appoint);
        List<String> days = rows(schedule, R.id.appoint_dt);
        assertEquals(7, days.size());
        assertTrue(days.get(0), days.get(0).endsWith("(13/13)"));
        assertTrue(days.get(6), days.get(6).endsWith("(0/13)"));
        // The row is built fresh from the adapter with a null convertView, so the button's enabled
        // state comes from the adapter's own binding.
        assertFalse(schedule.getAdapter().getView(0, null, schedule).findViewById(R.id.btn_appoint).isEnabled());
        assertEquals("约满", rows(schedule, R.id.btn_appoint).get(0));
    }

    @Test
    public void followingIsKeptByTheStandInAndShownOnTheNextVisitUntilUnfollowed() throws Exception {
        MainActivity main = home();
        DoctorHomeActivity doctor = doctorHome(main, 1);
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.btn_add_gz).getVisibility());
        doctor.findViewById(R.id.btn_add_gz).performClick();
        // The follow request finishes off the main flow, so the followed button becoming visible
        // marks its end before the follows table is read.
        waitUntil(() -> doctor.findViewById(R.id.btn_ygz).getVisibility() == View.VISIBLE);
        assertEquals("d2", server.table("follows").getJSONObject(0).getString("infoId"));

        // A new activity instance for the same doctor must read the follow back from the server,
        // showing only the followed button.
        DoctorHomeActivity again = doctorHome(main, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_ygz).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_add_gz).getVisibility());
        again.findViewById(R.id.btn_ygz).performClick();
        waitUntil(() -> again.findViewById(R.id.btn_add_gz).getVisibility() == View.VISIBLE);
        assertTrue(server.table("follows").isEmpty());
    }

    @Test
    public void consultingADoctorNotFollowedAsksToFollowThenOpensTheQuestionForHim() throws Exception {
        DoctorHomeActivity doctor = doctorHome(home(), 1);
        // Row 1's doctor is not followed, so consulting shows the follow prompt instead of opening
        // the question screen.
        doctor.findViewById(R.id.btn_consult).performClick();
        assertEquals(doctor.getString(R.string.please_follow_doctor), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        // Confirming sends the follow. The follows table and the question screen's doctor are
        // checked only once the next activity has started.
        waitUntil(() -> shadowOf(doctor).peekNextStartedActivity() != null);
        assertEquals("d2", server.table("follows").getJSONObject(0).getString("infoId"));
        assertEquals("李明", text(next(doctor, QuickQuestionActivity.class), R.id.doctor_name));
    }

    @Test
    public void phoningTheHospitalAsksFirstThenDialsItsNumber() throws Exception {
        DoctorHomeActivity doctor = doctorHome(home(), 0);
        doctor.findViewById(R.id.call).performClick();
        // The title carries the hospital's number, and confirming starts ACTION_DIAL with the same
        // number as a tel: URI, which opens the dialer without calling.
        assertEquals("拨打客服电话 021-64000001 ？", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        Intent dial = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-64000001", dial.getDataString());
    }

    @Test
    public void aHospitalTheStandInDoesNotKnowIsToldAndThePhoneCallOnlyExplains() throws Exception {
        ((JSONObject) server.find("doctors", "id", "d1").getJSONArray("hospitalReDepartments").get(0))
                .put("hospitalId", "h9");
        // The first doctor's hospital link was pointed at h9 before Home loaded. doctorHome would
        // wait for a hospital name that never comes, so the screen is opened by hand and the error
        // toast is awaited.
        MainActivity main = home();
        tapRow(doctorList(main), 0);
        DoctorHomeActivity doctor = next(main, DoctorHomeActivity.class);
        waitUntil(() -> "医院不存在".equals(toast()));
        doctor.findViewById(R.id.call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(doctor.getString(R.string.outpatient_information_has_not_been_acquired_please_wait), dialogTitle());
        // Without hospital data the call dialog only explains: its confirm button is gone, and
        // cancelling starts no activity, so no dial intent is sent.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm_ok).getVisibility());
        dialog.findViewById(R.id.btn_confirm_cancel).performClick();
        assertEquals(null, shadowOf(doctor).getNextStartedActivity());
    }
}
