/*
 * Checks the pay screen reached by booking the fee-charging doctor's first slot. Alipay and WeChat
 * without ShadowPayTask leave the payment unpaid, and backing out through the confirm dialog gives
 * up. A payment made with ShadowPayTask completes the registration. payScreen keeps the booking
 * screen and its result request in fields, and returnResult uses them to hand the pay screen's
 * result code back by hand. Each test then reads the payments and registrations tables.
 */
package com.drasalix.douanquan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.home.AppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentSuccActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Paying a registration's fee: the Alipay and WeChat stand-ins answer unpaid; giving up; a payment made. */
public class PayTest extends HomeAreaTest {

    /**
     * Set by payScreen and used by returnResult and by the checks of where the booking screen goes
     * next.
     */
    private AppointmentActivity booking;
    private IntentForResult payRequest;

    /** The pay screen of a paid doctor's booking (李明, 15 yuan). */
    private PayActivity payScreen() throws Exception {
        // Row 1 of Home is the doctor whose slot costs 15 yuan. The request is peeked so next can
        // still take the pay screen's intent.
        booking = bookFirstSlot(home(), 1);
        payRequest = shadowOf(booking).peekNextStartedActivityForResult();
        PayActivity pay = next(booking, PayActivity.class);
        assertEquals("¥15.00", text(pay, R.id.tv_money));
        return pay;
    }

    private JSONObject payment() {
        return server.table("payments").getJSONObject(0);
    }

    /** The pay screen's result handed back to the booking screen, as Android does. */
    private void returnResult(PayActivity pay) {
        assertTrue(pay.isFinishing());
        // Only the result code is passed on, with null data, so the booking screen's reaction is
        // checked from the code alone.
        shadowOf(booking).receiveResult(payRequest.intent, shadowOf(pay).getResultCode(), null);
    }

    @Test
    public void alipayAnswersUnpaidAndTheRegistrationStaysUnpaid() throws Exception {
        PayActivity pay = payScreen();
        pay.findViewById(R.id.rl_alipay).performClick();
        // Without ShadowPayTask, Alipay answers unpaid: the fail toast shows and the screen stays
        // open. The payment records payWay 1, and the registration stays at status 0.
        waitUntil(() -> pay.getString(R.string.pay_fail).equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(1, payment().getIntValue("payWay"));
        assertFalse(payment().getBooleanValue("paid"));
        assertEquals(0, registration().getIntValue("reservationStatus"));
    }

    @Test
    public void wechatAnswersUnpaidThroughItsEntryScreen() throws Exception {
        PayActivity pay = payScreen();
        pay.findViewById(R.id.rl_wxpay).performClick();
        // The WeChat answer arrives as an intent for WXPayEntryActivity started from the
        // application, so it is peeked there. Building that activity from the intent plays the
        // answer back.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry screen shows the fail toast and finishes itself, while the payment records
        // payWay 2.
        assertTrue(entry.isFinishing());
        assertEquals(pay.getString(R.string.pay_fail), toast());
        assertEquals(2, payment().getIntValue("payWay"));
        assertFalse(payment().getBooleanValue("paid"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void givingUpAfterTheConfirmDialogReturns13AndLeadsToMyRegistrations() throws Exception {
        PayActivity pay = payScreen();
        // Back does not leave at once: it asks for confirmation, and that dialog's cancel button
        // is the one that gives up, with result code 13.
        pay.onBackPressed();
        assertEquals(pay.getString(R.string.really_give_up_the_payment), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_cancel).performClick();
        assertEquals(13, shadowOf(pay).getResultCode());
        returnResult(pay);
        // On result code 13 the booking screen opens My registrations.
        next(booking, MyRegistrationActivity.class);
        assertFalse(payment().getBooleanValue("paid"));
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaymentMadeReturns12AndLeadsToTheSuccessScreen() throws Exception {
        ShadowPayTask.backend = server;
        PayActivity pay = payScreen();
        pay.findViewById(R.id.rl_alipay).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(pay.getString(R.string.pay_success), toast());
        // A payment made finishes the pay screen with result code 12. The booking screen then
        // opens the success screen with the server's registration id R1.
        assertEquals(12, shadowOf(pay).getResultCode());
        returnResult(pay);
        AppointmentSuccActivity success = next(booking, AppointmentSuccActivity.class);
        assertEquals("R1", success.getIntent().getStringExtra("reservation"));
        assertTrue(payment().getBooleanValue("paid"));
        assertEquals(1, registration().getIntValue("reservationStatus"));
    }
}
