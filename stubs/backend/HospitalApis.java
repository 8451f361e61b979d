// Stand-in of the app's backend: the home and hospital calls (open areas, dictionaries, banners, follows).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HospitalApis {

    static void register(final RouterServer server) {
        server.add("dictionary.queryDictionaryTreeByType", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                // the only type that the app asks for is "district": the tree of open areas
                return server.table("openAreas");
            }
        });
        server.add("dictionary.queryDictionaryListByTypeAndLevel", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONArray rows = new JSONArray();
                for (Object row : select(server, "dictionaries", "type", biz.getString("type"))) {
                    if (biz.getString("level").equals(((JSONObject) row).getString("level"))) {
                        rows.add(row);
                    }
                }
                return rows;
            }
        });
        server.add("cms.banner.selectBannerClientByCategory", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                return select(server, "banners", "category", biz.getString("category"));
            }
        });
        server.add("cms.banner.onclick", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject banner = server.find("banners", "id", biz.getString("id"));
                if (banner == null) {
                    throw new RouterServer.Failure("banner not found");
                }
                banner.put("clicks", banner.getIntValue("clicks") + 1);
                return banner;
            }
        });
        server.add("community.follow.follow", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.login(server, sys.getString("session")).getString("id");
                JSONObject follow = follow(server, accountId, raw.getString("infoType"), raw.getString("infoId"));
                if (follow != null) {
                    server.table("follows").remove(follow);
                    return false;
                }
                follow = new JSONObject();
                follow.put("accountId", accountId);
                follow.put("infoType", raw.getString("infoType"));
                follow.put("infoId", raw.getString("infoId"));
                server.table("follows").add(follow);
                return true;
            }
        });
    }

    /** The account's follow of this info (infoType 2 = a doctor), or null. */
    static JSONObject follow(RouterServer server, String accountId, String infoType, String infoId) {
        for (Object row : server.table("follows")) {
            JSONObject follow = (JSONObject) row;
            if (follow.getString("accountId").equals(accountId) && follow.getString("infoType").equals(infoType)
                    && follow.getString("infoId").equals(infoId)) {
                return follow;
            }
        }
        return null;
    }

    /** The rows of the table whose field equals the value. */
    static JSONArray select(RouterServer server, String table, String field, Object value) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table(table)) {
            if (value != null && value.toString().equals(((JSONObject) row).getString(field))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
