/*
 * Drives an order from the cart through ConfirmOrderActivity to PayActivity, checking the orders,
 * payments, coupons and cartItems tables. confirm settles the two 上海 items; coupons,
 * pickFirstCoupon and returnTo move between the coupon list and the order by handing the finished
 * screen's result back with Robolectric's receiveResult, which needs that screen to have finished
 * first. submit picks coupon 9c1 and buys, so every pay test starts from a ¥729 order. Neither pay
 * channel marks its payment paid in these tests.
 */
package com.drasalix.douanquan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.ConfirmOrderActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;
import com.drasalix.douanquan.ui.activity.mine.coupon.CouponActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Confirming an order from the cart: coupon, submit, pay (unpaid through the stand-ins), give up. */
public class OrderTest extends ShopTest {

    /** Two packages of the 上海 clinic settled from the cart (¥499 + ¥250, clinic sampling free). */
    private ConfirmOrderActivity confirm() throws Exception {
        MainActivity main = home();
        inCart("901", "sampling_clinic", SHANGHAI, "h1");
        inCart("902", "sampling_clinic", SHANGHAI, "h1");
        inCart("904", "sampling_clinic", HANGZHOU, "h3");
        tab(main, 3);
        RecyclerView cart = (RecyclerView) main.findViewById(R.id.rv_cart);
        waitUntil(() -> rows(cart) == 5);
        // Checking the 上海 header selects 901 and 902; the 杭州 904 stays out of the order and in the
        // cart.
        row(cart, 0).findViewById(R.id.cb).performClick();
        row(cart, 0);
        main.findViewById(R.id.btn_settle).performClick();
        return next(main, ConfirmOrderActivity.class);
    }

    /** Opens the coupon list from the order, waits for its rows and hands what it returns back. */
    private CouponActivity coupons(ConfirmOrderActivity confirm) throws Exception {
        confirm.findViewById(R.id.btn_coupons).performClick();
        CouponActivity coupons = next(confirm, CouponActivity.class);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        waitUntil(() -> rows(list) > 0);
        return coupons;
    }

    /**
     * Takes position 0, where the list puts a coupon usable for this order.
     */
    private void pickFirstCoupon(ConfirmOrderActivity confirm) throws Exception {
        CouponActivity coupons = coupons(confirm);
        row((RecyclerView) coupons.findViewById(R.id.rv_coupon), 0).performClick();
        returnTo(confirm, coupons);
    }

    private static void returnTo(ConfirmOrderActivity confirm, Activity from) {
        // Asserting the finish first makes a click that did not close the screen fail here rather
        // than later.
        assertTrue(from.isFinishing());
        shadowOf(confirm).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aUsableCouponLowersTheOrderAndNoUseDropsIt() throws Exception {
        ConfirmOrderActivity confirm = confirm();
        assertEquals("¥749.00", text(confirm, R.id.tv_total_amount));
        CouponActivity coupons = coupons(confirm);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        // usable first (9c1 at this clinic), then other clinic, threshold ¥1000, not begun; history last
        assertEquals(5, rows(list));
        assertEquals("20", text(row(list, 0), R.id.tv_coupon_money));
        assertEquals("9", text(row(list, 1), R.id.tv_coupon_money));
        assertEquals("50", text(row(list, 2), R.id.tv_coupon_money));
        // The ¥50 coupon needs ¥1000, more than ¥749, so clicking it keeps the list open.
        row(list, 2).performClick();
        assertFalse(coupons.isFinishing());
        row(list, 0).performClick();
        returnTo(confirm, coupons);
        // Coupon 9c1 takes ¥20 off: 749 - 20 = 729, and the coupon button shows the discount as
        // ¥-20.00.
        assertEquals("¥729.00", text(confirm, R.id.tv_total_amount));
        assertEquals("¥-20.00", text(confirm, R.id.btn_coupons));

        coupons = coupons(confirm);
        // The header's right button returns with no coupon, which restores ¥749.00.
        coupons.findViewById(R.id.btn_head_right).performClick();
        returnTo(confirm, coupons);
        assertEquals("¥749.00", text(confirm, R.id.tv_total_amount));
    }

    /** Submits the order with the first coupon (9c1) and returns the pay screen it leads to. */
    private PayActivity submit(ConfirmOrderActivity confirm) throws Exception {
        pickFirstCoupon(confirm);
        confirm.findViewById(R.id.btn_buy).performClick();
        // Buying calls the server before PayActivity starts, so the test waits for it.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return next(confirm, PayActivity.class);
    }

    @Test
    public void aSubmittedOrderIsPricedByTheStandInLeavesTheCartAndOpensPay() throws Exception {
        PayActivity pay = submit(confirm());
        JSONObject order = server.table("orders").getJSONObject(0);
        // Amounts are stored in hundredths: 72900 is 74900 less the 2000 coupon_fee, and the
        // coupon is marked useState 2.
        assertEquals(72900, order.getIntValue("totalCost"));
        assertEquals(2000, order.getJSONObject("feeMap").getIntValue("coupon_fee"));
        assertEquals(2, server.find("coupons", "couponCodeId", "9c1").getIntValue("useState"));
        assertEquals("¥729.00", text(pay, R.id.tv_money));
        // A fresh order starts its pay countdown just under 30 minutes, and the payment row
        // carries the same 72900.
        assertTrue(text(pay, R.id.tv_pay_time).startsWith("剩余支付时间 29分"));
        JSONObject payment = server.find("payments", "orderId", order.getString("id"));
        assertEquals(72900, payment.getIntValue("amount"));
        // Settled items leave the cart asynchronously; only 904 of the other clinic remains.
        waitUntil(() -> server.table("cartItems").size() == 1);
        assertEquals("904", server.table("cartItems").getJSONObject(0).getString("goodsId"));
    }

    @Test
    public void alipayAnswersUnpaidAndThePaymentStaysOpen() throws Exception {
        PayActivity pay = submit(confirm());
        // Alipay records payWay 1 and leaves the payment unpaid, and the pay screen stays open.
        pay.findViewById(R.id.rl_alipay).performClick();
        waitUntil(() -> "支付失败".equals(toast()));
        JSONObject payment = server.table("payments").getJSONObject(0);
        assertEquals(1, payment.getIntValue("payWay"));
        assertFalse(payment.getBooleanValue("paid"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatAnswersUnpaidThroughItsEntryScreen() throws Exception {
        PayActivity pay = submit(confirm());
        pay.findViewById(R.id.rl_wxpay).performClick();
        // The WeChat answer comes through WXPayEntryActivity, recorded on the application rather
        // than the pay screen, so the test builds it from that intent; its setup shows the failure
        // toast and finishes it, with payWay 2 recorded.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", toast());
        assertTrue(entry.isFinishing());
        assertEquals(2, server.table("payments").getJSONObject(0).getIntValue("payWay"));
        assertFalse(server.table("payments").getJSONObject(0).getBooleanValue("paid"));
    }

    @Test
    public void givingUpLeavesTheOrderUnpaidInMyOrders() throws Exception {
        ConfirmOrderActivity confirm = confirm();
        PayActivity pay = submit(confirm);
        // Backing out asks for confirmation; the cancel button gives up and finishes with result
        // code 13, after which the confirm screen opens my orders.
        pay.onBackPressed();
        dialogButton(R.id.btn_confirm_cancel);
        assertEquals(13, shadowOf(pay).getResultCode());
        returnTo(confirm, pay);
        MyOrderActivity orders = next(confirm, MyOrderActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_orders);
        waitUntil(() -> rows(list) == 1);
        assertEquals("待支付", text(row(list, 1), R.id.tv_order_state));
        // The order is kept with orderState 1 and listed as 待支付.
        assertEquals(1, server.table("orders").getJSONObject(0).getIntValue("orderState"));
    }

    @Test
    public void aCouponUsedMeanwhileIsRefusedAndNoOrderIsMade() throws Exception {
        ConfirmOrderActivity confirm = confirm();
        pickFirstCoupon(confirm);
        // The coupon is marked used on the server after it was picked, so the refusal comes at
        // submit: no order is created, all three cart items stay and no screen opens.
        server.find("coupons", "couponCodeId", "9c1").put("useState", 2);
        confirm.findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> "优惠券不可用".equals(toast()));
        assertTrue(server.table("orders").isEmpty());
        assertEquals(3, server.table("cartItems").size());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
