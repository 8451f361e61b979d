/*
 * Exercises the coupon screens reached from the Mine tab against the server's coupons table: the
 * list of unused coupons, whose last row opens the history, the detail screen, redeeming a code
 * typed on the list screen, and the history stamps for used and expired coupons. myCoupons opens
 * CouponActivity and stores it in the coupons field, which redeem reads, so it has to run first in
 * every test that redeems. redeem answers with a dialog rather than a toast, and title reads that
 * dialog's heading.
 */
package com.drasalix.douanquan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.mine.coupon.CouponActivity;
import com.drasalix.douanquan.ui.activity.mine.coupon.CouponDetailActivity;
import com.drasalix.douanquan.ui.activity.mine.coupon.CouponHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My coupons from Mine: list and detail, redeem an invite code, used and expired ones. */
public class CouponTest extends ShopTest {

    private CouponActivity coupons;

    /** Mine → my coupons, once the list shows its rows (the last one leads to the history). */
    private RecyclerView myCoupons() throws Exception {
        MainActivity main = mine(home());
        main.findViewById(R.id.tv_coupon).performClick();
        coupons = next(main, CouponActivity.class);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    private Dialog redeem(String code) throws Exception {
        // The dialog shown before the click is kept so the wait ends only when a different dialog
        // object becomes the latest; otherwise a second redeem in the same test would return the
        // first one's dialog at once.
        Dialog before = ShadowDialog.getLatestDialog();
        type(coupons, R.id.et_coupon_code, code);
        coupons.findViewById(R.id.btn_add_coupon).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        // The heading is looked up in the dialog's decor view, since the dialog is not part of the
        // activity's layout.
        return text(dialog.getWindow().getDecorView(), R.id.tv_confirm_title);
    }

    @Test
    public void myUnusedCouponsAreListedAndOneOpensItsDetail() throws Exception {
        RecyclerView list = myCoupons();
        // Five rows are four unused coupons plus the history link at position 4.
        assertEquals(5, rows(list));
        assertEquals("满400元可用", text(row(list, 0), R.id.tv_explanation));
        row(list, 0).performClick();
        CouponDetailActivity detail = next(coupons, CouponDetailActivity.class);
        // The detail shows the face value 20 and the two clinics of the coupon, joined by a comma
        // after the label.
        assertEquals("20", text(detail, R.id.tv_coupon_money));
        assertEquals("适用医院：徐汇中心医院,西湖妇幼医院", text(detail, R.id.tv_condition_area));
        assertTrue(text(detail, R.id.tv_time).endsWith("2098-12-31"));
    }

    @Test
    public void anInviteCodeAddsItsCouponToTheTopOfTheList() throws Exception {
        RecyclerView list = myCoupons();
        assertEquals("领取成功", title(redeem("WELCOME15")));
        assertEquals(6, rows(list));
        assertEquals("15", text(row(list, 0), R.id.tv_coupon_money));
        // The new coupon is appended to the server table yet shown at position 0; its faceValue
        // 1500 shows as "15", so the table counts in hundredths of a yuan.
        JSONObject added = server.table("coupons").getJSONObject(server.table("coupons").size() - 1);
        assertEquals("1000", added.getString("accountId"));
        assertEquals(1500, added.getIntValue("faceValue"));
    }

    @Test
    public void anEmptyOrUsedInviteCodeIsRefusedWithADialog() throws Exception {
        myCoupons();
        // An empty code is refused with a prompt and a used one with its own dialog; the table
        // keeps six rows, the four unused and two past coupons the other tests list, so neither
        // attempt added a coupon.
        assertEquals("请输入优惠码", title(redeem("")));
        assertEquals("该邀请码已被使用", title(redeem("SPRING15")));
        assertEquals(6, server.table("coupons").size());
    }

    @Test
    public void usedAndExpiredCouponsShowInTheHistoryWithTheirStamps() throws Exception {
        RecyclerView list = myCoupons();
        // Position 4 is the link row that opens the history, not a coupon.
        row(list, 4).performClick();
        CouponHistoryActivity history = next(coupons, CouponHistoryActivity.class);
        RecyclerView past = (RecyclerView) history.findViewById(R.id.rv_coupon_history);
        // Two past coupons are counted, yet they sit at positions 1 and 2, so position 0 of this
        // list is not a counted row.
        waitUntil(() -> rows(past) == 2);
        // Stamps are compared by the mipmap resource the state image was made from: con_ysy on the
        // 30 coupon and con_ygq on the 8 coupon.
        assertEquals(R.mipmap.con_ysy, stamp(row(past, 1)));
        assertEquals("30", text(row(past, 1), R.id.tv_coupon_money));
        assertEquals(R.mipmap.con_ygq, stamp(row(past, 2)));
        assertEquals("8", text(row(past, 2), R.id.tv_coupon_money));
    }

    @Test
    public void aCouponWithoutFitAreaIsListedOpensAndStaysInTheHistory() throws Exception {
        // Two copies of the first seeded coupon lose fitArea: 9c90 stays unused, and 9c91 gets
        // useState 2, the value a spent coupon has in the order tests.
        JSONObject everywhere = (JSONObject) server.table("coupons").getJSONObject(0).clone();
        everywhere.remove("fitArea");
        everywhere.put("couponCodeId", "9c90");
        JSONObject used = (JSONObject) everywhere.clone();
        used.put("couponCodeId", "9c91");
        used.put("useState", 2);
        server.table("coupons").add(everywhere);
        server.table("coupons").add(used);

        RecyclerView list = myCoupons();
        // The unused copy becomes a fifth coupon at position 4, pushing the history link to 5.
        assertEquals(6, rows(list));
        row(list, 4).performClick();
        CouponDetailActivity detail = next(coupons, CouponDetailActivity.class);
        // Without fitArea the label shows with nothing after it, and the used copy in the history
        // shows the same empty condition.
        assertEquals("适用医院：", text(detail, R.id.tv_condition_area));
        row(list, 5).performClick();
        CouponHistoryActivity history = next(coupons, CouponHistoryActivity.class);
        RecyclerView past = (RecyclerView) history.findViewById(R.id.rv_coupon_history);
        waitUntil(() -> rows(past) == 3);
        assertEquals("适用医院：", text(row(past, 3), R.id.tv_condition));
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id the iv_state image was created
     * from.
     */
    private static int stamp(android.view.View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }
}
