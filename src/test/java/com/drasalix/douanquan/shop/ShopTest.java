package com.drasalix.douanquan.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the shop's tests: account 1000 logged in, on the main screen in 上海市. */
abstract class ShopTest extends AppTest {

    static final String SHANGHAI = "[{\"categoryId\":\"310000\",\"name\":\"上海\",\"level\":1},"
            + "{\"categoryId\":\"310100\",\"name\":\"上海市\",\"level\":2}]";
    static final String XUHUI = SHANGHAI.replace("]", ",{\"categoryId\":\"310104\",\"name\":\"徐汇区\",\"level\":3}]");
    static final String HANGZHOU = "[{\"categoryId\":\"330000\",\"name\":\"浙江省\",\"level\":1},"
            + "{\"categoryId\":\"330100\",\"name\":\"杭州市\",\"level\":2}]";

    protected MainActivity home() throws Exception {
        seedAccount("13800138000", "abc123");
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        waitUntil(() -> "310100".equals(AppSession.getInstance().getCityId()));
        return main;
    }

    /** The main screen's tab at this position. */
    protected static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.ctl_footer)).getChildAt(position).performClick();
    }

    private int fee(String goodsId, String method) {
        return JSON.parseObject(server.find("goods", "id", goodsId).getString("transmitType")).getIntValue(method);
    }

    /** A cart row as the sampling popup adds it: the method's fee, the area, the clinic. */
    protected void inCart(String goodsId, String method, String address, String hospitalId) {
        JSONObject goods = server.find("goods", "id", goodsId), hospital = server.find("hospitals", "id", hospitalId);
        JSONArray attrs = new JSONArray();
        attrs.add(attr("transmit_type", "{\"" + method + "\":" + fee(goodsId, method) + ".0}"));
        attrs.add(attr("address", address));
        attrs.add(attr("hospital", "{\"hospitalCode\":\"" + hospital.getString("hospitalCode")
                + "\",\"hospitalName\":\"" + hospital.getString("hospitalName") + "\"}"));
        server.table("cartItems").add(new JSONObject().fluentPut("id", "9t" + server.table("cartItems").size())
                .fluentPut("accountId", "1000").fluentPut("count", 1).fluentPut("goodsId", goodsId)
                .fluentPut("goodsName", goods.getString("goodsName")).fluentPut("price", goods.get("price"))
                .fluentPut("discountPrice", goods.get("discountPrice")).fluentPut("method", method)
                .fluentPut("address", address).fluentPut("cartItemAttrs", attrs));
    }

    private static JSONObject attr(String name, String value) {
        return new JSONObject().fluentPut("attributeName", name).fluentPut("value", value);
    }

    /** An order line as the stand-in makes it: the goods at the 上海 clinic, sampled by this method. */
    protected JSONObject line(String goodsId, String method, String address) {
        JSONObject goods = server.find("goods", "id", goodsId);
        return new JSONObject().fluentPut("goodsId", goodsId).fluentPut("goodsName", goods.getString("goodsName"))
                .fluentPut("dealPrice", goods.get("discountPrice")).fluentPut("amount", 1)
                .fluentPut("transmitType", "{\"" + method + "\":" + fee(goodsId, method) + "}")
                .fluentPut("address", address).fluentPut("reservationState", 0).fluentPut("reservationPwd", "2024" + goodsId)
                .fluentPut("hospital", server.find("hospitals", "id", "h1").toJSONString());
    }

    /** An order made minutes ago, as the stand-in keeps it; a paid one with its paid payment. */
    protected void order(String id, int minutesAgo, boolean paid, JSONObject... lines) {
        int total = 0;
        JSONArray items = new JSONArray();
        for (JSONObject line : lines) {
            total += line.getIntValue("dealPrice")
                    + (Integer) JSON.parseObject(line.getString("transmitType")).values().iterator().next();
            items.add(line.fluentPut("orderId", id).fluentPut("orderItemId", id + "-" + (items.size() + 1)));
        }
        server.table("orders").add(new JSONObject().fluentPut("id", id).fluentPut("accountId", "1000")
                .fluentPut("orderState", 1).fluentPut("totalCost", total).fluentPut("goodsItemDTOs", items)
                .fluentPut("createdAt", System.currentTimeMillis() - minutesAgo * 60000L));
        if (paid) {
            server.table("payments").add(new JSONObject().fluentPut("id", "9P" + id).fluentPut("accountId", "1000")
                    .fluentPut("amount", total).fluentPut("paid", true).fluentPut("orderId", id));
        }
    }

    /** The rows a list shows (an XRecyclerView counts its refresh header and footer too). */
    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - (list.getClass().getSimpleName().equals("XRecyclerView") ? 2 : 0);
    }

    /** The view of the list's row at this adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list and lets it settle, which asks for the next page. */
    protected static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, list.getAdapter().getItemCount() - 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps this button of the latest dialog. */
    protected static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
