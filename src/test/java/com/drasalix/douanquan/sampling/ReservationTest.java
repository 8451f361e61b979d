/*
 * Covers sampling reservations from end to end: cards added by password, the home, clinic and
 * express methods booked, the My reservations list, tracking steps, sample code and return express
 * submission, the service call, and reports. book() takes the add screen on to booking, pickTime()
 * and commit() complete a booking, and track() reopens a reservation from the list, after which
 * loaded() waits for its two rounds of answers. Assertions read both the screens and the server's
 * reservations and expresses tables, plus the request names in server.received. The tests pair
 * serviceType 1 with clinic, 2 with home and 3 with express.
 */
package com.drasalix.douanquan.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.found.WebActivity;
import com.drasalix.douanquan.ui.activity.home.PackageAppointmentActivity;
import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.address.SelectAddressActivity;
import com.drasalix.douanquan.ui.activity.mine.address.AddAddressActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.AddReservationActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.AppointmentInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyReservationActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.ReportActivity;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sampling reservations: add by password, book, list, track, sample code, reports. */
public class ReservationTest extends SamplingTest {

    /** Enters the password and waits for the answer (the add button is enabled again). */
    private void add(AddReservationActivity add, String password) throws Exception {
        type(add, R.id.ed_code, password);
        add.findViewById(R.id.btn_add).performClick();
        // Each call waits before the next password is typed, so cards appear in the order the
        // passwords are given.
        waitUntil(() -> add.findViewById(R.id.btn_add).isEnabled());
    }

    /** From Found, adds the passwords, checks every card and goes on to the booking screen. */
    private PackageAppointmentActivity book(MainActivity main, String... passwords) throws Exception {
        found(main).findViewById(R.id.tv_appointment).performClick();
        AddReservationActivity add = next(main, AddReservationActivity.class);
        LinearLayout cards = (LinearLayout) add.findViewById(R.id.ll_contain);
        for (String password : passwords) {
            add(add, password);
        }
        // Every card is clicked in order, so callers pass only passwords whose cards can go on
        // together.
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
        }
        add.findViewById(R.id.btn_next).performClick();
        return next(add, PackageAppointmentActivity.class);
    }

    /** Picks the third day, 10:30 in the time picker that the button opens. */
    private static void pickTime(PackageAppointmentActivity booking, int button) {
        // Day index 2, hour index 2 and minute index 1 give the day three days from today at
        // 10:30, which is what assertTime() checks.
        booking.findViewById(button).performClick();
        ((WheelView) popup().findViewById(R.id.wv_day)).setCurrentItem(2);
        ((WheelView) popup().findViewById(R.id.wv_hour)).setCurrentItem(2);
        ((WheelView) popup().findViewById(R.id.wv_minute)).setCurrentItem(1);
        popup().findViewById(R.id.btn_ok).performClick();
    }

    /** Commits and returns the tracking screen of the first booked reservation. */
    private AppointmentInfoActivity commit(PackageAppointmentActivity booking) throws Exception {
        // Commit must already be enabled, so the caller sets every required field first.
        assertTrue(booking.findViewById(R.id.commit).isEnabled());
        booking.findViewById(R.id.commit).performClick();
        // The wait is for the next started activity, by which point the success toast has already
        // been shown.
        waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(booking.getString(R.string.submit_succ), toast());
        return next(booking, AppointmentInfoActivity.class);
    }

    private static void assertBooked(JSONObject row, int type, int status, String address) {
        assertEquals("10901", row.getString("accountId"));
        assertEquals(type, row.getIntValue("serviceType"));
        assertEquals(status, row.getIntValue("reservationStatus"));
        assertEquals(address, row.getString("address"));
    }

    /** The booked time: the third day from today, 10:30. */
    private static void assertTime(JSONObject row) {
        // The expected date and the stored time are both read in the default time zone.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 3);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(row.getLongValue("time"));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), time.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
    }

    /** Mine → My reservations, loaded. */
    private MyReservationActivity myReservations(MainActivity main) throws Exception {
        mine(main).findViewById(R.id.ll_mine_reservation).performClick();
        MyReservationActivity list = next(main, MyReservationActivity.class);
        // The list counts as loaded once at least one reservation row appears.
        waitUntil(() -> !rows(list, R.id.rv_reservations, R.id.tv_reservation_id).isEmpty());
        return list;
    }

    /** The tracking screen of the reservation, opened from My reservations and reloaded. */
    private AppointmentInfoActivity track(String id) throws Exception {
        MyReservationActivity list = myReservations(logInLina());
        for (View row : rows(list, R.id.rv_reservations, R.id.tv_reservation_id)) {
            // The row is found by the end of its id text, since the shown text carries more than
            // the bare id.
            if (text(row, R.id.tv_reservation_id).endsWith(id)) {
                row.performClick();
            }
        }
        AppointmentInfoActivity info = next(list, AppointmentInfoActivity.class);
        // server.received keys are request names; the get request shows the tracking screen has
        // started loading this reservation.
        waitUntil(() -> server.received.containsKey("service.reservation.get"));
        return info;
    }

    /** Waits for the reservation's answer, then for the trace history and the express that it asks for. */
    private void loaded() throws Exception {
        answered();
        answered();
    }

    private static String trace(AppointmentInfoActivity info) {
        LinearLayout process = (LinearLayout) info.findViewById(R.id.ll_process);
        // Child 0 of ll_process holds the newest step, as the tracking test shows with the kit
        // step listed above the booking step.
        return text(process.getChildAt(0), R.id.tv_desc);
    }

    @Test
    public void reservationsAreAddedByPasswordAndOnlyCardsOfOneMethodAndAddressGoOnTogether() throws Exception {
        MainActivity main = logInLina();
        found(main).findViewById(R.id.tv_appointment).performClick();
        AddReservationActivity add = next(main, AddReservationActivity.class);
        // Clicking add with nothing typed gives the password prompt toast.
        add.findViewById(R.id.btn_add).performClick();
        waitUntil(() -> add.getString(R.string.please_input_pwd).equals(toast()));
        // 10P999 is unknown and 10P008 is already booked, so neither adds a card.
        add(add, "10P999");
        waitUntil(() -> "预约码不存在".equals(toast()));
        add(add, "10P008");
        waitUntil(() -> "该预约码已预约".equals(toast()));
        for (String password : new String[]{"10P003", "10P004", "10P001", "10P007"}) {
            add(add, password);
        }
        // Adding 10P003 a second time gives the repeat toast and no fifth card.
        add(add, "10P003");
        waitUntil(() -> add.getString(R.string.repeat_pwd).equals(toast()));
        LinearLayout cards = (LinearLayout) add.findViewById(R.id.ll_contain);
        assertEquals(4, cards.getChildCount());
        assertEquals("HPV居家自检", text(cards.getChildAt(0), R.id.tv_name));
        // The first card's method line is the express text formatted with a fee of 10.0.
        assertEquals(add.getString(R.string.service_type_express, 10.0), text(cards.getChildAt(0), R.id.tv_sample_method));

        // After the first card is checked, only cards with the same method and address stay
        // selectable; the others get a visible mask.
        cards.getChildAt(0).performClick();
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.rl_mask).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(2).findViewById(R.id.rl_mask).getVisibility()); // clinic
        assertEquals(View.VISIBLE, cards.getChildAt(3).findViewById(R.id.rl_mask).getVisibility()); // Hangzhou
        // Clicking the masked fourth card adds nothing, so only the first two cards, 10r3 and
        // 10r4, go on.
        cards.getChildAt(3).performClick();
        cards.getChildAt(1).performClick();
        add.findViewById(R.id.btn_next).performClick();
        PackageAppointmentActivity booking = next(add, PackageAppointmentActivity.class);
        List<Reservation> chosen = booking.getIntent().getParcelableArrayListExtra("list");
        assertEquals(2, chosen.size());
        assertEquals("10r3", chosen.get(0).getId());
        assertEquals("10r4", chosen.get(1).getId());
        // Moving on to booking finishes the add screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void homeSamplingIsBookedWithTimeAndExactAddressThenTracked() throws Exception {
        PackageAppointmentActivity booking = book(logInLina(), "10P005", "10P006");
        // 10P005 and 10P006 are home-sampling cards, so the booking screen shows the on-site
        // method.
        assertEquals(booking.getString(R.string.site_sample), ((TextView) booking.findViewById(R.id.tv_sample_method)).getText());
        pickTime(booking, R.id.btn_sample_time);
        // For home sampling a time alone does not enable commit; the exact address is needed too.
        assertFalse(booking.findViewById(R.id.commit).isEnabled());
        type(booking, R.id.ed_exact_address, "南京路88号");
        AppointmentInfoActivity info = commit(booking);

        for (String id : new String[]{"10r5", "10r6"}) {
            // Both rows get type 2 and status 2100, with the typed detail after the area text.
            assertBooked(server.find("reservations", "id", id), 2, 2100, "上海市黄浦区南京路88号");
            assertTime(server.find("reservations", "id", id));
        }
        loaded();
        assertEquals("预约成功", trace(info));
    }

    @Test
    public void clinicSamplingIsBookedWithTimeAndShowsInMyReservations() throws Exception {
        MainActivity main = logInLina();
        PackageAppointmentActivity booking = book(main, "10P001");
        // For a clinic card the address comes from the card, so only the time is missing before
        // commit.
        assertEquals("门诊楼2楼", ((TextView) booking.findViewById(R.id.tv_clinic_address)).getText().toString());
        assertFalse(booking.findViewById(R.id.commit).isEnabled());
        pickTime(booking, R.id.btn_reservation_time);
        commit(booking);

        JSONObject row = server.find("reservations", "id", "10r1");
        // Clinic bookings store type 1, status 1100 and the hospital's code.
        assertBooked(row, 1, 1100, "门诊楼2楼");
        assertEquals("XH01", row.getString("hospitalCode"));
        assertTime(row);
        // The list shows four rows here, where the listing test shows three before any booking.
        assertEquals(4, rows(myReservations(main), R.id.rv_reservations, R.id.tv_reservation_id).size());
    }

    @Test
    public void expressSamplingChoosesASameCityAddressAddedFromThePicker() throws Exception {
        PackageAppointmentActivity booking = book(logInLina(), "10P003", "10P004");
        booking.findViewById(R.id.btn_express_address).performClick();
        SelectAddressActivity select = next(booking, SelectAddressActivity.class);
        // Two saved addresses are listed. The second, in Hangzhou, carries the unavailable mark,
        // and clicking it leaves the select screen open.
        waitUntil(() -> rows(select, R.id.rv_address, R.id.unavailable).size() == 2);
        View hangzhou = rows(select, R.id.rv_address, R.id.unavailable).get(1);
        assertEquals("浙江省杭州市西湖区文三路20号", text(hangzhou, R.id.tv_address));
        assertEquals(View.VISIBLE, hangzhou.findViewById(R.id.unavailable).getVisibility());
        hangzhou.performClick();
        assertFalse(select.isFinishing());

        select.findViewById(R.id.btn_head_right).performClick();
        AddAddressActivity add = next(select, AddAddressActivity.class);
        // Only the district wheel is turned, with province and city left where the picker starts,
        // which here gives Huangpu in Shanghai.
        add.findViewById(R.id.tv_area).performClick();
        ((WheelView) popup().findViewById(R.id.wv_district)).setCurrentItem(0);
        popup().findViewById(R.id.btn_ok).performClick();
        type(add, R.id.et_address_detail, "南京东路1号");
        add.findViewById(R.id.btn_head_right).performClick();
        waitUntil(add::isFinishing);
        returnResult(select, add);
        // The new address is listed first and has no unavailable mark.
        View added = rows(select, R.id.rv_address, R.id.unavailable).get(0);
        assertEquals("上海上海市黄浦区南京东路1号", text(added, R.id.tv_address));
        assertEquals(View.GONE, added.findViewById(R.id.unavailable).getVisibility());
        added.performClick();
        // Choosing it sets the select screen's result, which writes the address onto the booking's
        // express button.
        returnResult(booking, select);
        assertEquals("上海上海市黄浦区南京东路1号", ((Button) booking.findViewById(R.id.btn_express_address)).getText().toString());
        AppointmentInfoActivity info = commit(booking);

        // Express bookings store type 3 and status 3100 on both rows.
        assertBooked(server.find("reservations", "id", "10r3"), 3, 3100, "上海上海市黄浦区南京东路1号");
        assertBooked(server.find("reservations", "id", "10r4"), 3, 3100, "上海上海市黄浦区南京东路1号");
        loaded();
        assertEquals("预约成功", trace(info));
    }

    @Test
    public void aUserWithoutPersonalInfoIsAskedToFillItInBeforeBooking() throws Exception {
        // An account with no personal-info row.
        seedAccount("13910000902", "abc123");
        MainActivity main = logIn(loginScreen(), "13910000902", "abc123");
        // The account info request has been made before booking starts.
        waitUntil(() -> server.received.containsKey("daq.my.account.info"));
        PackageAppointmentActivity booking = book(main, "10P001");
        // Instead of booking, the screen shows a dialog asking for personal info; confirming opens
        // AccountInfoActivity and finishes the booking screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(booking.getString(R.string.finish_account_info_tip),
                ((TextView) dialog.findViewById(R.id.tv_confirm_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm_ok).performClick();
        AccountInfoActivity info = next(booking, AccountInfoActivity.class);
        assertTrue(booking.isFinishing());
        // Nothing was booked: 10r1 still has status 0.
        assertEquals(0, server.find("reservations", "id", "10r1").getIntValue("reservationStatus"));
    }

    @Test
    public void myReservationsListTheAccountsOwnAndOpenTheirTracking() throws Exception {
        MyReservationActivity list = myReservations(logInLina());
        List<View> rows = rows(list, R.id.rv_reservations, R.id.tv_reservation_id);
        // Only the account's own three reservations are listed.
        assertEquals(3, rows.size());
        assertEquals(list.getString(R.string.sample_method3, list.getString(R.string.express_sample)), text(rows.get(0), R.id.tv_method));
        assertEquals(list.getString(R.string.had_done), text(rows.get(2), R.id.tv_step));
        // The detail button passes that row's reservation to tracking in the 'rg' extra.
        rows.get(1).findViewById(R.id.btn_view_detail).performClick();
        AppointmentInfoActivity info = next(list, AppointmentInfoActivity.class);
        assertEquals("10r9", ((Reservation) info.getIntent().getParcelableExtra("rg")).getId());

        // The list's right header button opens the add screen.
        list.findViewById(R.id.btn_head_right).performClick();
        next(list, AddReservationActivity.class);
    }

    @Test
    public void trackingShowsTheStepsAndTheKitsExpress() throws Exception {
        AppointmentInfoActivity info = track("10r8");
        loaded();
        LinearLayout process = (LinearLayout) info.findViewById(R.id.ll_process);
        // Two steps, newest first.
        assertEquals(2, process.getChildCount());
        assertEquals("采样盒已寄出", trace(info));
        assertEquals("预约成功", text(process.getChildAt(1), R.id.tv_desc));
        assertEquals(info.getString(R.string.express_sample), ((TextView) info.findViewById(R.id.tv_sample_method)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_express).getVisibility());
        // For this express reservation the action button reads as submitting info.
        assertEquals(info.getString(R.string.commit_info), ((Button) info.findViewById(R.id.btn_view_report)).getText().toString());
    }

    @Test
    public void sampleCodeAndReturnExpressAreSentAndTheServiceCanBeCalled() throws Exception {
        AppointmentInfoActivity info = track("10r8");
        // Submitting without a sample code gives the input-sample-id toast.
        info.findViewById(R.id.btn_view_report).performClick();
        waitUntil(() -> info.getString(R.string.tip_input_sample_id).equals(toast()));
        type(info, R.id.ed_sample_id, "S20240001");
        type(info, R.id.ed_express_id, "YT88001");
        type(info, R.id.ed_express_company, "圆通");
        info.findViewById(R.id.btn_view_report).performClick();
        EditText code = (EditText) info.findViewById(R.id.ed_sample_id);
        // The submission is done once the code field is locked, the express request has been
        // received, and the express id is still shown.
        waitUntil(() -> !code.isEnabled() && server.received.containsKey("service.reservation.express.add")
                && "YT88001".equals(((EditText) info.findViewById(R.id.ed_express_id)).getText().toString()));

        JSONObject row = server.find("reservations", "id", "10r8");
        assertEquals("S20240001", row.getString("sampleCode"));
        // A submitted express reservation moves to status 3300.
        assertEquals(3300, row.getIntValue("reservationStatus"));
        // The return express is the second row of the expresses table, and its type is 1.
        JSONObject express = (JSONObject) server.table("expresses").get(1);
        assertEquals("圆通", express.getString("company"));
        assertEquals(1, express.getIntValue("type"));

        // The right header asks to call the service, and confirming starts a dial intent for its
        // number.
        info.findViewById(R.id.btn_head_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aHomeSamplesCodeIsSentWithoutAnExpress() throws Exception {
        AppointmentInfoActivity info = track("10r9");
        // A home reservation's button submits the sample code only.
        assertEquals(info.getString(R.string.commit_sample), ((Button) info.findViewById(R.id.btn_view_report)).getText().toString());
        type(info, R.id.ed_sample_id, "S20240009");
        info.findViewById(R.id.btn_view_report).performClick();
        // The code field is locked once the submission is answered.
        waitUntil(() -> !info.findViewById(R.id.ed_sample_id).isEnabled());

        assertEquals(2200, server.find("reservations", "id", "10r9").getIntValue("reservationStatus"));
        assertEquals("S20240009", server.find("reservations", "id", "10r9").getString("sampleCode"));
        assertFalse(server.received.containsKey("service.reservation.express.add"));
        // After one more answer, the newest step shows the submitted code.
        answered();
        assertEquals("样本码已提交：S20240009", trace(info));
    }

    @Test
    public void reportsOfAReservationOpenInTheWebScreen() throws Exception {
        AppointmentInfoActivity info = track("10r10");
        // For 10r10 the same button opens the reports list.
        info.findViewById(R.id.btn_view_report).performClick();
        ReportActivity reports = next(info, ReportActivity.class);
        waitUntil(() -> rows(reports, R.id.rv_report, R.id.tv_report_name).size() == 2);
        rows(reports, R.id.rv_report, R.id.tv_report_name).get(0).performClick();
        WebActivity web = next(reports, WebActivity.class);
        // The web view's last loaded URL is the server's report file, whose content is fetched
        // next to check the text.
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(server.url() + "/files/reports/10rp1.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "utf-8").contains("血常规：正常"));
        }
    }

    @Test
    public void aReservationThatFinishedSinceTheListLoadedOffersItsReport() throws Exception {
        // Before the list loads, 10r9 is at 2200 and 10r10 at 1200, so the list holds them in
        // those states.
        server.find("reservations", "id", "10r9").put("reservationStatus", 2200);
        server.find("reservations", "id", "10r10").put("reservationStatus", 1200);
        MyReservationActivity list = myReservations(logInLina());
        // The statuses change after the list has loaded, so the rows' copies are out of date.
        server.find("reservations", "id", "10r9").put("reservationStatus", 2900);
        server.find("reservations", "id", "10r10").put("reservationStatus", 1900);
        for (String id : new String[]{"10r9", "10r10"}) {
            for (View row : rows(list, R.id.rv_reservations, R.id.tv_reservation_id)) {
                if (text(row, R.id.tv_reservation_id).endsWith(id)) {
                    row.performClick();
                }
            }
            AppointmentInfoActivity info = next(list, AppointmentInfoActivity.class);
            // Once the tracking screen has its own fresh answers, it offers view report even
            // though the list's copy is older.
            loaded();
            Button report = (Button) info.findViewById(R.id.btn_view_report);
            assertEquals(View.VISIBLE, report.getVisibility());
            assertEquals(info.getString(R.string.view_report), report.getText().toString());
        }
    }
}
