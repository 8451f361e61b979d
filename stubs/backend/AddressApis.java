// Stand-in of the app's backend: the account's addresses (list, add, update, delete). A row holds
// the app's Address fields; province, city and area are JSON text {"id","name"} of open areas.
package backend;

import com.alibaba.fastjson.JSONObject;

class AddressApis {

    static void register(final RouterServer server) {
        server.add("daq.address.list", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                String accountId = UserApis.accountId(server, sys);
                if (!accountId.equals(biz.getString("accountId"))) {
                    throw new RouterServer.Failure("无权查看该账户的地址");
                }
                return HospitalApis.select(server, "addresses", "accountId", accountId);
            }
        });
        server.add("daq.address.add", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject address = biz.getJSONObject("reqCreateAddressCommand").getJSONObject("rawRequest");
                address.put("accountId", UserApis.accountId(server, sys));
                int n = server.table("addresses").size() + 1;
                while (server.find("addresses", "id", "10a" + n) != null) {
                    n++;
                }
                address.put("id", "10a" + n);
                server.table("addresses").add(address);
                return address;
            }
        });
        server.add("daq.address.update", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("reqCreateAddressCommand").getJSONObject("rawRequest");
                JSONObject address = owned(server, sys, raw.getString("id"));
                for (String key : new String[]{"location", "province", "city", "area", "addressDetail", "receiver", "postCode", "telephone", "mobile"}) {
                    address.put(key, raw.get(key));
                }
                return address;
            }
        });
        server.add("daq.address.delete", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                server.table("addresses").remove(owned(server, sys, biz.getString("addressId")));
                return null;
            }
        });
    }

    /** The address of this id that belongs to the session's account. */
    private static JSONObject owned(RouterServer server, JSONObject sys, String id) throws RouterServer.Failure {
        String accountId = UserApis.accountId(server, sys);
        JSONObject address = server.find("addresses", "id", id);
        if (address == null || !accountId.equals(address.getString("accountId"))) {
            throw new RouterServer.Failure("地址不存在");
        }
        return address;
    }
}
