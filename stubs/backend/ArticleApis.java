// Stand-in of the app's backend: the article calls (articles by category, likes, favourites) and
// the list of all hospitals. Likes ("praises") and favourites are rows {accountId, infoType, infoId}
// kept in the order they were made; infoType 1 is an article.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ArticleApis {

    static void register(final RouterServer server) {
        server.add("cms.article.pageQueryArticleClientByCategory", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                JSONArray articles = HospitalApis.select(server, "articles", "category", biz.getString("category"));
                return HospitalApis.page(articles, biz);
            }
        });
        server.add("community.merge.query", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.accountId(server, sys);
                String infoType = raw.getString("infoType");
                JSONArray infos = new JSONArray();
                for (Object infoId : raw.getJSONArray("infoIds")) {
                    JSONObject info = new JSONObject();
                    info.put("infoType", raw.getIntValue("infoType"));
                    info.put("infoId", infoId);
                    info.put("praiseStatus", find(server, "praises", accountId, infoType, String.valueOf(infoId)) != null);
                    info.put("praiseCount", count(server, "praises", infoType, String.valueOf(infoId)));
                    info.put("favoriteStatus", find(server, "favorites", accountId, infoType, String.valueOf(infoId)) != null);
                    info.put("favoriteCount", count(server, "favorites", infoType, String.valueOf(infoId)));
                    infos.add(info);
                }
                return infos;
            }
        });
        server.add("community.praise.praise", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return toggle(server, "praises", biz, sys);
            }
        });
        server.add("community.favorite.favorite", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                return toggle(server, "favorites", biz, sys);
            }
        });
        server.add("daq.medical.favorite.page", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) throws RouterServer.Failure {
                // newest first; "since" is the info id of the last one the app holds, "0" from the start.
                // infoType is not a filter here: the app sends its page counter in it.
                JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
                String accountId = UserApis.accountId(server, sys);
                JSONArray mine = HospitalApis.select(server, "favorites", "accountId", accountId);
                boolean after = "0".equals(raw.getString("since"));
                JSONArray page = new JSONArray();
                for (int i = mine.size() - 1; i >= 0 && page.size() < raw.getIntValue("limit"); i--) {
                    JSONObject favorite = mine.getJSONObject(i);
                    if (after) {
                        JSONObject item = (JSONObject) favorite.clone();
                        item.put("favoriteStatus", 1);
                        item.put("info", "1".equals(favorite.getString("infoType"))
                                ? server.find("articles", "id", favorite.getString("infoId")) : null);
                        page.add(item);
                    }
                    after = after || favorite.getString("infoId").equals(raw.getString("since"));
                }
                return page;
            }
        });
        server.add("medical.hospital.all.list", new RouterServer.Api() {
            @Override
            public Object call(JSONObject biz, JSONObject sys) {
                // the area may be a district, a city or a province; a row without operatingState is operating
                JSONObject raw = biz.getJSONObject("request").getJSONObject("rawRequest");
                String area = raw.getString("district");
                JSONArray hospitals = new JSONArray();
                for (Object row : server.table("hospitals")) {
                    JSONObject hospital = (JSONObject) row;
                    boolean operating = !hospital.containsKey("operatingState")
                            || hospital.getString("operatingState").equals(raw.getString("operatingState"));
                    if (operating && (area == null || area.equals(hospital.getString("district"))
                            || area.equals(hospital.getString("city")) || area.equals(hospital.getString("province")))) {
                        hospitals.add(hospital);
                    }
                }
                return hospitals;
            }
        });
    }

    /** Adds the account's like or favourite of an existing article, or takes it back; answers the new state. */
    private static boolean toggle(RouterServer server, String table, JSONObject biz, JSONObject sys) throws RouterServer.Failure {
        JSONObject raw = biz.getJSONObject("command").getJSONObject("rawRequest");
        String accountId = UserApis.accountId(server, sys);
        String infoType = raw.getString("infoType");
        String infoId = raw.getString("infoId");
        if ("1".equals(infoType) && server.find("articles", "id", infoId) == null) {
            throw new RouterServer.Failure("文章不存在");
        }
        JSONObject row = find(server, table, accountId, infoType, infoId);
        if (row != null) {
            server.table(table).remove(row);
            return false;
        }
        row = new JSONObject();
        row.put("accountId", accountId);
        row.put("infoType", infoType);
        row.put("infoId", infoId);
        server.table(table).add(row);
        return true;
    }

    /** The account's row of this info in the table, or null. */
    private static JSONObject find(RouterServer server, String table, String accountId, String infoType, String infoId) {
        for (Object row : HospitalApis.select(server, table, "accountId", accountId)) {
            JSONObject mark = (JSONObject) row;
            if (mark.getString("infoType").equals(infoType) && mark.getString("infoId").equals(infoId)) {
                return mark;
            }
        }
        return null;
    }

    private static int count(RouterServer server, String table, String infoType, String infoId) {
        int count = 0;
        for (Object row : HospitalApis.select(server, table, "infoId", infoId)) {
            count += infoType.equals(((JSONObject) row).getString("infoType")) ? 1 : 0;
        }
        return count;
    }
}
