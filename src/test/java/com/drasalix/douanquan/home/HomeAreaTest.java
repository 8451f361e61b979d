package com.drasalix.douanquan.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.widget.loopview.AdLoopView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The steps from the app's start to the home area's screens, shared by its tests. */
public abstract class HomeAreaTest extends AppTest {

    /** The chosen city lives on in the app's session object: the next test starts without one. */
    @After
    public void forgetCity() {
        AppSession.getInstance().setCityId("");
        AppSession.getInstance().setCityName("");
    }

    /** A user with personal info logged in; the main screen once Home shows banners and recommended doctors. */
    protected MainActivity home() throws Exception {
        return home(true);
    }

    protected MainActivity home(boolean personalInfo) throws Exception {
        JSONObject account = seedAccount("13800138000", "abc123");
        if (personalInfo) {
            server.table("accountInfos").add(new JSONObject().fluentPut("accountId", account.getString("id"))
                    .fluentPut("name", "张三").fluentPut("patientCode", "P0001").fluentPut("gender", 1));
        }
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        waitUntil(() -> doctorList(main).getAdapter().getCount() > 0 && !banners(main).isEmpty());
        return main;
    }

    protected static ListView doctorList(Activity main) {
        return (ListView) main.findViewById(R.id.listView);
    }

    protected static List<Banner> banners(Activity main) {
        return ((AdLoopView) main.findViewById(R.id.home_ad)).getLoopData();
    }

    /** Taps a row of the list, as its adapter makes it. */
    protected static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The texts of the list's rows (view id, or the row itself when 0). */
    protected static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_title)).getText().toString();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The doctor home of a row of Home's list, once doctor, hospital and schedule have loaded. */
    protected DoctorHomeActivity doctorHome(MainActivity main, int row) throws Exception {
        tapRow(doctorList(main), row);
        DoctorHomeActivity doctor = next(main, DoctorHomeActivity.class);
        ListView schedule = (ListView) doctor.findViewById(R.id.lv_appoint);
        waitUntil(() -> schedule.getAdapter().getCount() > 0 && !text(doctor, R.id.department_name).isEmpty()
                && !text(doctor, R.id.doctor_name).isEmpty());
        return doctor;
    }

    /** The booking screen of the doctor home's first schedule day. */
    protected AppointmentActivity book(DoctorHomeActivity doctor) {
        ListView schedule = (ListView) doctor.findViewById(R.id.lv_appoint);
        schedule.getAdapter().getView(0, null, schedule).findViewById(R.id.btn_appoint).performClick();
        return next(doctor, AppointmentActivity.class);
    }

    /** Opens the period popup and taps the row; the popup's rows. */
    protected List<String> choosePeriod(AppointmentActivity booking, int row) throws Exception {
        PopupWindow before = latestPopup();
        booking.findViewById(R.id.btn_period).performClick();
        waitUntil(() -> latestPopup() != before);
        ListView periods = (ListView) latestPopup().getContentView().findViewById(R.id.lv_period);
        List<String> texts = rows(periods, 0);
        tapRow(periods, row);
        return texts;
    }

    /** Books the first slot of the doctor of Home's row, tomorrow; the screen the booking leads to. */
    protected AppointmentActivity bookFirstSlot(MainActivity main, int row) throws Exception {
        AppointmentActivity booking = book(doctorHome(main, row));
        choosePeriod(booking, 0);
        booking.findViewById(R.id.commit).performClick();
        waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        return booking;
    }

    protected JSONObject registration() {
        return server.table("registrations").getJSONObject(0);
    }
}
