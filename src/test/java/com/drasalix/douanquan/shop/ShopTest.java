package com.drasalix.douanquan.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.AppTest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.MainActivity;

/** Steps shared by the shop's tests: a logged-in user on the main screen in 上海市. */
abstract class ShopTest extends AppTest {

    protected MainActivity home() throws Exception {
        seedAccount("13800138000", "abc123");
        MainActivity main = logIn(loginScreen(), "13800138000", "abc123");
        waitUntil(() -> "310100".equals(AppSession.getInstance().getCityId()));
        return main;
    }

    static final String SHANGHAI = "[{\"categoryId\":\"310000\",\"name\":\"上海\",\"level\":1},"
            + "{\"categoryId\":\"310100\",\"name\":\"上海市\",\"level\":2}]";
    static final String XUHUI = SHANGHAI.replace("]", ",{\"categoryId\":\"310104\",\"name\":\"徐汇区\",\"level\":3}]");
    static final String HANGZHOU = "[{\"categoryId\":\"330000\",\"name\":\"浙江省\",\"level\":1},"
            + "{\"categoryId\":\"330100\",\"name\":\"杭州市\",\"level\":2}]";

    /** A cart row of account 1000 as the sampling popup adds it: the method's fee, the area, the clinic. */
    protected JSONObject inCart(String goodsId, String method, String address, String hospitalId) {
        JSONObject goods = server.find("goods", "id", goodsId);
        JSONObject hospital = server.find("hospitals", "id", hospitalId);
        JSONArray attrs = new JSONArray();
        attrs.add(attr("transmit_type", "{\"" + method + "\":"
                + JSON.parseObject(goods.getString("transmitType")).getIntValue(method) + ".0}"));
        attrs.add(attr("address", address));
        attrs.add(attr("hospital", new JSONObject().fluentPut("hospitalCode", hospital.getString("hospitalCode"))
                .fluentPut("hospitalName", hospital.getString("hospitalName")).toJSONString()));
        JSONObject item = new JSONObject().fluentPut("id", "9t" + server.table("cartItems").size())
                .fluentPut("accountId", "1000").fluentPut("count", 1).fluentPut("goodsId", goodsId)
                .fluentPut("goodsName", goods.getString("goodsName")).fluentPut("price", goods.get("price"))
                .fluentPut("discountPrice", goods.get("discountPrice")).fluentPut("method", method)
                .fluentPut("address", address).fluentPut("cartItemAttrs", attrs);
        server.table("cartItems").add(item);
        return item;
    }

    /** An order line as the stand-in prices it: the goods at the 上海 clinic, sampled by this method. */
    protected JSONObject line(String goodsId, String method, String address) {
        JSONObject goods = server.find("goods", "id", goodsId);
        JSONObject hospital = server.find("hospitals", "id", "h1");
        return new JSONObject().fluentPut("goodsId", goodsId).fluentPut("goodsName", goods.getString("goodsName"))
                .fluentPut("dealPrice", goods.get("discountPrice")).fluentPut("originalPrice", goods.get("price"))
                .fluentPut("amount", 1).fluentPut("address", address).fluentPut("reservationState", 0)
                .fluentPut("transmitType", "{\"" + method + "\":"
                        + JSON.parseObject(goods.getString("transmitType")).getIntValue(method) + "}")
                .fluentPut("hospital", hospital.toJSONString()).fluentPut("reservationPwd", "2024" + goodsId);
    }

    /** An order of account 1000 made minutes ago, as the stand-in keeps it; paid ones with their payment. */
    protected JSONObject order(String id, int minutesAgo, boolean paid, JSONObject... lines) {
        int total = 0;
        JSONArray items = new JSONArray();
        for (JSONObject line : lines) {
            total += line.getIntValue("dealPrice") + JSON.parseObject(line.getString("transmitType")).getIntValue(
                    JSON.parseObject(line.getString("transmitType")).keySet().iterator().next());
            items.add(line.fluentPut("orderId", id).fluentPut("orderItemId", id + "-" + items.size()));
        }
        long createdAt = System.currentTimeMillis() - minutesAgo * 60000L;
        JSONObject order = new JSONObject().fluentPut("id", id).fluentPut("accountId", "1000").fluentPut("orderState", 1)
                .fluentPut("totalCost", total).fluentPut("createdAt", createdAt).fluentPut("goodsItemDTOs", items)
                .fluentPut("feeMap", new JSONObject().fluentPut("coupon_fee", 0));
        server.table("orders").add(order);
        if (paid) {
            server.table("payments").add(new JSONObject().fluentPut("id", "9P" + id).fluentPut("accountId", "1000")
                    .fluentPut("amount", total).fluentPut("paid", true).fluentPut("orderId", id));
        }
        return order;
    }

    private static JSONObject attr(String name, String value) {
        return new JSONObject().fluentPut("attributeName", name).fluentPut("value", value);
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

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
