/*
 * Posts a follow action on a community item for an account the caller names, wrapping type, id and
 * account under command.rawRequest. The object sends itself by calling request() at the end of the
 * constructor. buildBizParam returns the wrapped body and also stores the command, serialized with
 * SortField, in params.
 */
package com.drasalix.douanquan.api.doctor;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CommunityFollowRequest extends BaseRequest {

    private int infoType;

    private String infoId;

    /**
     * Unlike the favorite and praise requests, this account id comes from the caller and is not
     * read from AppSession.
     */
    private String accountId;

    public CommunityFollowRequest(int infoType, String infoId, String accountId, ResponseCallback callback) {
        this.infoType = infoType;
        this.infoId = infoId;
        this.accountId = accountId;
        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "community.follow.follow";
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
        row.put("infoId", infoId);
        row.put("accountId", accountId);

        JSONObject command = new JSONObject();
        command.put("rawRequest", row);
        map.put("command", command);
        params.put("command", JSONObject.toJSONString(command, SerializerFeature.SortField));

        return map.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
