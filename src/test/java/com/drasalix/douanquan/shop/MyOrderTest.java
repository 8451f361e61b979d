/*
 * Tests the order list reached from Mine against the server's orders, payments and reservations
 * tables. Each test seeds orders with order and line, then myOrders opens MyOrderActivity and
 * waits for the expected row count. In this list position 0 is not a counted row, so the first
 * order is row 1. The tests cover paging, cancelling and deleting, resuming payment, the detail
 * screen, and booking sampling through the popup of order items.
 */
package com.drasalix.douanquan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.PackageAppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.PackageInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.AppointmentInfoActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.OrderDetailActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;

import org.junit.Test;

import java.util.List;

/** My orders from Mine: paged list, cancel, delete, go on paying, detail, book sampling. */
public class MyOrderTest extends ShopTest {

    private MainActivity main;
    private MyOrderActivity orders;

    /** Mine → my orders (logged in on the first call), once it shows this many rows. */
    private RecyclerView myOrders(int count) throws Exception {
        // The Mine screen is reused after the first call, so a test can reopen the list from it to
        // see what the server changed.
        main = main == null ? mine(home()) : main;
        main.findViewById(R.id.ll_mine_order_form).performClick();
        orders = next(main, MyOrderActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_orders);
        waitUntil(() -> rows(list) == count);
        return list;
    }

    @Test
    public void ordersArePagedNewestFirstWithTheUnpaidCountdown() throws Exception {
        order("9101", 40, false, line("902", "sampling_clinic", "上海上海市"));
        for (int i = 2; i <= 11; i++) {
            // Builds ids 9102 to 9111, zero-padding i below 10; the second argument 20 - i runs
            // from 18 down to 9, and only i == 3 passes true.
            order("91" + (i < 10 ? "0" : "") + i, 20 - i, i == 3, line("901", "sampling_clinic", "上海上海市"));
        }
        // Ten rows fill the first page, leaving the eleventh order for loadMore.
        RecyclerView list = myOrders(10);
        // 9111, passed the smallest second argument (9), comes first; the expected order puts
        // order i at position 12 - i.
        assertTrue(text(row(list, 1), R.id.tv_order_id).contains("9111"));
        assertEquals("待支付", text(row(list, 1), R.id.tv_order_state));
        // The countdown text must show between 10:00 and 29:59 left.
        assertTrue(text(row(list, 1), R.id.btn_continue_pay).matches("继续支付 (2[0-9]|1[0-9]):[0-5][0-9]"));
        loadMore(list);
        waitUntil(() -> rows(list) == 11);
        // 9101, passed 40, arrives as the eleventh row from the second page and shows as canceled.
        assertEquals("已取消", text(row(list, 11), R.id.tv_order_state));
        // 9103, the only one passed true, lands at 12 - 3 = 9 and waits for booking.
        assertEquals("待预约", text(row(list, 9), R.id.tv_order_state));
    }

    @Test
    public void anUnpaidOrderIsCanceledAfterConfirmingThenDeleted() throws Exception {
        order("9201", 5, false, line("901", "sampling_clinic", "上海上海市"));
        RecyclerView list = myOrders(1);
        // Cancelling needs a confirm; the server then records orderState 3 and the row changes in
        // place.
        row(list, 1).findViewById(R.id.btn_cancel_order).performClick();
        dialogButton(R.id.btn_confirm_ok);
        waitUntil(() -> "订单已取消".equals(toast()));
        waitUntil(() -> "已取消".equals(text(row(list, 1), R.id.tv_order_state)));
        assertEquals(3, server.find("orders", "id", "9201").getIntValue("orderState"));

        // The canceled row offers delete, which here needs no confirm and removes both the row and
        // the server order.
        row(list, 1).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> "订单已删除".equals(toast()));
        waitUntil(() -> rows(list) == 0);
        assertNull(server.find("orders", "id", "9201"));
    }

    @Test
    public void goingOnPayingOpensPayWithTheOrdersAmount() throws Exception {
        order("9301", 5, false, line("901", "sampling_home", "上海上海市徐汇区"));
        RecyclerView list = myOrders(1);
        row(list, 1).findViewById(R.id.btn_continue_pay).performClick();
        // The pay screen starts only after a server call, so the test waits for a started activity
        // before next.
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PayActivity pay = next(orders, PayActivity.class);
        // Home sampling costs more: 901 totals ¥499 at the clinic in the order tests, so ¥549.00
        // is 499 plus 50, stored as 54900 hundredths under pay number 9P9301.
        assertEquals("¥549.00", text(pay, R.id.tv_money));
        assertEquals("9P9301", pay.getIntent().getStringExtra("payNo"));
        assertEquals(54900, server.find("payments", "id", "9P9301").getIntValue("amount"));
    }

    @Test
    public void anOrdersDetailShowsItsLinesAndOpensThePackage() throws Exception {
        order("9401", 5, true, line("901", "sampling_home", "上海上海市徐汇区"));
        RecyclerView list = myOrders(1);
        row(list, 1).findViewById(R.id.rl_pk).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertTrue(text(detail, R.id.tv_order_id).contains("9401"));
        assertTrue(text(detail, R.id.tv_clinic).contains("徐汇中心医院"));
        // The order was passed true and shows no pay section.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_pay).getVisibility());
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.rv_orders);
        assertTrue(text(row(lines, 0), R.id.tv_code).contains("2024901"));
        // Each line of the detail list starts at position 0 and shows the sampling zone from its
        // line's area.
        assertTrue(text(row(lines, 0), R.id.tv_sample_zone).contains("徐汇区"));
        row(lines, 0).performClick();
        PackageInfoActivity info = next(detail, PackageInfoActivity.class);
        waitUntil(() -> "孕前优生基础套餐".equals(text(info, R.id.tv_package_desc)));
    }

    @Test
    public void samplingIsBookedForPaidItemsOfOneMethodAndAddress() throws Exception {
        order("9501", 5, true, line("901", "sampling_home", "上海上海市徐汇区"),
                line("903", "sampling_home", "上海上海市徐汇区"), line("902", "sampling_clinic", "上海上海市"));
        RecyclerView list = myOrders(1);
        assertEquals("待预约", text(row(list, 1), R.id.tv_order_state));
        row(list, 1).findViewById(R.id.btn_appoint).performClick();
        // The booking popup lists one entry per order item, and Next stays disabled until one is
        // picked.
        View popup = popup();
        ViewGroup items = (ViewGroup) popup.findViewById(R.id.ll_cantain);
        assertEquals(3, items.getChildCount());
        assertFalse(popup.findViewById(R.id.btn_next).isEnabled());
        // Picking child 1 disables child 0 but leaves child 2 selectable, so only items fitting
        // the first pick can join; both picks go to PackageAppointmentActivity as Reservations in
        // the "list" extra.
        items.getChildAt(1).performClick();
        assertFalse(items.getChildAt(0).findViewById(R.id.cb).isEnabled());
        assertTrue(items.getChildAt(2).findViewById(R.id.cb).isEnabled());
        items.getChildAt(2).performClick();
        popup.findViewById(R.id.btn_next).performClick();
        PackageAppointmentActivity appointment = next(orders, PackageAppointmentActivity.class);
        List<Reservation> chosen = appointment.getIntent().getParcelableArrayListExtra("list");
        assertEquals(2, chosen.size());
        assertEquals("9501-1", chosen.get(0).getGoodsInfo().getOrderItemId());
        assertEquals("903", chosen.get(1).getGoodsInfo().getGoodsId());
    }

    @Test
    public void anItemBookedFromAPaidOrderLeavesTheOthersToBook() throws Exception {
        // The two home items are in different districts, so picking one disables the other.
        order("9701", 5, true, line("901", "sampling_home", "上海上海市徐汇区"), line("903", "sampling_home", "上海上海市黄浦区"));
        RecyclerView list = myOrders(1);
        row(list, 1).findViewById(R.id.btn_appoint).performClick();
        ViewGroup items = (ViewGroup) popup().findViewById(R.id.ll_cantain);
        items.getChildAt(0).performClick();
        assertFalse(items.getChildAt(1).findViewById(R.id.cb).isEnabled());
        popup().findViewById(R.id.btn_next).performClick();
        PackageAppointmentActivity booking = next(orders, PackageAppointmentActivity.class);
        // The time popup's default and a typed street are enough to commit the booking.
        booking.findViewById(R.id.btn_sample_time).performClick();
        popup().findViewById(R.id.btn_ok).performClick();
        type(booking, R.id.ed_exact_address, "漕溪路9号");
        booking.findViewById(R.id.commit).performClick();
        waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        AppointmentInfoActivity info = next(booking, AppointmentInfoActivity.class);
        assertTrue(text(info, R.id.tv_order_id).contains("9701"));
        // The stored address joins the line's area with the typed street, and the reservation id
        // ends with order item id 9701-1.
        assertEquals("上海上海市徐汇区漕溪路9号", server.find("reservations", "id", "9r9701-1").getString("address"));

        // Reopening reads fresh state: the order still waits for booking and the popup now offers
        // only the unbooked item.
        list = myOrders(1);
        assertEquals("待预约", text(row(list, 1), R.id.tv_order_state));
        row(list, 1).findViewById(R.id.btn_appoint).performClick();
        items = (ViewGroup) popup().findViewById(R.id.ll_cantain);
        assertEquals(1, items.getChildCount());
        assertEquals("无创产前基因检测", text(items.getChildAt(0), R.id.tv_name));
    }

    @Test
    public void anOrderWhosePayTimeRanOutCannotBePaidAndShowsCanceled() throws Exception {
        order("9601", 5, false, line("901", "sampling_clinic", "上海上海市"));
        RecyclerView list = myOrders(1);
        // createdAt moves 31 minutes back only after the list has loaded, so the row still offers
        // paying and the expiry is found on the click, which cancels the order and creates no
        // payment.
        server.find("orders", "id", "9601").put("createdAt", System.currentTimeMillis() - 31 * 60000L);
        row(list, 1).findViewById(R.id.btn_continue_pay).performClick();
        waitUntil(() -> "订单已失效，不能支付".equals(toast()));
        waitUntil(() -> "已取消".equals(text(row(list, 1), R.id.tv_order_state)));
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertTrue(server.table("payments").isEmpty());
    }
}
