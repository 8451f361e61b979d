/*
 * Queries community state for one item, given its type and id, for the session account, as a GET
 * call sent as soon as the object is built. buildBizParam places the type, an id list and the
 * account id under command.rawRequest for the JSON body and also stores the serialized command in
 * params.
 */
package com.drasalix.douanquan.api.community;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CommunityMergeQueryRequest extends BaseRequest {


    private int infoType;

    private String infoId;


    public CommunityMergeQueryRequest(int infoType, String infoId, ResponseCallback callback) {
        this.infoType = infoType;
        this.infoId = infoId;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "community.merge.query";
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
        JSONArray jsonArray = new JSONArray();
        // The single infoId is wrapped in a one-element array under infoIds, so an id of "a1" is
        // sent as ["a1"], and a null id still yields a one-element array holding null.
        jsonArray.add(infoId);
        row.put("infoIds", jsonArray);
        row.put("accountId", AppSession.getInstance().getAccountId());

        JSONObject command = new JSONObject();
        command.put("rawRequest", row);
        map.put("command", command);
        params.put("command", JSONObject.toJSONString(command, SerializerFeature.SortField));

        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        // This query uses GET, while the favorite and praise actions in this package use POST.
        return HttpMethod.GET;
    }
}
