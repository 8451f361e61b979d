/*
 * Checks the registration list reached from Mine, and paying, cancelling and deleting
 * registrations from it or its details screen. seed writes registrations and payments straight
 * into the server tables after home() has logged in, so the session's account id is known; the
 * list is opened afterwards and loads them. Screens started for a result finish themselves, and
 * returnResult hands their result to the starter by hand, as Robolectric needs. The list is then
 * checked again. Tests that pay set ShadowPayTask's backend to this server before paying.
 */
package com.drasalix.douanquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentSuccActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.RegistrationDetailsActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** My registrations: the list and its pay window, paying, canceling and deleting a registration. */
public class MyRegistrationTest extends HomeAreaTest {

    /**
     * A registration of this account on the doctor's first slot (tomorrow), made minutes ago; d2's
     * fee (15 yuan) has a payment row, paid unless the status is 0.
     */
    private JSONObject seed(String id, String accountId, String doctorId, int status, int minutesAgo) {
        // find yields the doctor's first slot, so every registration seeded for one doctor shares
        // it. Each seed raises that slot's consume by one, so two seeds leave it at 2.
        JSONObject slot = server.find("schedules", "doctorId", doctorId);
        slot.put("consume", slot.getIntValue("consume") + 1);
        // Only d2 charges a fee. Its registrations get payOrder true, a payId of PAY-<id> and a
        // payment row; d1's get a null payId and no payment.
        boolean pay = "d2".equals(doctorId);
        // createdAt is backdated by minutesAgo. Seeded at 10 minutes, a registration has about 20
        // of its 30 pay minutes left; at 31 minutes the window has passed.
        JSONObject registration = new JSONObject().fluentPut("id", id).fluentPut("accountId", accountId)
                .fluentPut("reservationStatus", status).fluentPut("scheduleId", slot.getString("scheduleId"))
                .fluentPut("start", slot.getLongValue("start")).fluentPut("end", slot.getLongValue("end"))
                .fluentPut("doctorDTO", server.find("doctors", "id", doctorId)).fluentPut("payOrder", pay)
                .fluentPut("createdAt", System.currentTimeMillis() - minutesAgo * 60000L)
                .fluentPut("cost", slot.getIntValue("cost")).fluentPut("payId", pay ? "PAY-" + id : null);
        server.table("registrations").add(registration);
        if (pay) {
            // paid is false only for status 0, so a d2 registration seeded with any other status
            // counts as paid.
            server.table("payments").add(new JSONObject().fluentPut("id", "PAY-" + id).fluentPut("accountId", accountId)
                    .fluentPut("amount", slot.getIntValue("cost")).fluentPut("paid", status != 0)
                    .fluentPut("registrationId", id));
        }
        return registration;
    }

    private JSONObject seed(String id, String doctorId, int status, int minutesAgo) {
        // Takes the account that home() logged in, so it only works after home().
        return seed(id, AppSession.getInstance().getAccountId(), doctorId, status, minutesAgo);
    }

    /** Mine → My registrations, loaded. */
    private MyRegistrationActivity myRegistrations(MainActivity main) throws Exception {
        mine(main).findViewById(R.id.ll_mine_registration).performClick();
        MyRegistrationActivity list = next(main, MyRegistrationActivity.class);
        // A non-empty list is the only sign of loading, so at least one of this account's
        // registrations must be seeded or the wait never succeeds.
        waitUntil(() -> !rows(list).isEmpty());
        return list;
    }

    /** The list's rows as laid out on a tall screen. */
    private static List<View> rows(MyRegistrationActivity list) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_registers);
        // A RecyclerView creates child views only for rows it lays out. It is measured and laid
        // out at 1080 by 6000 pixels, tall enough for every seeded row; without this the child
        // count could be 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Children without a register_id view are skipped, so only registration rows are
            // returned.
            if (recycler.getChildAt(i).findViewById(R.id.register_id) != null) {
                rows.add(recycler.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> states(MyRegistrationActivity list) {
        List<String> states = new ArrayList<>();
        for (View row : rows(list)) {
            states.add(text(row, R.id.step));
        }
        return states;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The details screen of the list's row, and the request that started it. */
    private IntentForResult details;

    private RegistrationDetailsActivity details(MyRegistrationActivity list, int row) {
        rows(list).get(row).performClick();
        // The request is peeked, so it stays queued for next. The field keeps it for returnResult
        // once the details screen finishes.
        details = shadowOf(list).peekNextStartedActivityForResult();
        return next(list, RegistrationDetailsActivity.class);
    }

    /** The finished screen's result handed back to the one that started it, as Android does. */
    private static void returnResult(Activity to, IntentForResult request, Activity from) {
        // The result goes back only after the screen has finished. The request's intent lets the
        // receiver match the result to the code it was started with.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void myRegistrationsListTheAccountsOwnWithTheirStatus() throws Exception {
        MainActivity main = home();
        seed("14r1", "d1", 1, 60);
        seed("14r2", "d1", 2, 60);
        seed("14r3", "d1", 3, 60);
        seed("14r4", "d2", 4, 60);
        // 14r5 belongs to account 999 and must not be listed, leaving four rows in seeded order,
        // one per status 1 to 4.
        seed("14r5", "999", "d1", 1, 60);
        MyRegistrationActivity list = myRegistrations(main);
        assertEquals(Arrays.asList("待就诊", "已完成", "已过期", "已取消"), states(list));
        View row = rows(list).get(0);
        assertEquals("订单号：14r1", text(row, R.id.register_id));
        assertEquals("王芳", text(row, R.id.doctor_name));
        assertEquals("徐汇中心医院 妇科", text(row, R.id.brief));
        // Only the date depends on the day the test runs; the seeded slot runs from 09:00 to
        // 09:30.
        assertTrue(text(row, R.id.tv_appointment).matches("就诊时间：\\d{4}-\\d\\d-\\d\\d 09:00-09:30"));
        assertEquals(View.GONE, row.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void anUnpaidRegistrationCanBePaidWithinThirtyMinutesThenItIsCanceledAndItsSlotFreed() throws Exception {
        MainActivity main = home();
        seed("14r1", "d2", 0, 10);
        // 14r1 is still inside its 30-minute pay window, while 14r2, made 31 minutes ago, is past
        // it.
        JSONObject late = seed("14r2", "d2", 0, 31);
        MyRegistrationActivity list = myRegistrations(main);
        assertEquals(Arrays.asList("待支付", "已取消"), states(list));
        // The button counts down the pay time: 30 minus 10 minutes gives 20:00 at seeding, and
        // 19:xx once seconds pass, so both forms match.
        assertTrue(text(rows(list).get(0), R.id.btn_pay).matches("继续支付 (19:[0-5]\\d|20:00)"));
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.btn_pay).getVisibility());
        // Loading the list cancels the late registration on the server (status 4) and frees its
        // slot: both seeds raised consume to 2, and it drops back to 1.
        assertEquals(4, late.getIntValue("reservationStatus"));
        assertEquals(1, server.find("schedules", "scheduleId", late.getString("scheduleId")).getIntValue("consume"));
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void anUnpaidRegistrationPaidFromTheListLeadsToTheSuccessScreen() throws Exception {
        // The shadow's static backend is set to this test's server before any pay screen exists.
        ShadowPayTask.backend = server;
        MainActivity main = home();
        seed("14r1", "d2", 0, 10);
        MyRegistrationActivity list = myRegistrations(main);
        rows(list).get(0).findViewById(R.id.btn_pay).performClick();
        IntentForResult request = shadowOf(list).peekNextStartedActivityForResult();
        PayActivity pay = next(list, PayActivity.class);
        // 15 yuan is the d2 slot's cost shown with two decimals. 30 minus 10 minutes leaves 19
        // minutes and some seconds, hence the 19分 prefix.
        assertEquals("¥15.00", text(pay, R.id.tv_money));
        assertTrue(text(pay, R.id.tv_pay_time).startsWith("剩余支付时间 19分"));
        pay.findViewById(R.id.rl_alipay).performClick();
        // The pay screen finishing marks the payment done; its result is then handed to the list
        // by hand.
        waitUntil(pay::isFinishing);
        returnResult(list, request, pay);
        // On that result the list starts the success screen with the registration id as its
        // reservation extra, and finishes itself.
        assertEquals("14r1", next(list, AppointmentSuccActivity.class).getIntent().getStringExtra("reservation"));
        assertTrue(list.isFinishing());
        assertTrue(server.find("payments", "id", "PAY-14r1").getBooleanValue("paid"));
        assertEquals(1, server.find("registrations", "id", "14r1").getIntValue("reservationStatus"));
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void theDetailsScreenShowsTheFeeAndPaysItToo() throws Exception {
        ShadowPayTask.backend = server;
        MainActivity main = home();
        seed("14r1", "d2", 0, 10);
        // The same 15 yuan appears both as the fee and as the amount to pay.
        RegistrationDetailsActivity screen = details(myRegistrations(main), 0);
        assertEquals("待支付", text(screen, R.id.tv_state));
        assertEquals("实付款：¥15.00", text(screen, R.id.tv_pay_money));
        assertEquals("¥15.00", text(screen, R.id.tv_fee));
        screen.findViewById(R.id.btn_pay).performClick();
        IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
        PayActivity pay = next(screen, PayActivity.class);
        pay.findViewById(R.id.rl_alipay).performClick();
        waitUntil(pay::isFinishing);
        returnResult(screen, request, pay);
        assertEquals("14r1", next(screen, AppointmentSuccActivity.class).getIntent().getStringExtra("reservation"));
        assertEquals(1, server.find("registrations", "id", "14r1").getIntValue("reservationStatus"));
    }

    @Test
    public void aPaidRegistrationCanceledADayAheadIsRefundedAndItsSlotFreed() throws Exception {
        MainActivity main = home();
        JSONObject registration = seed("14r1", "d2", 1, 60);
        MyRegistrationActivity list = myRegistrations(main);
        RegistrationDetailsActivity screen = details(list, 0);
        // A paid visit tomorrow offers cancelling behind a confirm dialog. The dialog is awaited
        // as a new one because an earlier dialog may still be the latest.
        assertEquals("取消挂号", text(screen, R.id.btn_head_right));
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_head_right).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(screen.getString(R.string.cancel_tip), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        // details still holds the list's request from details(list, 0), so the cancel result
        // returns to the list.
        returnResult(list, details, screen);
        assertEquals(Arrays.asList("已取消"), states(list));
        assertEquals(4, registration.getIntValue("reservationStatus"));
        // Cancelling frees the slot, taking consume from 1 back to 0, and marks the payment
        // refunded.
        assertEquals(0, server.find("schedules", "scheduleId", registration.getString("scheduleId")).getIntValue("consume"));
        assertTrue(server.find("payments", "id", "PAY-14r1").getBooleanValue("refunded"));
    }

    @Test
    public void anUnpaidRegistrationIsCanceledAtOnceAndAVisitTodayCannotBeCanceled() throws Exception {
        MainActivity main = home();
        seed("14r1", "d2", 0, 10);
        // 14r2 is moved to start now, making its visit today, which hides the cancel action on its
        // details screen.
        seed("14r2", "d1", 1, 60).put("start", System.currentTimeMillis());
        MyRegistrationActivity list = myRegistrations(main);
        // Rows follow seeding order, so row 1 is today's visit and row 0 the unpaid one.
        RegistrationDetailsActivity today = details(list, 1);
        assertEquals("待就诊", text(today, R.id.tv_state));
        assertEquals(View.GONE, today.findViewById(R.id.btn_head_right).getVisibility());
        RegistrationDetailsActivity unpaid = details(list, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        unpaid.findViewById(R.id.btn_head_right).performClick();
        waitUntil(unpaid::isFinishing);
        // An unpaid registration is cancelled without a confirm dialog: the screen finishes while
        // the latest dialog is still the one from before the tap.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // details now holds the request from the second details call, the unpaid screen's.
        returnResult(list, details, unpaid);
        assertEquals(Arrays.asList("已取消", "待就诊"), states(list));
        assertEquals(4, server.find("registrations", "id", "14r1").getIntValue("reservationStatus"));
        assertFalse(server.find("payments", "id", "PAY-14r1").getBooleanValue("paid"));
    }

    @Test
    public void aCanceledRegistrationDeletedLeavesTheListAndTheBackend() throws Exception {
        MainActivity main = home();
        seed("14r1", "d1", 4, 60);
        seed("14r2", "d1", 1, 60);
        MyRegistrationActivity list = myRegistrations(main);
        RegistrationDetailsActivity screen = details(list, 0);
        // A cancelled registration offers deleting instead, and the screen finishes straight after
        // the tap.
        assertEquals("删除挂号", text(screen, R.id.btn_head_right));
        screen.findViewById(R.id.btn_head_right).performClick();
        waitUntil(screen::isFinishing);
        returnResult(list, details, screen);
        assertEquals(Arrays.asList("待就诊"), states(list));
        assertEquals("订单号：14r2", text(rows(list).get(0), R.id.register_id));
        // The row is removed from the server's table, not only marked, so find returns null.
        assertNull(server.find("registrations", "id", "14r1"));
    }
}
