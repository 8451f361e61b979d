// Stand-in of the app's backend: the payment call. A payment row (id = pay number, accountId,
// amount in cents, paid) is added by whoever creates it (an order's prepay, a paid registration);
// this call answers the credential that the app hands to the Alipay or WeChat stand-in.
package backend;

import com.alibaba.fastjson.JSONObject;

class PayApis {

    static void register(final RouterServer server) {
        server.add("finance.pay.thirdparty", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.accountId(server, sys);
                JSONObject payment = server.find("payments", "id", raw.getString("id"));
                if (payment == null || !accountId.equals(payment.getString("accountId"))
                        || payment.getBooleanValue("paid")) {
                    throw new RouterServer.Failure("no payment to make");
                }
                payment.put("payWay", raw.getIntValue("payWay"));
                JSONObject credential = new JSONObject();
                if (raw.getIntValue("payWay") == 1) {
                    credential.put("order_info", "out_trade_no=\"" + payment.getString("id")
                            + "\"&total_fee=\"" + payment.getIntValue("amount") / 100.0 + "\"");
                } else {
                    credential.put("partnerid", "daq");
                    credential.put("prepayid", payment.getString("id"));
                    credential.put("package_value", "Sign=WXPay");
                    credential.put("noncestr", Long.toHexString(System.nanoTime()));
                    credential.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    credential.put("sign", payment.getString("id") + payment.getIntValue("amount"));
                }
                JSONObject data = new JSONObject();
                data.put("credentia", credential);
                return data;
            }
        });
    }
}
