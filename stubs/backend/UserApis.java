// Stand-in of the app's backend: the account calls (SMS code, register, login, account info).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class UserApis {

    static void register(final RouterServer server) {
        server.add("daq.sms.sendVerCode", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONObject raw = biz.getJSONObject("request").getJSONObject("rawRequest");
                JSONObject code = new JSONObject();
                code.put("mobile", raw.getString("mobile"));
                code.put("domain", raw.getString("domain"));
                code.put("code", String.format("%06d", new Random().nextInt(1000000)));
                server.table("smsCodes").add(code);
                return null;
            }
        });
    }
}
