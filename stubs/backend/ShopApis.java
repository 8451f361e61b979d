// Stand-in of the app's backend: the shop calls (packages by category and city, the cart, orders
// priced from the goods less a coupon, their prepay into the "payments" table, coupons and invite
// codes). An unpaid order lapses 30 minutes after it is made; it counts as paid once its payment is,
// and its lines can then be booked for sampling by their reservations.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

class ShopApis {

    static final long PAY_TIME = 30 * 60 * 1000L;

    static void register(final RouterServer server) {
        final AtomicInteger seq = new AtomicInteger(1000);
        server.add("domain.goods.pageQueryGoodsToApp", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONArray rows = new JSONArray();
                for (Object row : HospitalApis.select(server, "goods", "categoryId", biz.getString("categoryId"))) {
                    if (hospitalIn((JSONObject) row, biz.getString("cityId")) != null) {
                        rows.add(row);
                    }
                }
                return HospitalApis.page(rows, biz);
            }
        });
        server.add("domain.goods.findGoodsByIdToAPP", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return goods(server, biz.getString("goodsId"));
            }
        });
        server.add("trade.addCartItem", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject item = biz.getJSONObject("cartItem");
                goods(server, item.getString("goodsId"));
                item.put("id", "9i" + seq.incrementAndGet());
                item.put("accountId", UserApis.accountId(server, sys));
                server.table("cartItems").add(item);
                return item.getString("id");
            }
        });
        server.add("trade.getAllCartItemDTO", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return HospitalApis.select(server, "cartItems", "accountId", UserApis.accountId(server, sys));
            }
        });
        server.add("trade.pagingQueryCartItem", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return HospitalApis.page(HospitalApis.select(server, "cartItems", "accountId", UserApis.accountId(server, sys)), biz);
            }
        });
        server.add("trade.removeCartItemByIdBatch", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                boolean removed = false;
                for (Object id : biz.getJSONArray("ids")) {
                    JSONObject item = server.find("cartItems", "id", id);
                    if (item != null && accountId.equals(item.getString("accountId"))) {
                        removed |= server.table("cartItems").remove(item);
                    }
                }
                if (!removed) {
                    throw new RouterServer.Failure("购物车中没有这些商品");
                }
                return true;
            }
        });
        server.add("trade.order.create", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject placed = biz.getJSONObject("orderPlaceDTO");
                String accountId = UserApis.accountId(server, sys);
                String id = "9" + seq.incrementAndGet();
                long now = System.currentTimeMillis();
                JSONArray items = new JSONArray();
                int goodsCost = 0, fees = 0;
                if (placed.getJSONArray("goodsPropertyList").isEmpty()) {
                    throw new RouterServer.Failure("订单中没有商品");
                }
                for (Object o : placed.getJSONArray("goodsPropertyList")) {
                    JSONObject property = (JSONObject) o;
                    JSONObject goods = goods(server, property.getString("goodsId"));
                    String method = property.getString("transmitType");
                    Integer fee = JSON.parseObject(goods.getString("transmitType")).getInteger(method);
                    JSONObject hospital = hospitalIn(goods, placed.getString("cityId"));
                    if (fee == null || hospital == null) {
                        throw new RouterServer.Failure(goods.getString("goodsName") + "在该城市不提供此取样方式");
                    }
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"goodsName", "goodsCode", "slogan", "fitPeople", "transmitItems",
                            "storageCondition", "appCoverImages"}) {
                        item.put(key, goods.get(key));
                    }
                    int amount = Math.max(1, property.getIntValue("amount"));
                    item.put("goodsId", goods.getString("id"));
                    item.put("originalPrice", goods.getIntValue("price"));
                    item.put("dealPrice", goods.getIntValue("discountPrice"));
                    item.put("amount", amount);
                    item.put("transmitType", new JSONObject().fluentPut(method, fee).toJSONString());
                    item.put("address", property.getString("address"));
                    item.put("hospital", hospital.toJSONString());
                    item.put("hospitalCode", hospital.getString("hospitalCode"));
                    item.put("hospitalName", hospital.getString("hospitalName"));
                    item.put("orderId", id);
                    item.put("orderItemId", id + "-" + (items.size() + 1));
                    item.put("reservationPwd", String.format("%08d", new Random().nextInt(100000000)));
                    item.put("reservationState", 0);
                    items.add(item);
                    goodsCost += amount * goods.getIntValue("discountPrice");
                    fees += amount * fee;
                }
                int couponFee = 0;
                if (placed.getString("couponCodeId") != null) {
                    JSONObject coupon = server.find("coupons", "couponCodeId", placed.getString("couponCodeId"));
                    if (coupon == null || !accountId.equals(coupon.getString("accountId")) || useState(coupon) != 1
                            || coupon.getLongValue("beginTime") > now || coupon.getIntValue("enoughMoney") > goodsCost
                            || !fits(coupon, items.getJSONObject(0).getString("hospitalCode"))) {
                        throw new RouterServer.Failure("优惠券不可用");
                    }
                    couponFee = coupon.getIntValue("faceValue");
                    if ("discount".equals(coupon.getString("ftype"))) {
                        couponFee = (int) Math.min(coupon.getIntValue("mostDeduction"),
                                Math.round(goodsCost * (1 - coupon.getDoubleValue("discount") / 10)));
                    }
                    coupon.put("useState", 2);
                }
                JSONObject order = new JSONObject();
                order.put("id", id);
                order.put("accountId", accountId);
                order.put("orderState", 1);
                order.put("totalCost", goodsCost + fees - couponFee);
                order.put("createdAt", now);
                order.put("updatedAt", now);
                order.put("cityId", placed.getString("cityId"));
                order.put("couponCodeId", placed.getString("couponCodeId"));
                order.put("feeMap", new JSONObject().fluentPut("coupon_fee", couponFee));
                order.put("goodsItemDTOs", items);
                server.table("orders").add(order);
                return order.fluentPut("currentTime", now);
            }
        });
        server.add("trade.createTransAndPrepay", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject order = order(server, sys, biz.getString("orderId"));
                if (order.getIntValue("orderState") != 1) {
                    throw new RouterServer.Failure("订单已失效，不能支付");
                }
                JSONObject payment = server.find("payments", "orderId", order.getString("id"));
                if (payment == null) {
                    payment = new JSONObject();
                    payment.put("id", "9P" + order.getString("id"));
                    payment.put("accountId", order.getString("accountId"));
                    payment.put("amount", order.getIntValue("totalCost"));
                    payment.put("paid", false);
                    payment.put("orderId", order.getString("id"));
                    server.table("payments").add(payment);
                }
                order.put("payNo", payment.getString("id"));
                JSONObject data = new JSONObject();
                data.put("id", payment.getString("id"));
                data.put("amount", payment.getIntValue("amount"));
                data.put("createdAt", order.getLongValue("createdAt"));
                data.put("currentTime", System.currentTimeMillis());
                return data;
            }
        });
        server.add("trade.order.mypage", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONArray rows = new JSONArray();
                for (Object row : HospitalApis.select(server, "orders", "accountId", UserApis.accountId(server, sys))) {
                    rows.add(0, refresh(server, (JSONObject) row).fluentPut("currentTime", System.currentTimeMillis()));
                }
                return HospitalApis.page(rows, biz);
            }
        });
        server.add("trade.order.cancel", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject order = order(server, sys, biz.getString("id"));
                if (order.getIntValue("orderState") != 1) {
                    throw new RouterServer.Failure("只能取消待支付的订单");
                }
                order.put("orderState", 3);
                order.put("updatedAt", System.currentTimeMillis());
                return true;
            }
        });
        server.add("trade.order.delete", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject order = order(server, sys, biz.getString("id"));
                if (order.getIntValue("orderState") != 3) {
                    throw new RouterServer.Failure("只能删除已取消的订单");
                }
                server.table("orders").remove(order);
                return true;
            }
        });
        server.add("promotion.getAllUserCoupon", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return coupons(server, UserApis.accountId(server, sys), biz.getIntValue("useState"));
            }
        });
        server.add("promotion.pageQueryUserCoupon", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return HospitalApis.page(coupons(server, UserApis.accountId(server, sys), biz.getIntValue("useState")), biz);
            }
        });
        server.add("promotion.addCouponCodeByInviteCode", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                JSONObject invite = server.find("inviteCodes", "inviteCode", biz.getString("inviteCode"));
                if (invite == null) {
                    throw new RouterServer.Failure("邀请码不存在");
                }
                if (invite.getString("usedBy") != null) {
                    throw new RouterServer.Failure("该邀请码已被使用");
                }
                invite.put("usedBy", accountId);
                JSONObject coupon = (JSONObject) invite.getJSONObject("coupon").clone();
                coupon.put("couponCodeId", "9c" + seq.incrementAndGet());
                coupon.put("accountId", accountId);
                coupon.put("useState", 1);
                server.table("coupons").add(coupon);
                return coupon;
            }
        });
    }

    private static JSONObject goods(RouterServer server, String id) throws RouterServer.Failure {
        JSONObject goods = server.find("goods", "id", id);
        if (goods == null) {
            throw new RouterServer.Failure("商品不存在");
        }
        return goods;
    }

    /** The goods' hospital in this city, or null where the goods are not sold. */
    private static JSONObject hospitalIn(JSONObject goods, String cityId) {
        for (Object hospital : JSON.parseArray(goods.getString("fitHospital"))) {
            if (((JSONObject) hospital).getString("city").equals(String.valueOf(cityId))) {
                return (JSONObject) hospital;
            }
        }
        return null;
    }

    /** The account's order by id, its state brought up to date. */
    private static JSONObject order(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        JSONObject order = server.find("orders", "id", id);
        if (order == null || !UserApis.accountId(server, sys).equals(order.getString("accountId"))) {
            throw new RouterServer.Failure("订单不存在");
        }
        return refresh(server, order);
    }

    /**
     * An unpaid order is paid once its payment is (each line then gets its row in "reservations",
     * booked by its code), and canceled when its pay time is over.
     */
    private static JSONObject refresh(RouterServer server, JSONObject order) {
        if (order.getIntValue("orderState") == 1) {
            JSONObject payment = server.find("payments", "orderId", order.getString("id"));
            if (payment != null && payment.getBooleanValue("paid")) {
                order.put("orderState", 2);
                for (Object o : order.getJSONArray("goodsItemDTOs")) {
                    JSONObject item = (JSONObject) o;
                    item.put("reservationId", "9r" + item.getString("orderItemId"));
                    server.table("reservations").add(new JSONObject().fluentPut("id", item.getString("reservationId"))
                            .fluentPut("orderItemId", item.getString("orderItemId")).fluentPut("accountId", order.getString("accountId"))
                            .fluentPut("password", item.getString("reservationPwd")).fluentPut("reservationStatus", 0)
                            .fluentPut("createdAt", System.currentTimeMillis()).fluentPut("goodsInfo", item.clone()));
                }
            } else if (System.currentTimeMillis() - order.getLongValue("createdAt") > PAY_TIME) {
                order.put("orderState", 3);
            }
        }
        return order;
    }

    /** The order line of a reservation just booked counts as booked. */
    static void booked(RouterServer server, JSONObject reservation) {
        JSONObject order = server.find("orders", "id", reservation.getJSONObject("goodsInfo").getString("orderId"));
        for (Object line : order == null ? new JSONArray() : order.getJSONArray("goodsItemDTOs")) {
            if (((JSONObject) line).getString("orderItemId").equals(reservation.getString("orderItemId"))) {
                ((JSONObject) line).put("reservationState", 1);
            }
        }
    }

    private static boolean fits(JSONObject coupon, String hospitalCode) {
        for (Object area : JSON.parseArray(coupon.getString("fitArea"))) {
            if (((JSONObject) area).getString("hospitalCode").equals(hospitalCode)) {
                return true;
            }
        }
        return false;
    }

    /** 1 unused, 2 used, 3 expired (an unused one past its end). */
    private static int useState(JSONObject coupon) {
        int state = coupon.getIntValue("useState");
        return state == 1 && coupon.getLongValue("endTime") < System.currentTimeMillis() ? 3 : state;
    }

    /** The account's coupons in this state; 4 asks for the used and the expired ones. */
    private static JSONArray coupons(RouterServer server, String accountId, int wanted) {
        JSONArray rows = new JSONArray();
        for (Object row : HospitalApis.select(server, "coupons", "accountId", accountId)) {
            int state = useState((JSONObject) row);
            if (state == wanted || wanted == 4 && state != 1) {
                rows.add(((JSONObject) row).clone());
                rows.getJSONObject(rows.size() - 1).put("useState", state);
            }
        }
        return rows;
    }
}
