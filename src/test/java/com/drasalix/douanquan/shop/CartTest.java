/*
 * Checks the cart tab of MainActivity against the server's cartItems rows: clinic header rows,
 * each followed by its items, selection per clinic, the amount and settle button, long-press
 * removal, and settling into ConfirmOrderActivity. Each test fills the cart with inCart, switches
 * to tab 3 and waits until the RecyclerView reaches the expected row count before clicking,
 * because the list fills after the screen opens.
 */
package com.drasalix.douanquan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.cart.CartItem;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.home.ConfirmOrderActivity;

import org.junit.Test;

import java.util.List;

/** The cart tab: grouped by clinic, in-zone items selectable, remove, settle. */
public class CartTest extends ShopTest {

    /**
     * Kept so tests can read tv_amount and btn_settle, which sit outside the cart list.
     */
    private MainActivity main;

    /** Two packages at the 上海 clinic and one from 杭州, then the Cart tab. */
    private RecyclerView cart() throws Exception {
        main = home();
        inCart("901", "sampling_clinic", SHANGHAI, "h1");
        inCart("903", "sampling_home", XUHUI, "h1");
        inCart("904", "sampling_clinic", HANGZHOU, "h3");
        tab(main, 3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_cart);
        // Five rows are two clinic headers plus three items: the 上海 header and its two items at
        // positions 0 to 2, then the 杭州 header and its item at 3 and 4.
        waitUntil(() -> rows(list) == 5);
        return list;
    }

    @Test
    public void theCartGroupsByClinicAndTotalsTheCheckedItemsInTheCity() throws Exception {
        RecyclerView list = cart();
        assertTrue(text(row(list, 0), R.id.tv_clinic).contains("徐汇中心医院"));
        assertEquals("孕前优生基础套餐", text(row(list, 1), R.id.tv_name));
        assertTrue(text(row(list, 3), R.id.tv_clinic).contains("西湖妇幼医院"));
        // The 杭州 item is masked and offers no choose box, and with nothing checked the settle
        // button stays disabled.
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.rl_mask).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.cb_choose).getVisibility());
        assertFalse(main.findViewById(R.id.btn_settle).isEnabled());
        // Checking the clinic header checks both of its items: ¥3079.00 is 499 for 901 plus the
        // 2580 that 903 totals alone in the settle test.
        row(list, 0).findViewById(R.id.cb).performClick();
        row(list, 0);
        assertEquals("¥3079.00", text(main, R.id.tv_amount));
        assertTrue(main.findViewById(R.id.btn_settle).isEnabled());
    }

    /**
     * Reads the clinic-level check box, so position must be a header row.
     */
    private static boolean groupChecked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.cb)).isChecked();
    }

    @Test
    public void eachClinicInTheCityFollowsItsOwnItems() throws Exception {
        main = home();
        inCart("901", "sampling_clinic", SHANGHAI, "h1");
        inCart("903", "sampling_clinic", SHANGHAI, "h2");
        tab(main, 3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_cart);
        // Two 上海 items at different clinics (h1, h2) give four rows, so each item sits right under
        // its own header at positions 1 and 3.
        waitUntil(() -> rows(list) == 4);
        // Clicking an item toggles it, and only its own header follows: checking item 1 checks
        // header 0 but not header 2, and unchecking it again clears header 0 while header 2 stays
        // checked.
        row(list, 1).performClick();
        assertTrue(groupChecked(list, 0));
        assertFalse(groupChecked(list, 2));
        row(list, 3).performClick();
        assertTrue(groupChecked(list, 2));
        row(list, 1).performClick();
        assertFalse(groupChecked(list, 0));
        assertTrue(groupChecked(list, 2));
    }

    @Test
    public void aLongPressedItemIsRemovedAfterConfirming() throws Exception {
        RecyclerView list = cart();
        // The long press only asks; deletion happens after the confirm button, after which 903
        // moves up to position 1 and the server keeps two cartItems rows.
        row(list, 1).performLongClick();
        dialogButton(R.id.btn_confirm_ok);
        waitUntil(() -> "删除成功".equals(toast()));
        assertEquals(4, rows(list));
        assertEquals("无创产前基因检测", text(row(list, 1), R.id.tv_name));
        assertNull(server.find("cartItems", "goodsId", "901"));
        assertEquals(2, server.table("cartItems").size());
    }

    @Test
    public void settlingTakesTheCheckedItemsToTheOrderAtTheirClinic() throws Exception {
        RecyclerView list = cart();
        // Checking only 903 gives ¥2580.00, and settling passes just that CartItem in the "list"
        // extra with its clinic as the "clinic" Hospital extra.
        row(list, 2).performClick();
        assertEquals("¥2580.00", text(main, R.id.tv_amount));
        main.findViewById(R.id.btn_settle).performClick();
        ConfirmOrderActivity confirm = next(main, ConfirmOrderActivity.class);
        List<CartItem> items = confirm.getIntent().getParcelableArrayListExtra("list");
        assertEquals(1, items.size());
        assertEquals("903", items.get(0).getGoodsId());
        assertEquals("徐汇中心医院", ((Hospital) confirm.getIntent().getParcelableExtra("clinic")).getHospitalName());
        assertEquals("¥2580.00", text(confirm, R.id.tv_total_amount));
    }
}
