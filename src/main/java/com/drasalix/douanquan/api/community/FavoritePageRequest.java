/*
 * Fetches a page of the session account's favorites of one item type by GET, paging with a since
 * value and a limit instead of a page index. Building the object sends it through request().
 * buildBizParam nests the query under command.rawRequest and also puts the serialized command into
 * params.
 */
package com.drasalix.douanquan.api.community;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class FavoritePageRequest extends BaseRequest {


    private int infoType;
    /**
     * Kept as a string and sent unchanged under since; it is not parsed or checked here.
     */
    private String since;
    private int limit;

    public FavoritePageRequest(int infoType, String since, int limit, ResponseCallback callback) {
        this.infoType = infoType;
        this.since = since;
        this.limit = limit;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medical.favorite.page";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject map = new JSONObject();

        JSONObject row = new JSONObject();
        row.put("infoType", infoType);
        row.put("since", since);
        // limit goes in as a JSON number, so 20 is sent as 20, not as "20".
        row.put("limit", limit);
        // favoriteStatus is fixed at 1 on every call; callers cannot choose another value.
        row.put("favoriteStatus", 1);
        row.put("accountId", AppSession.getInstance().getAccountId());

        JSONObject command = new JSONObject();
        command.put("rawRequest", row);
        map.put("command", command);
        params.put("command", JSONObject.toJSONString(command, SerializerFeature.SortField));

        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
