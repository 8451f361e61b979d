/*
 * Posts a praise action on one community item for the signed-in account, and the constructor
 * stores type and id and then calls request() at once. buildBizParam wraps infoType, infoId and
 * the session account id in command.rawRequest, returns the wrapping object as JSON text and puts
 * the SortField-serialized command into params.
 */
package com.drasalix.douanquan.api.community;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.ui.AppSession;

public class CommunityPraiseRequest extends BaseRequest {

    private int infoType;
    private String infoId;


    public CommunityPraiseRequest(int infoType, String infoId, ResponseCallback callback) {
        this.infoType = infoType;
        this.infoId = infoId;

        this.callback = callback;
        // Both fields and the callback are assigned before request() runs, so any new field
        // assignment must stay above this call.
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.medapp.example/router";
    }

    @Override
    protected String getApiName() {
        return "community.praise.praise";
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
        // The account comes from AppSession at build time, so the call carries whatever id the
        // session holds at that moment.
        row.put("accountId", AppSession.getInstance().getAccountId());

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
