/*
 * Drives the booking flow in Robolectric. A doctor's home opens the booking screen, where a period
 * is picked from its popup. The commit then either finishes into the success screen or starts the
 * pay screen for a paid doctor. Each test checks both the screen and the server's registrations,
 * schedules and payments tables. Slot ids join the doctor id, TOMORROW without dashes and a
 * four-digit start time. A slot's consume count against its capacity decides whether the slot is
 * offered. The last test walks the outpatient list, where city, hospital and date spinners filter
 * the doctors before booking.
 */
package com.drasalix.douanquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentSuccActivity;
import com.drasalix.douanquan.ui.activity.home.DepartmentAppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;
import com.drasalix.douanquan.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Booking a registration, its illness description, and the outpatient doctors by city, hospital and date. */
public class RegistrationTest extends HomeAreaTest {

    /**
     * DateUtils.getDateToDay(1) gives tomorrow as a dashed date string. The assertions that build
     * schedule ids strip its dashes to match the stored ids.
     */
    private static final String TOMORROW = DateUtils.getDateToDay(1);

    /**
     * Returns the schedules row whose scheduleId matches. The taken-slot test writes consume on
     * this object and expects the server to see the change.
     */
    private JSONObject slot(String scheduleId) {
        return server.find("schedules", "scheduleId", scheduleId);
    }

    @Test
    public void aFreeSlotChosenInThePopupIsBookedAndLeadsToTheSuccessScreen() throws Exception {
        // Index 0 on the home list is the unpaid doctor. No ConfirmDialog may appear, because this
        // account has its personal info, unlike the home(false) case below.
        AppointmentActivity booking = book(doctorHome(home(), 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("王芳", text(booking, R.id.tv_patient_doctor));
        // The fee row stays hidden for this doctor. Commit stays disabled until a period is
        // chosen.
        assertEquals(View.GONE, booking.findViewById(R.id.ll_fee).getVisibility());
        assertFalse(booking.findViewById(R.id.commit).isEnabled());
        // The popup lists each offered period as start-end(consumed/capacity), and index 1 picks
        // the 10:00 slot. Every count is still 0 here.
        List<String> periods = choosePeriod(booking, 1);
        assertEquals(Arrays.asList("09:00-09:30(0/5)", "10:00-10:30(0/5)", "14:00-14:30(0/3)"), periods);
        assertEquals("10:00-10:30", text(booking, R.id.btn_period));
        booking.findViewById(R.id.commit).performClick();
        // The commit is answered asynchronously, so the test waits for the booking screen to
        // finish before taking the next activity.
        waitUntil(booking::isFinishing);
        AppointmentSuccActivity success = next(booking, AppointmentSuccActivity.class);

        JSONObject registration = registration();
        assertEquals("R1", success.getIntent().getStringExtra("reservation"));
        assertEquals("张三", registration.getString("patient"));
        assertEquals(1, registration.getIntValue("reservationStatus"));
        // Worked id: doctor d1, then TOMORROW without dashes, then 1000 for the 10:00-10:30 period
        // chosen above.
        assertEquals("d1-" + TOMORROW.replace("-", "") + "-1000", registration.getString("scheduleId"));
        // Booking raised the slot's consume count from 0 to 1. No payments row is written for this
        // doctor, unlike the paid doctor in the next test.
        assertEquals(1, slot(registration.getString("scheduleId")).getIntValue("consume"));
        assertTrue(server.table("payments").isEmpty());
    }

    @Test
    public void aPaidDoctorsSlotLeadsToThePayScreenWithItsFee() throws Exception {
        AppointmentActivity booking = book(doctorHome(home(), 1));
        assertEquals("挂号费线上支付", text(booking, R.id.tv_register_fee_desc));
        choosePeriod(booking, 0);
        // Choosing a period shows a fee of 15.00, which the payment row stores as 1500
        // (hundredths).
        assertEquals("¥15.00", text(booking, R.id.tv_register_fee));
        booking.findViewById(R.id.commit).performClick();
        // The pay screen is started for a result, so the test waits until a start is queued and
        // then reads it from getNextStartedActivityForResult.
        waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        Intent pay = shadowOf(booking).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(15.0, pay.getDoubleExtra("total_money", 0), 0);
        // The pay number is "PAY-" plus the registration id R1. ShadowPayTask extracts this value
        // from out_trade_no to find the payment.
        assertEquals("PAY-R1", pay.getStringExtra("payNo"));
        // Until paid, the registration stays at status 0 and the payment unpaid. Status 1 is what
        // the free booking gets at once, and what ShadowPayTask sets once paid.
        assertEquals(0, registration().getIntValue("reservationStatus"));
        JSONObject payment = server.table("payments").getJSONObject(0);
        assertEquals(1500, payment.getIntValue("amount"));
        assertFalse(payment.getBooleanValue("paid"));
    }

    @Test
    public void withoutPersonalInfoBookingAsksForItFirstOrCloses() throws Exception {
        // Without personal info, every booking screen first shows a confirm dialog, whose title is
        // checked below.
        DoctorHomeActivity doctor = doctorHome(home(false), 0);
        AppointmentActivity booking = book(doctor);
        assertEquals(booking.getString(R.string.finish_account_info_tip), dialogTitle());
        // Confirming starts the account info screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        assertEquals(AccountInfoActivity.class.getName(),
                shadowOf(booking).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A second booking screen from the same doctor home tries the other button, and cancel
        // finishes that screen.
        AppointmentActivity again = book(doctor);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedAndAFullSlotIsNotOffered() throws Exception {
        AppointmentActivity booking = book(doctorHome(home(), 0));
        choosePeriod(booking, 0);
        // Fills the 09:00 slot (5 of 5) after the screen has loaded it. The screen therefore still
        // offers that slot, but the server refuses the commit.
        JSONObject taken = slot("d1-" + TOMORROW.replace("-", "") + "-0900");
        taken.put("consume", 5);
        booking.findViewById(R.id.commit).performClick();
        // The refusal arrives as a toast with the full-slot message. No registration is written
        // and the booking screen stays open.
        waitUntil(() -> "该时段已约满".equals(toast()));
        assertTrue(server.table("registrations").isEmpty());
        assertFalse(booking.isFinishing());
        // Reopening the popup shows the 09:00 slot left out, while the 10:00 and 14:00 slots
        // remain.
        assertEquals(Arrays.asList("10:00-10:30(0/5)", "14:00-14:30(0/3)"), choosePeriod(booking, 0));
    }

    @Test
    public void theIllnessDescriptionNeedsTenCharactersAndIsKeptOnTheRegistration() throws Exception {
        AppointmentActivity booking = bookFirstSlot(home(), 0);
        AppointmentSuccActivity success = next(booking, AppointmentSuccActivity.class);
        // Four characters are fewer than the ten required, so commit stays disabled. The
        // fifteen-character text below passes.
        type(success, R.id.ed_desc, "头痛三天");
        assertFalse(success.findViewById(R.id.commit).isEnabled());
        String description = "头痛三天，伴有低烧，夜里尤甚。";
        type(success, R.id.ed_desc, description);
        success.findViewById(R.id.commit).performClick();
        // Saving the description is asynchronous. The test waits for the started activity, which
        // must be the registration list.
        waitUntil(() -> shadowOf(success).peekNextStartedActivity() != null);
        assertEquals(MyRegistrationActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertEquals(description, registration().getString("description"));
    }

    /** Chooses the spinner's item as a person does, in the list it opens. */
    private static void choose(DepartmentAppointmentActivity screen, int spinner, int item) {
        // The click opens the spinner's list as an AlertDialog. clickOnItem on the latest alert
        // dialog then picks the item by index.
        screen.findViewById(spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Reads each position's name through row, which binds a fresh holder. Names can therefore be
     * read for rows that are not laid out on screen.
     */
    private static List<String> doctorNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Creates a holder of view type 0 and binds the position to it, outside the RecyclerView's own
     * layout; the adapter cast is unchecked. Each call builds a new view, so a click acts on that
     * copy's bound data.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void outpatientDoctorsFollowCityHospitalAndDateAndLeadToDoctorHomeAndBooking() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.outpatient_appointment).performClick();
        DepartmentAppointmentActivity screen = next(main, DepartmentAppointmentActivity.class);
        RecyclerView doctors = (RecyclerView) screen.findViewById(R.id.rv_doctors);
        MaterialSpinner hospitals = (MaterialSpinner) screen.findViewById(R.id.department);
        // The second city leaves one doctor, and switching back to the first gives three. The
        // hospital spinner must also be filled before a hospital can be chosen.
        choose(screen, R.id.city, 1);
        answered(); // the city's hospitals and doctors
        waitUntil(() -> doctorNames(doctors).equals(Arrays.asList("陈静")));
        choose(screen, R.id.city, 0);
        answered();
        waitUntil(() -> doctorNames(doctors).equals(Arrays.asList("王芳", "李明", "赵丽")) && hospitals.length() > 0);
        // The second hospital narrows the list to one doctor, and the spinner shows that
        // hospital's name.
        choose(screen, R.id.department, 1);
        waitUntil(() -> doctorNames(doctors).equals(Arrays.asList("赵丽")));
        assertEquals("黄浦人民医院", hospitals.getText().toString());
        // Choosing the first date adds a date field to the schedule page request. The first row's
        // date label then shows the afternoon with its count.
        choose(screen, R.id.date, 0);
        waitUntil(() -> server.received.get("daq.medical.doctor.schedule.page").getJSONObject("biz").containsKey("date"));
        waitUntil(() -> "下午(6)".equals(((TextView) row(doctors, 0).findViewById(R.id.tv_date)).getText().toString()));

        // A row click opens the doctor's home carrying hospital id h2. The appoint button on the
        // same row opens booking for tomorrow with doctor d3.
        row(doctors, 0).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("h2", home.getStringExtra("hospitalId"));
        row(doctors, 0).findViewById(R.id.btn_appoint).performClick();
        AppointmentActivity booking = next(screen, AppointmentActivity.class);
        assertEquals(TOMORROW, booking.getIntent().getStringExtra("date"));
        assertEquals("d3", ((Doctor) booking.getIntent().getParcelableExtra("doctor")).getId());
    }
}
